/*
 * Lists one WhatsApp file category (Voice, Database, ProfilePic or WallPaper) in a three-column
 * grid. refreshData turns the category into a task code for FetchDataTask, and the results come
 * back through onTaskFinished, which fills GridListViewAdaptorSingle or shows an empty-state
 * label. Checkbox clicks in the adapter show a selection count in the title. Sticky SimpleEvent
 * ids switch selection mode on and off, and that mode decides which menu is inflated. Share ends
 * through a one-shot "SHARE_ACTION" receiver, and delete ends through a local broadcast tagged
 * "clean_display_single".
 */
package com.application.whatsCleanner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.filemanager.R;
import com.application.BaseActivity;
import com.application.whatsCleanner.ChatMessageDeleteActivity;
import com.application.whatsCleanner.FetchDataTask;
import com.application.whatsCleanner.helper.CleanerUtils;
import com.application.whatsCleanner.MessageEvent;
import com.application.whatsCleanner.SimpleEvent;
import com.application.whatsCleanner.adaptor.GridListViewAdaptorSingle;
import com.application.whatsCleanner.listener.CleanerHelperListner;

import engine.app.adshandler.AHandler;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileDisplaySingle extends BaseActivity implements CleanerHelperListner, GridListViewAdaptorSingle.ItemListener {



    private Toolbar toolbar;
    private TextView name1;
    private boolean hideEmpty;
    private TextView textViewNoCreation;
        private TextView name;
    /**
     * Copy of categoryName that drives the fetch code in refreshData and the click behavior in
     * onItemClick.
     */
    private String category;
    private String categoryName;
    private AHandler aHandler;
    private LinearLayout adsbanner;
    private boolean showFooters = true;
    GridListViewAdaptorSingle adapter;
    public boolean ListViewsrolling;
    public TextView textViewcount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.own_gallary_single);
        adsbanner=findViewById(R.id.adsbanner);
        if(null==getIntent()){
            return;
        }

        categoryName = getIntent().getStringExtra("name");
        category=categoryName;

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Set before setSupportActionBar so the category title is in place when the toolbar
        // becomes the action bar.
        setToolbarTitle();
        setSupportActionBar(toolbar);
        setupActionBar();
        aHandler = AHandler.getInstance();
        ads_bannerHeader(adsbanner);
        textViewNoCreation=findViewById(R.id.noCreation);
        textViewNoCreation.setVisibility(View.GONE);
        RecyclerView recyclerView=findViewById(R.id.recycler_View);
        // Three columns, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3,RecyclerView.VERTICAL,false));
        adapter=new GridListViewAdaptorSingle(FileDisplaySingle.this, this);
        recyclerView.setAdapter(adapter);
        // The dialog stays up until onTaskFinished hides it.
        showProgressDialog();
        refreshData();

        initReceiver();

    }


    private void setToolbarTitle()
    {
        if (categoryName.equalsIgnoreCase("Database")) {

            toolbar.setTitle(categoryName);
        }
        else if(categoryName.equalsIgnoreCase("ProfilePic")){
            toolbar.setTitle("Profile Photos");
        }
        else {
            toolbar.setTitle(categoryName + "s");
        }
    }
    /**
     * Selection-mode flag with the same role as in the tabbed screen: it gates the menu and
     * decides what back does.
     */
    private boolean isSelectionMode=false;
   private void refreshData(){

        // Names map to codes: Voice 4, Database 6, ProfilePic 8, WallPaper 9. Any other name keeps
        // -1, which matches no case below, so no task is started.
        int masterCode = -1;

        // Map the file category to its fetch task code
        switch (category)
        {  case "Voice":
                masterCode = CleanerUtils.VOICE;
                break;
            case "Database":
                masterCode = CleanerUtils.DATABASE;
                break;
            case "ProfilePic":
                masterCode = CleanerUtils.PROFILEPIC;
                break;
            case "WallPaper":
                masterCode = CleanerUtils.WALLPAPER;
                break;
        }


        switch (masterCode)
        {

            case CleanerUtils.PROFILEPIC:

                new FetchDataTask(this, true).executeTask(CleanerUtils.PROFILEPIC);

                break;
            case CleanerUtils.VOICE:


                new FetchDataTask(this, true).executeTask(CleanerUtils.VOICE);

                break;
            case CleanerUtils.DATABASE:

                new FetchDataTask(this, true).executeTask(CleanerUtils.DATABASE);
                break;

            case CleanerUtils.WALLPAPER:
                new FetchDataTask(this, true).executeTask(CleanerUtils.WALLPAPER);
                break;
        }
    }
    @Override
    public void onTaskFinished(ArrayList<File> values, int code, String Message) {

        hideProgressDialog();

        switch (code)
        {

            case CleanerUtils.PROFILEPIC:
                // An empty result leaves the adapter unchanged and reveals the "no creation" label
                // that onCreate hid.
                if (values.size() > 0) {
                    adapter.ItemUpdate(values,"ProfilePic");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);

                }
                break;


            case CleanerUtils.VOICE:

                if (values.size() > 0) {

                       adapter.ItemUpdate(values,"Voice");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);

                }
                break;
            case CleanerUtils.DATABASE:
                if (values.size() > 0) {
                    adapter.ItemUpdate(values,"Database");

                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);

                }
                break;

            case CleanerUtils.WALLPAPER:
                if (values.size() > 0) {


                        adapter.ItemUpdate(values,"WallPaper");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);

                }
                break;
        }
    }

    @Override
    public void onTaskFinished(int code, int pageno, long curSize) {

    }

    @Override
    public void finishProgress(int code) {

    }


    @Override
    public void onItemClick(File file) {

        Log.d("FileDisplaySingle", "Test onItemClick..."+ category);
       switch (category)
        {  case "Voice":
                Toast.makeText(FileDisplaySingle.this, "Can't open voice files, you can only delete!", Toast.LENGTH_LONG).show();
                break;

            case "Database":
                Toast.makeText(FileDisplaySingle.this, "Can't open database files!", Toast.LENGTH_LONG).show();
                break;


               case "ProfilePic":
                   AHandler.getInstance().showFullAds(this, false);
                   Intent intent = new Intent(FileDisplaySingle.this, ImagePriview.class);
                   intent.putExtra("fileuri",file.getPath());
                   startActivity(intent);
                break;


            case "WallPaper":
                AHandler.getInstance().showFullAds(this, false);
                Intent intent1 = new Intent(FileDisplaySingle.this, ImagePriview.class);
                intent1.putExtra("fileuri",file.getPath());
                startActivity(intent1);
                break;
        }

    }

    @Override
    public void onCheckBoxClick(int count) {

        toolbar.setTitle(count+" items selected");


    }




    @Override
    public void onResume() {
        super.onResume();


    }




    /**
     * Handled like the tabbed screen's events, except that there is one adapter and refreshData is
     * called on this activity. Id 9999 turns selection on, 8888 clears it, and 9001 refreshes the
     * list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(SimpleEvent simpleEvent) {

        if (simpleEvent.getId() == 9999L) {

            isSelectionMode = true;
            invalidateOptionsMenu();

            // Changing the stored sticky event to 100 stops it from re-entering selection mode
            // when onStart registers again.
            simpleEvent.setId(100L);
        } else if (simpleEvent.getId() == 8888L) {
            isSelectionMode = false;
            invalidateOptionsMenu();
            adapter.clearSelection();
        }else if (simpleEvent.getId() == 9001L) {


            // The queued 8888 is delivered after refreshData below has started the fetch, and it
            // then clears the selection.
            EventBus.getDefault().postSticky(
                    new SimpleEvent(8888L));

            refreshData();
        }
    }



    @Override
    public void onBackPressed() {
        if(isSelectionMode) {
            isSelectionMode=false;
            invalidateOptionsMenu();
            adapter.clearSelection();
            setToolbarTitle();
        }else{
            // Calls finish directly instead of the superclass back handling.
            finish();
        }
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        if (isSelectionMode) {
            // The Database category gets its own menu resource; all other categories share the
            // tabbed screen's menu.
            if(categoryName.equalsIgnoreCase("Database")) {
                getMenuInflater().inflate(R.menu.whats_cleaner_database_menu, menu);

            }else {
                getMenuInflater().inflate(R.menu.whats_cleaner_menu, menu);
            }
        }

        return true;
    }
    /**
     * One-shot receiver: it leaves selection mode after a share broadcast and then unregisters
     * itself.
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(isSelectionMode) {
                isSelectionMode=false;
                invalidateOptionsMenu();
                adapter.clearSelection();
                setToolbarTitle();
            }
            context.unregisterReceiver(this);
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();





        if(id== R.id.share) {
            registerReceiver(receiver,new IntentFilter("SHARE_ACTION"));

                adapter.selectedItemShare();

        }

        if(id== R.id.delete){
            Intent intent = new Intent(FileDisplaySingle.this, ChatMessageDeleteActivity.class);
            // This tag is what mMessageReceiver matches, and count tells the confirmation screen
            // how many items are selected.
            intent.putExtra("file_type", "clean_display_single");
            intent.putExtra("count", adapter.selectedItemSize());
            startActivity(intent);
        }

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        MessageEvent stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        aHandler.onAHandlerDestroy();
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

    }
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            String stringExtra = intent.getStringExtra("listenerEvent");
            if ("clean_display_single".equals(stringExtra)) {


                // Voice selections go through selectedVoiceFolderDelete, and every other
                // category uses selectedItemDelete.
                if(categoryName.equalsIgnoreCase("Voice")) {

                    FileDisplaySingle.this.adapter.selectedVoiceFolderDelete();
                }else{

                    FileDisplaySingle.this.adapter.selectedItemDelete();
                }
                setToolbarTitle();

            }
        }
    };
    private void initReceiver() {
        // Local registration under "custom-event-name", removed in onDestroy.
        LocalBroadcastManager.getInstance(FileDisplaySingle.this).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-name"));

    }
}
