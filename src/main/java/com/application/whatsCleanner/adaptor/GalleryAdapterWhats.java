/*
 * Sectioned RecyclerView adapter over a map from section index to a list of MediaData. Each header
 * shows the date of its section's first item. Each item shows a thumbnail or a fixed icon chosen
 * by fileType. A long press turns on selection mode: it sets mLongClicked, rebinds every row so
 * checkboxes appear, posts a sticky SimpleEvent and toggles the pressed item. The checked state is
 * kept on the MediaData objects. The static selectioncount counts checks through GalleryList,
 * which each constructor points at its own map, and all holders share one Picasso that has a video
 * request handler.
 */
package com.application.whatsCleanner.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.app.filemanager.R;
import com.application.whatsCleanner.MediaData;
import com.application.whatsCleanner.SimpleEvent;
import com.application.whatsCleanner.Utility;
import com.application.whatsCleanner.activity.ImagePriview;
import com.application.whatsCleanner.helper.VideoRequestHandler;
import com.squareup.picasso.Picasso;

import engine.app.adshandler.AHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GalleryAdapterWhats extends SectionedRecyclerViewAdapter<GalleryAdapterWhats.MainVH> {

   /**
    * Keys are read as indexes from 0 to size-1, because getSectionCount returns the map size and
    * sections are fetched by number; a missing key yields null and a NullPointerException.
    */
   public HashMap<Integer, List<MediaData>> mGalleryList;
    private Context mContext;
    /** One Picasso with the video handler, shared by every holder of this adapter. */
    private Picasso picassoInstance;
    /**
     * Static reference to the map of the most recently constructed adapter; the static
     * selectioncount reads whichever adapter was created last.
     */
    public static HashMap<Integer, List<MediaData>> GalleryList;
    /**
     * Selection mode flag, set by a long press; while it is true, item taps toggle the checkbox
     * instead of opening a preview.
     */
    public boolean mLongClicked;
    private int mLongPosition;
    private String fileType;
    public GalleryAdapterWhats(HashMap<Integer, List<MediaData>> mGalleryList, Context mContext,String fileType) {
        this.mGalleryList = mGalleryList;
        this.mContext = mContext;
        GalleryList = mGalleryList;
        this.fileType=fileType;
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
    public void onBindHeaderViewHolder(MainVH holder, final int section, boolean expanded) {
       // The header uses the date of the section's first item, so every section list must be
       // non-empty; an empty list throws IndexOutOfBoundsException.
       holder.title.setText(Utility.convertDate(mGalleryList.get(section).get(0).getDate()));
    }

    @Override
    public void onBindViewHolder(MainVH holder, final int section, final int relativePosition, int absolutePosition) {



        // fileType must match one of these exact, case-sensitive keys; an unknown value leaves the
        // image and size views as the recycled holder last set them.
        switch (fileType) {
            case "Image":
                // Images load straight from the file through the default Picasso singleton, fitted
                // and center-cropped to the view.
                Picasso.get().load(new File(mGalleryList.get(section).get(relativePosition).getPath())).fit().centerCrop().into(holder.image);
                holder.imageViewPlay.setVisibility(View.GONE);
                holder.textViewFileSize.setVisibility(View.GONE);
                break;
            case "Video":
                // Video thumbnails are requested through the shared instance with a URI built from
                // VideoRequestHandler.SCHEME_VIDEO, ":" and the file path, aimed at the handler
                // added in MainVH.
                holder.picassoInstance.
                        load(VideoRequestHandler.SCHEME_VIDEO + ":" + mGalleryList.get(section).get(relativePosition).getPath())
                        .into(holder.image);
                holder.imageViewPlay.setVisibility(View.VISIBLE);
                holder.textViewFileSize.setVisibility(View.GONE);
                break;
            // GIFs take the same video-scheme path and also show the play overlay.
            case "Gif":
                holder.picassoInstance.
                        load(VideoRequestHandler.SCHEME_VIDEO + ":" + mGalleryList.get(section).get(relativePosition).getPath())
                        .into(holder.image);
                holder.imageViewPlay.setVisibility(View.VISIBLE);
                holder.textViewFileSize.setVisibility(View.GONE);
                break;
            case "Audio":
                // Non-visual types show a fixed icon plus the file size text, and hide the play
                // overlay.
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.audio_icon));
                holder.imageViewPlay.setVisibility(View.GONE);
                holder.textViewFileSize.setText(mGalleryList.get(section).get(relativePosition).getFileSize());
                holder.textViewFileSize.setVisibility(View.VISIBLE);
                break;
            case "Voice":
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.voice_icon));
                holder.imageViewPlay.setVisibility(View.GONE);
                holder.textViewFileSize.setText(mGalleryList.get(section).get(relativePosition).getFileSize());
                holder.textViewFileSize.setVisibility(View.VISIBLE);
                break;
            case "Doc":
                holder.image.setImageDrawable( mContext.getResources().getDrawable(R.drawable.doc_icon));
                holder.imageViewPlay.setVisibility(View.GONE);
                holder.textViewFileSize.setText(mGalleryList.get(section).get(relativePosition).getFileSize());
                holder.textViewFileSize.setVisibility(View.VISIBLE);
                break;
            case "Database":
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.database_icon));
                holder.imageViewPlay.setVisibility(View.GONE);
                holder.textViewFileSize.setText(mGalleryList.get(section).get(relativePosition).getFileSize());
                holder.textViewFileSize.setVisibility(View.VISIBLE);
                break;
            case "ProfilePic":
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.profile_pic_icon));
                holder.imageViewPlay.setVisibility(View.GONE);
                holder.textViewFileSize.setText(mGalleryList.get(section).get(relativePosition).getFileSize());
                holder.textViewFileSize.setVisibility(View.VISIBLE);
                break;
            case "WallPaper":
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wallpaper_icon));
                holder.imageViewPlay.setVisibility(View.GONE);
                holder.textViewFileSize.setText(mGalleryList.get(section).get(relativePosition).getFileSize());
                holder.textViewFileSize.setVisibility(View.VISIBLE);
                break;

        }
        // The checkbox is reset from the model on each bind because holders are reused for other
        // items.
        holder.checkbox.setChecked(mGalleryList.get(section).get(relativePosition).getChecked());
        // The listener captures this bind's section and relativePosition and is replaced on every
        // bind, so a toggle always writes to the item currently shown; the count returned by
        // selectioncount is discarded here.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;

                mGalleryList.get(section).get(relativePosition).setChecked(checkBox.isChecked());
                selectioncount();
            }
        });

        // A long press calls notifyDataSetChanged, so every visible row rebinds and gets its
        // checkbox shown through this branch.
        if (mLongClicked) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }


    }


    @NonNull
    @Override
    public MainVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final int layout;
        // The header, item and footer view types come from the sectioned library; any other type
        // falls through to the footer layout.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.db_item_whats_header;
                break;
            case VIEW_TYPE_ITEM:
                layout = R.layout.own_gallary_whats_items;
                break;
            case VIEW_TYPE_FOOTER:
            default:
                layout = R.layout.list_item_footer;
        }
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        // The holder keeps the adapter so its click handlers can read the map, the mode flag and
        // fileType.
        return new MainVH(v, this, viewType);
    }

    static class MainVH extends SectionedViewHolder implements View.OnClickListener {

        final TextView title;
        final ImageView image;
        final ImageView imageViewPlay;
        final TextView textViewFileSize;
        final CheckBox checkbox;
        final GalleryAdapterWhats adapter;
        private VideoRequestHandler videoRequestHandler;
        private Picasso picassoInstance;

        public MainVH(View v, final GalleryAdapterWhats adapter, int viewType) {
            super(v);
            title = v.findViewById(R.id.title);
            image = v.findViewById(R.id.galleryImage);
            imageViewPlay = v.findViewById(R.id.videoPlay);
            textViewFileSize=v.findViewById(R.id.fileSize);
            checkbox = v.findViewById(R.id.checkbox);
            this.adapter = adapter;
            // Each holder creates a handler, but only the first holder's handler is added to the
            // shared Picasso.
            videoRequestHandler= new VideoRequestHandler();
            // The first holder builds the adapter's Picasso with the video handler; the others
            // share it, with its threads and memory cache.
            if (adapter.picassoInstance == null) {
                // The shared Picasso is built on the application context rather than the adapter's
                // context.
                adapter.picassoInstance = new Picasso.Builder(adapter.mContext.getApplicationContext())
                        .addRequestHandler(videoRequestHandler)
                        .build();
            }
            picassoInstance = adapter.picassoInstance;
            v.setOnClickListener(this);

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The steps run in this order: turn on the mode, rebind all rows, post the
                    // sticky event, then click this item's checkbox, whose own listener stores the
                    // new state in the model.
                    adapter.mLongClicked = true;
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().postSticky(new SimpleEvent(1121L));
                    MainVH.this.checkbox.performClick();
                    return true;
                }
            });

        }


        @Override
        public void onClick(View view) {

            // Taps on headers and footers do nothing.
            if (isFooter()) {

            } else if (isHeader()) {

            } else {

                if (!adapter.mLongClicked) {
                    // These checks ignore case, unlike the case-sensitive switch in
                    // onBindViewHolder; Image and Doc items open ImagePriview with the file path
                    // in "fileuri".
                    if (adapter.fileType.equalsIgnoreCase("Image") || adapter.fileType.equalsIgnoreCase("doc")) {
                        Intent intent = new Intent(adapter.mContext, ImagePriview.class);
                        intent.putExtra("fileuri", adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).getPath());
                        adapter.mContext.startActivity(intent);
                    }else if(adapter.fileType.equalsIgnoreCase("Video") || adapter.fileType.equalsIgnoreCase("Gif")){
                        Toast.makeText(adapter.mContext,"Pending",Toast.LENGTH_SHORT).show();
                    }


                    // Runs after every tap on an item outside selection mode, whatever branch ran
                    // above; the cast throws ClassCastException if mContext is not an Activity.
                    AHandler.getInstance().showFullAds((Activity) adapter.mContext, false);
                } else {
                    Log.d("MainVH", "Hello onClick long yes");
                    // performClick toggles the checkbox and runs its bind-time listener, which
                    // already stores the state and recounts; the next two lines repeat that write
                    // and count.
                    checkbox.performClick();
                    adapter.mGalleryList.get(getRelativePosition().section()).get(getRelativePosition().relativePos()).setChecked(checkbox.isChecked());
                    selectioncount();
                }
            }
        }


    }


    @Override
    public void onBindFooterViewHolder(MainVH mainVH, int i) {

    }

    /**
     * Returns true if any item in any section is checked; it scans every item without stopping
     * early, and an empty map gives false.
     */
    public boolean selectionCheck() {
        boolean _selected = false;
        for (int i = mGalleryList.size() - 1; i >= 0; i--) {
            for (int j = mGalleryList.get(i).size() - 1; j >= 0; j--) {

                if (mGalleryList.get(i).get(j).getChecked()) {
                    _selected = true;
                }

            }
        }

        return _selected;
    }

    /**
     * Counts checked items in the static GalleryList; for example, sections holding 2 checked
     * items and 1 checked item give 3.
     */
    public static int selectioncount() {
        int count = 0;
        for (int i = GalleryList.size() - 1; i >= 0; i--) {
            for (int j = GalleryList.get(i).size() - 1; j >= 0; j--) {

                if (GalleryList.get(i).get(j).getChecked()) {
                    count++;
                }

            }
        }

        return count;

    }
}
