/*
 * Shows the image paths in Data's shared media list in a full-screen pager, with menu items and
 * buttons for share, open-with, set-as, edit, details and delete, each handed to ImagePagerAdapter
 * for the current page. Delete works as a handshake: the activity registers a local broadcast
 * receiver and starts ChatMessageDeleteActivity with file_type "clean_image_preview". When a
 * broadcast arrives whose listenerEvent carries that same value, it deletes the current page's
 * file, returns the path as its result, posts a sticky event with code 9001 and finishes. Pressing
 * back returns the current page index as "leftpos", and onDestroy unregisters the receiver.
 */
package com.application.filemanager.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.app.filemanager.R;
import com.application.filemanager.custom.appbackup.AppConstant;
import com.application.filemanager.custom.appbackup.FixedSpeedScroller;
import com.application.filemanager.folders.AppActionBar;
import com.application.whatsCleanner.ChatMessageDeleteActivity;
import com.application.whatsCleanner.SimpleEvent;
import com.application.whatsCleanner.Utility;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ZoomCollageActivity extends AppActionBar implements View.OnClickListener
{

    /**
     * Intent extra holding the starting page index; if it is absent, the pager opens at page 0.
     */
    public static final String KEY_SELECTED_INDEX = "selectedindex";
    private ViewPager vpager;
    private LinearLayout share, delete, set_image, adsbanner;
    /**
     * Total page count shown in the title; it stays 0 when the shared media list is null.
     */
    private int totalsize = 0;
    private ImagePagerAdapter adapter;


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;

            case R.id.menu_delete:

                // The receiver is registered before the confirm screen starts, so that screen's
                // reply broadcast is not missed.
                initReceiver();

                Intent i = new Intent(this, ChatMessageDeleteActivity.class);
                // This value must match the case in mMessageReceiver, since the reply carries it
                // back to pick the action.
                i.putExtra("file_type", "clean_image_preview");// Connect to ChatMessageDeleteActivity
                startActivity(i);
                break;

            case R.id.menu_shareimage:
                adapter.shareImage(vpager.getCurrentItem());
                break;
            case R.id.menu_openwith:
                adapter.openwith(vpager.getCurrentItem());
                break;

            case R.id.menu_setimage:
                adapter.setImage(vpager.getCurrentItem());
                break;

            case R.id.menu_imageedit:
                adapter.edit(vpager.getCurrentItem());
                break;

            case R.id.menu_details:
                adapter.imagedetails(vpager.getCurrentItem());
                break;
        }
        // The superclass result is returned even for items handled here, so the superclass sees
        // each selection too.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.imageviewer, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_zoom);

        // The count is read only once, here, so the title total does not follow later changes to
        // the list.
        List<String> mediaList = Data.getInstance().getMediaList();
        if (mediaList != null)
            totalsize = mediaList.size();

        setAppActionBar("");

        adsbanner = findViewById(R.id.adsLayout);
        ads_bannerHeader(adsbanner);


        int selectedIndex = getIntent().getIntExtra(KEY_SELECTED_INDEX, 0);

        vpager = findViewById(R.id.pager);
        share = findViewById(R.id.share);
        share.setOnClickListener(this);

        set_image = findViewById(R.id.set_image);
        set_image.setOnClickListener(this);

        delete = findViewById(R.id.delete);
        delete.setOnClickListener(this);

        adapter = new ImagePagerAdapter(ZoomCollageActivity.this);

        vpager.setAdapter(adapter);
        vpager.setCurrentItem(selectedIndex);

        // Replace the pager's scroller and fling distance through reflection
        try
        {
            // These private ViewPager field names are looked up by reflection; if one is missing,
            // the exception is swallowed and the pager keeps its default scroller and fling
            // distance.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(vpager.getContext(), new DecelerateInterpolator());
            mScroller.set(vpager, scroller);
            Field mFlingDistance = ViewPager.class.getDeclaredField("mFlingDistance");

            mFlingDistance.setAccessible(true);
            // A raw value of 20 is written, not scaled by screen density as the pager's own
            // default is.
            mFlingDistance.setInt(vpager, 20);
        } catch (NoSuchFieldException e)
        {
        } catch (IllegalArgumentException e)
        {
        } catch (IllegalAccessException e)
        {
        }


        vpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            public void onPageScrollStateChanged(int state)
            {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

                // The title is rewritten on every scroll callback as the 1-based position over the
                // total; for example, position 2 of 10 shows "3/10". While dragging, position is
                // the page on the left.
                setTitle((position + 1) + "/" + totalsize);

            }

            public void onPageSelected(int position)
            {

            }

        });
        ads_showFullAds();

    }


    @Override
    public void onClick(View v)
    {
        int position = vpager.getCurrentItem();

        if (v == share)
        {
            adapter.shareImage(position);
        } else if (v == delete)
        {
            // the same confirm and delete as the menu's Delete
            initReceiver();
            startActivity(new Intent(this, ChatMessageDeleteActivity.class).putExtra("file_type", "clean_image_preview"));
        } else if (v == set_image)
        {
            adapter.setImage(position);
        }
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent();
        // Returns the last viewed index so the calling screen can restore its position.
        intent.putExtra("leftpos", vpager.getCurrentItem());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


    @Override
    public void onDestroyActionMode() {

    }

    @Override
    public void onFileDelete(HashSet<File> file) {

    }

    @Override
    public void onFileMoved(Set<File> files) {

    }

    @Override
    public void onFileCopied(Set<File> files) {

    }

    @Override
    public void onFileExtract(File file) {

    }

    @Override
    public void onFileRename(int lastItemLocation, String fileName) {

    }

    @Override
    public void onSelectUnselect(boolean isSelected) {

    }


    /**
     * The filter action "custom-event-name" must match the action the confirm screen broadcasts.
     */
    private void initReceiver(){
        LocalBroadcastManager.getInstance(this).registerReceiver(
                mMessageReceiver, new IntentFilter("custom-event-name"));
    }

    /**
     * A confirm that was cancelled leaves the receiver registered; it goes with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // For LocalBroadcastManager, unregistering a receiver that was never registered, or was
        // already removed by deleteImage, does nothing.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing extra, or any value other than "clean_image_preview", is ignored.
            String receivedEvent = intent.getStringExtra("listenerEvent");

            if (receivedEvent != null)
            {
                switch (receivedEvent)
                {
                    case "clean_image_preview":
                        // Acts on whichever page is showing when the broadcast arrives.
                        deleteImage(adapter.getItem(vpager.getCurrentItem()));
                        break;

                }
            }
        }
    };

    private void deleteImage(String filePath){

        // Unregistered first, so a repeated broadcast cannot trigger a second delete.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

        File fileToDelete = new File(filePath);

        System.out.println("asdf my path is here "+fileToDelete);


        // The MediaStore entry is removed before the file itself. Neither result changes the flow:
        // the result, the event and the finish happen either way.
        boolean deleted = Utility.deleteFileFromMediaStore(getContentResolver(),
                new File(filePath));
        System.out.println("asdf my path is here01 "+deleted);

        fileToDelete.delete();

        Intent intent = new Intent();
        intent.putExtra(AppConstant.KEY_MEDIA_DELETED,filePath);
        setResult(RESULT_OK,intent);
        // Posted as sticky, so a subscriber that registers later still receives code 9001.
        EventBus.getDefault().postSticky(new SimpleEvent(9001));

        finish();

        // The toast uses this activity's context after finish(), which only schedules the close.
        Toast.makeText(this,getResources().getString(R.string.image_delete),Toast.LENGTH_SHORT).show();
    }

}
