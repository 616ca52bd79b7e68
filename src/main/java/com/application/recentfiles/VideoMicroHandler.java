/*
 * Picasso request handler that builds video thumbnails. Requests whose URI scheme is exactly
 * "video" are claimed, and the URI's path is read as a file path for ThumbnailUtils. The mini-kind
 * thumbnail is returned as loaded from disk.
 */
package com.application.recentfiles;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public class VideoMicroHandler extends RequestHandler {

    /**
     * Scheme compared against the request URI; being a non-final public static, it can be
     * reassigned at runtime.
     */
    public static String SCHEME_VIDEO = "video";

    @Override
    public boolean canHandleRequest(Request request) {
        String scheme = request.uri.getScheme();
        return SCHEME_VIDEO.equals(scheme);
    }

    @Override
    public Result load(Request request, int networkPolicy) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(),
                MediaStore.Video.Thumbnails.MINI_KIND);

        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
