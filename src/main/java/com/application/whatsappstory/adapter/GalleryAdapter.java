/*
 * Lists videos grouped into dated sections, each a list of MediaData stored under its section
 * index, and each header shows the converted date of the section's first entry. Thumbnails load
 * through a Picasso instance that passes scheme-prefixed paths to a VideoRequestHandler. A long
 * press turns on selection mode for the whole list and rebinds every row so checkboxes appear;
 * after that, a tap toggles the row's checkbox. The checkbox listener keeps each MediaData's
 * checked flag and selectedFiles in step and reports the selected count to the ItemListener.
 * Outside selection mode, a tap shows a full-screen ad and then opens VideoActivity for that
 * entry.
 */
package com.application.whatsappstory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.app.filemanager.R;
import com.application.whatsCleanner.MediaData;
import com.application.whatsCleanner.Utility;
import com.application.whatsCleanner.helper.MediaPreferences;
import com.application.whatsCleanner.helper.VideoRequestHandler;
import com.application.whatsappstory.activity.VideoActivity;
import com.application.whatsappstory.fragment.VideoFragment;
import com.squareup.picasso.Picasso;

import engine.app.adshandler.AHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryAdapter extends SectionedRecyclerViewAdapter<GalleryAdapter.MainVH> {

    /**
     * Checked entries in the order they were clicked; getSelectedList hands out this same list
     * object, so the owner sees later changes.
     */
    private List<MediaData> selectedFiles;
    private int mLongPosition;
    private Context mContext;
    /**
     * Keys must run from 0 to size-1 with no gaps, since sections and their item counts are looked
     * up with get(section) and a missing key yields null.
     */
    public HashMap<Integer, List<MediaData>> mGalleryList;
    private VideoFragment homeFragment;
    /**
     * Selection mode flag; this class only sets it to true, and since it is public the owner can
     * reset it.
     */
    public boolean mLongClicked;
    MediaPreferences mediaPreferences;


    public GalleryAdapter(HashMap<Integer, List<MediaData>> galleryList, Context context, VideoFragment homeFragment,ItemListener listener) {
        mGalleryList = galleryList;
        mContext = context;
        this.homeFragment = homeFragment;
        mediaPreferences = new MediaPreferences(context);

        this.itemListener = listener;
        selectedFiles = new ArrayList<>();
        videoRequestHandler = new VideoRequestHandler();
        picassoInstance = new Picasso.Builder(mContext.getApplicationContext())
                .addRequestHandler(videoRequestHandler)
                .build();

        System.out.println("my own gallery item "+mGalleryList.size());
    }
    private ItemListener itemListener;

    public interface ItemListener {
        void onCheckBoxClick(int count);
    }
    Picasso picassoInstance;
    VideoRequestHandler videoRequestHandler;
    public List<MediaData> getSelectedList() {
        return selectedFiles;
    }
    @Override
    public int getSectionCount() {
        return mGalleryList.size();
    }

    @Override
    public int getItemCount(int section) {
        return mGalleryList.get(section).size();
    }

    @Override
    public void onBindHeaderViewHolder(MainVH holder, int section, boolean expanded) {

        // Takes the date from entry 0, so every section must hold at least one entry.
        holder.title.setText(Utility.convertDate(mGalleryList.get(section).get(0).getDate()));
    }
    @Override
    public void onBindViewHolder(MainVH holder, final int section, final int relativePosition, int absolutePosition) {
        // The scheme prefix routes this request to videoRequestHandler instead of Picasso's
        // built-in loaders.
        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" +mGalleryList.get(section).get(relativePosition).getPath()).fit().centerCrop().into(holder.image);


        System.out.println("my data is here dqgasdG "+mGalleryList.size());

        // setChecked does not fire the click listener, so restoring a recycled row's state here
        // changes neither selectedFiles nor the count.
        holder.checkbox.setChecked(mGalleryList.get(section).get(relativePosition).getChecked());

        if (!mLongClicked) {
            holder.checkbox.setVisibility(View.GONE);
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
        }

        // Set again on every bind so it refers to the entry now shown in this holder. The click
        // has already flipped the box, so isChecked is the new state, and remove finds the entry
        // by equals.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                mGalleryList.get(section).get(relativePosition).setChecked(cb.isChecked());

                if (cb.isChecked()) {
                    selectedFiles.add(mGalleryList.get(section).get(relativePosition));
                } else {
                    selectedFiles.remove(mGalleryList.get(section).get(relativePosition));
                }

                // Reports the new total after every toggle, including a drop to zero.
                itemListener.onCheckBoxClick(selectedFiles.size());
            }
        });
    }
    @NonNull
    @Override
    public MainVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The library's header and item view types get their own layouts; any other type, meaning
        // the footer, gets the footer layout.
        int layout;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.db_item_header;
                break;
            case VIEW_TYPE_ITEM:
                layout = R.layout.whatsapp_video_gallery;
                break;
            default:
                layout = R.layout.list_item_footer;
                break;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new MainVH(v, this, viewType);
    }

    @Override
    public void onBindFooterViewHolder(MainVH holder, int section) {

    }

    /**
     * One holder class serves headers, items and footers: title is used for headers, image and
     * checkbox for items, and the whole row listens for clicks and long clicks.
     */
    static class MainVH extends SectionedViewHolder implements View.OnClickListener, View.OnLongClickListener {

        final TextView title;
        final ImageView image;
        final CheckBox checkbox;

        final GalleryAdapter adapter;

        public MainVH(View itemView, GalleryAdapter adapter, int viewType) {
            super(itemView);

            title = itemView.findViewById(com.facebook.R.id.title);
            image = itemView.findViewById(R.id.galleryImage);
            checkbox = itemView.findViewById(com.facebook.R.id.checkbox);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (isFooter()) {
                return;
            } else {
                if (isHeader()) {

                } else {

                    // The ad call comes first. VideoActivity then receives the MediaData itself,
                    // its section, its index within the section, a gallery flag, its date and its
                    // path.
                    if (!adapter.mLongClicked) {
                        AHandler.getInstance().showFullAds((Activity) (adapter.mContext), false);
                        adapter.mContext.startActivity(new Intent(adapter.mContext, VideoActivity.class)
                                .putExtra("_selected_image_path_", adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos())).
                                        putExtra("section", getRelativePosition().section())
                                .putExtra("relativepos",getRelativePosition().relativePos())
                                .putExtra("boolean_videogallery",true)
                                .putExtra("timedate", adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getDate())

                                .putExtra("video", adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getPath()));
                    } else {
                        // In selection mode, performClick flips the box and runs the listener set
                        // at bind time, which updates selectedFiles and the count; the flag is
                        // then written again from the same box state.
                        checkbox.performClick();
                        adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).
                                setChecked(checkbox.isChecked());
                    }
                }

            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The mode is set before notifyDataSetChanged so the rebound rows all show checkboxes.
            // The pressed row's box is then toggled through its listener, which selects that
            // entry.
            adapter.mLongClicked = true;
            adapter.notifyDataSetChanged();
            checkbox.performClick();
            // Consumed, so no click follows to toggle the row back.
            return true;
        }
    }
}
