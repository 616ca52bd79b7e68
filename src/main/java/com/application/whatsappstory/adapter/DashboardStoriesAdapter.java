/*
 * Shows story files as a RecyclerView grid of thumbnails with native ad slots mixed in. For
 * non-premium users who are online, the constructor inserts placeholder File entries straight into
 * the caller's list, and getItemViewType marks the same positions as ad rows. File rows get a
 * thumbnail and a click listener that opens a viewer chosen by file extension. Ad rows get a
 * freshly added native ad view. Both kinds share one layout and differ only in which child is
 * visible.
 */
package com.application.whatsappstory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apk.tool.patcher.Premium;

import app.pnd.adshandler.R;

import com.application.whatsCleanner.helper.VideoRequestHandler;
import com.application.whatsappstory.AppUtils;
import com.application.whatsappstory.activity.StoryShowCaseActivity;
import com.application.whatsappstory.activity.VideoActivity;
import com.squareup.picasso.Picasso;

import engine.app.adshandler.AHandler;

import java.io.File;
import java.util.List;

public class DashboardStoriesAdapter extends RecyclerView.Adapter<DashboardStoriesAdapter.ViewHolder> {
    private int TYPE_FILE=1,TYPE_ADS=2;
    /**
     * This is the caller's list itself, so the placeholders inserted below also grow the caller's
     * list, and getItemCount counts them.
     */
    private List<File> mList;
    private Context mContext;
    private Animation animation;
    /**
     * Built with the video handler added, so load strings prefixed with that handler's scheme are
     * passed to it; plain image files use Picasso.get() instead.
     */
    private Picasso picassoInstance;
    private VideoRequestHandler videoRequestHandler;
    /** Whether placeholder entries were inserted, as decided when the list was built. */
    private boolean withAds;


    public DashboardStoriesAdapter(Context context, List<File> list) {
        mList = list;
        mContext = context;
        animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_splash);
        videoRequestHandler = new VideoRequestHandler();
        picassoInstance = new Picasso.Builder(mContext.getApplicationContext())
                .addRequestHandler(videoRequestHandler)
                .build();

        // Insert placeholder entries where native ads are shown
        if (!Premium.Premium()&&AppUtils.internetConnected(mContext)) {
                withAds = true;
                // The bound is read again on each pass, so every insert extends the loop and
                // pushes the file at index i down one place. Example with 20 files: a placeholder
                // goes in at 1 (size 21), indices 2 to 17 are skipped, one goes in at 18 (size
                // 22), and the loop ends before 27. A single-file list gets no placeholder,
                // because index 1 is never reached.
                for (int i = 0; i < mList.size(); i++) {
                    if(i==1) {
                        mList.add(i, new File("demo"));
                    }
                    else if(i%9==0 && i>9) {
                        mList.add(i, new File("demo"));
                    }
                }
            }

    }

    @Override
    public int getItemViewType(int position) {
        // The premium check runs again on every call; the connectivity at construction decided
        // whether the list holds placeholders.
        if(Premium.Premium()||!withAds)
            return TYPE_FILE;
        else {

            // Same rule as the insertion loop: index 1, then 18, 27, 36 and so on; 9 itself fails
            // the > 9 test.
            if (position==1||(position%9==0&&position>9)) {


                return TYPE_ADS;
            } else
                return TYPE_FILE;
        }


    }

    @NonNull
    @Override
    public DashboardStoriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(com.app.filemanager.R.layout.dashboard_adapter_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        if (getItemViewType(position)==TYPE_FILE) {
                // The .mp4 test looks only at the name. Such files go through picassoInstance with
                // the scheme-prefixed path and show the video marker; all other files load as
                // images with the fade animation.
                if (mList.get(position).getAbsoluteFile().getName().endsWith(".mp4")) {
                    picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + mList.get(position).getAbsoluteFile().getPath()).fit().centerCrop().into(viewHolder.civ);
                    viewHolder.ll_watermark_video.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.ll_watermark_video.setVisibility(View.GONE);

                    Picasso.get().load(mList.get(position).getAbsoluteFile()).fit().centerCrop().into(viewHolder.civ);
                    viewHolder.civ.setAnimation(animation);
                }

                // A new listener is made on every bind so it holds this row's file and adapter
                // position, and that position counts any placeholders before it.
                viewHolder.civ.setOnClickListener(getCIVClickListener(mList.get(position), position));

        }
        else {

            // For an ad row the file part is hidden and the container is emptied first, so a
            // recycled holder doesn't keep an earlier ad next to the new one. The cast requires
            // the adapter to have been built with an Activity context.
            viewHolder.rl.setVisibility(View.GONE);
            viewHolder.ads_layout.setVisibility(View.VISIBLE);
            viewHolder.ads_layout.removeAllViews();
            viewHolder.ads_layout.addView(AHandler.getInstance().getNativeLarge((Activity)mContext));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * For a .jpg path it opens StoryShowCaseActivity with the position and the same path text
     * under both image keys. For a .mp4 path it opens VideoActivity with the path, the
     * last-modified time as a decimal string and the adapter's name. Any other suffix does
     * nothing.
     */
    private View.OnClickListener getCIVClickListener(final File source, final int position) {


                return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my list postion on clic "+source.getAbsoluteFile().lastModified());
                if (source.getAbsolutePath().endsWith(".jpg")) {
                    Intent i = new Intent(mContext, StoryShowCaseActivity.class);
                    i.putExtra("position", position);
                    i.putExtra("edit_image", Uri.parse(source.getAbsolutePath()).toString());
                    i.putExtra("imageuri", Uri.parse(source.getAbsolutePath()).toString());
                    System.out.println("DashboardStoriesAdapter.onClick"+Uri.parse(source.getAbsolutePath()).toString());

                    mContext.startActivity(i);
                } else if (source.getAbsolutePath().endsWith(".mp4")) {
                    Intent i = new Intent(mContext, VideoActivity.class);
                    i.putExtra("video", Uri.parse(source.getAbsolutePath()).toString());
                    i.putExtra("timedate", String.valueOf(source.getAbsoluteFile().lastModified()));
                    i.putExtra("calling_activity", "DashboardStoriesAdapter");
                    mContext.startActivity(i);
                }
            }
        };
    }

    /**
     * Holds the views of the shared layout: the image and video marker for file rows, and rl and
     * ads_layout, whose visibility separates file rows from ad rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView civ;
        private RelativeLayout rl;
        private LinearLayout ads_layout;
        LinearLayout ll_watermark_video;
        public ViewHolder(View view) {
            super(view);
            civ = (ImageView) view.findViewById(com.app.filemanager.R.id.civ_adapter);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
            ads_layout = (LinearLayout) view.findViewById(R.id.ads_layout);
            ll_watermark_video = (LinearLayout) view.findViewById(com.app.filemanager.R.id.ll_watermark_video);

        }

    }



}
