/*
 * Rectangle helpers for cropping and tiling bitmaps. getBestFitRect returns the largest centred
 * crop of a bitmap with a given width to height ratio. For example, a 400x200 bitmap with ratio 1
 * gives width 200, offset 100 and Rect(100,0,300,200).
 */
package com.application.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

public class BitmapUtils {

    private static final String LOG_TAG = "BitmapUtils";

    /**
     * Uses the view's width over height as the ratio.
     */
    public static Rect getBestFitRect(Bitmap bitmap, Rect view){
        return getBestFitRect(bitmap, (float)view.width() / (float)view.height());
    }

    public static Rect getBestFitRect(Bitmap bitmap, float ratio)
    {
        Rect r = null;
        float tmpWidth, tmpHeight;
        float bitmapRatio = (float)bitmap.getWidth() / (float)bitmap.getHeight();

        //get width
        if(bitmapRatio > ratio) {
            //Bitmap is bigest in width than view
            tmpHeight = bitmap.getHeight();
            tmpWidth = (int)(tmpHeight * ratio);
            int offset = (int)((bitmap.getWidth() - tmpWidth)/2);
            r = new Rect(offset, 0, (int)tmpWidth + offset, (int)tmpHeight);
        }
        else if(bitmapRatio < ratio){
            //Bitmap is bigest in height than view.
            tmpWidth = bitmap.getWidth();
            tmpHeight = (int)(tmpWidth / ratio);
            int offset = (int)((bitmap.getHeight() - tmpHeight)/2);
            r = new Rect(0, offset, (int)tmpWidth, (int)tmpHeight + offset);
        }
        else{
            // Equal ratios keep the whole bitmap uncropped.
            r = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        return r;
    }

    /**
     * Splits the image into gridWidth by gridHeight equal cells, in row order. For example,
     * 300x200 with a 3x2 grid gives 100x100 cells, and cell 4 starts at (100,100). Integer
     * division drops any leftover edge pixels, and a zero grid dimension throws
     * ArithmeticException.
     */
    public static Rect[] layoutImagesInGrid(Bitmap imageIn, int gridWidth, int gridHeight){

        int numImg = gridWidth * gridHeight;

        int wBreadth = imageIn.getWidth() / gridWidth;
        int hBreadth = imageIn.getHeight() / gridHeight;

       Rect[] grid = new Rect[numImg];

        for(int i = 0; i < grid.length; i++){
            int x = wBreadth * (i % gridWidth);
            int y = hBreadth * (i / gridWidth);

            Log.d(LOG_TAG, x + "x" + y);

            grid[i] = new Rect(x, y, x + wBreadth, y + hBreadth);
        }
        return grid;
    }
}
