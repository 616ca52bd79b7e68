/*
 * Shows a fixed list of nine file categories, each row with a label and an icon. Tapping a row
 * opens a screen for that category and passes a category key in the "name" intent extra. Positions
 * 0, 1, 2, 4 and 6 open FileDisplayGrid, and positions 3, 5, 7 and 8 open FileDisplaySingle.
 * getView reuses row views through a ViewHolder stored in each view's tag.
 */
package com.application.whatsCleanner.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.filemanager.R;
import com.application.whatsCleanner.activity.FileDisplayGrid;
import com.application.whatsCleanner.activity.FileDisplaySingle;

public class CleanerAdaptor extends BaseAdapter {

    /**
     * Both the headertext and icons arrays have nine entries read by row position, so raising this
     * count without extending both arrays makes getView throw ArrayIndexOutOfBoundsException.
     */
    public static final int TOTAL_LIST_COUNT = 9;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * The order here must match the icons array and the position-to-key mapping in the click
     * listener, since all three are indexed by the same row position.
     */
    private String[] headertext= new String[]{"Images","Videos","Audios","Voices","Documents","Databases","Gifs","Profile Photos","Wallpapers"};
    private int[] icons= new int[]{R.drawable.image_100,R.drawable.video_100,R.drawable.audio_100,R.drawable.voice_100,R.drawable.documents_100,
                                   R.drawable.database_100,R.drawable.gif_100,R.drawable.profile_picture_100,R.drawable.wallpaper_100};

    private long mFolderSize;

    private int mType,mFileCount;

    public CleanerAdaptor(Context context){

        this.context=context;
        this.layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return TOTAL_LIST_COUNT;
    }

    @Override
    public Integer getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateList(long folderSize, int fileCount,int type)
    {
        mFileCount= fileCount;
        mFolderSize = folderSize;
        mType = type;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row view is first inflated; a recycled view brings
        // its ViewHolder back through the tag, which skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.cleaner_adapter, null);

            holder.feature_name = (TextView) convertView.findViewById(R.id.feature_name);
            holder.feature_details=(TextView)convertView.findViewById(R.id.feature_details);
            holder.parent=(RelativeLayout)convertView.findViewById(R.id.parent);
            holder.icons=(ImageView)convertView.findViewById(R.id.icons);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.feature_name.setText(headertext[position]);
        holder.icons.setImageResource(icons[position]);

        // A new listener is set on every bind and replaces the one from the view's previous
        // position, so a recycled row opens the category of the position it now shows.
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, position 3 ("Voices") sends "Voice" to the single-list screen,
                // while position 4 ("Documents") sends "Doc" to the grid screen.
                if(position==0)
                {
                    startActivitySendReceive("Image");
                }
                else if(position==1)
                {
                    startActivitySendReceive("Video");
                }
                else if(position==2)
                {
                    startActivitySendReceive("Audio");
                }
                else if(position==3)
                {
                    startActivitySingle("Voice");
                }
                else if(position==4)
                {
                    startActivitySendReceive("Doc");
                }
                else if(position==5)
                {
                    startActivitySingle("Database");
                }
                else if(position==6)
                {
                    startActivitySendReceive("Gif");
                }
                else if(position==7)
                {
                    startActivitySingle("ProfilePic");
                }
                else if(position==8)
                {
                    startActivitySingle("WallPaper");
                }
            }
        });


        return convertView;
    }

    /**
     * Starts the grid screen from the adapter's context with the category key as the "name" extra.
     */
    private void startActivitySendReceive(String type) {
        Intent intent = new Intent(context, FileDisplayGrid.class);
        intent.putExtra("name", type);
        context.startActivity(intent);
    }

    /**
     * Same as startActivitySendReceive, but the target is FileDisplaySingle.
     */
    private void startActivitySingle(String type) {
        Intent intent = new Intent(context, FileDisplaySingle.class);
        intent.putExtra("name", type);
        context.startActivity(intent);
    }

    /**
     * Holds the row's child views so they are found only once per inflated row.
     */
    private static class ViewHolder {
        private TextView feature_name;
        private TextView feature_details;
        private RelativeLayout parent;
        private ImageView icons;
    }

    
}
