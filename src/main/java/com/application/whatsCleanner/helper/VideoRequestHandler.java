/*
 * A Picasso request handler for URIs with the "video" scheme. It makes the bitmap from a frame of
 * the video file rather than decoding an image.
 */
package com.application.whatsCleanner.helper;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public class VideoRequestHandler extends RequestHandler {

    public static String SCHEME_VIDEO = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        return (SCHEME_VIDEO.equals(scheme));
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        // Uses only the URI's path as the file location. The bitmap may be null if no frame can be
        // taken.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
