/*
 * Shows one WhatsApp media category as two swipeable tabs, Sent and Received, each backed by its
 * own fragment that receives the category name from the "name" extra. A selection mode is switched
 * on and off by sticky SimpleEvent ids arriving over EventBus, and the flag isSelectionMode decides
 * whether the share and delete menu is inflated. Menu actions and the back button reach the
 * visible tab's fragment through adapter.getItem(viewPager.getCurrentItem()). Deletion is
 * confirmed elsewhere and comes back as a local broadcast that mMessageReceiver handles, while a
 * one-shot "SHARE_ACTION" receiver ends selection mode after sharing.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.app.filemanager.R;
import com.application.BaseActivity;
import com.application.whatsCleanner.ChatMessageDeleteActivity;
import com.application.whatsCleanner.MessageEvent;
import com.application.whatsCleanner.SimpleEvent;
import com.application.whatsCleanner.fragment.ReceivedFragments;
import com.application.whatsCleanner.fragment.SendFragments;
import com.google.android.material.tabs.TabLayout;

import engine.app.adshandler.AHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileDisplayGrid extends BaseActivity {
    private ViewPagerAdapter adapter;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Category string read from the "name" extra; it is handed to both fragments and used to build
     * the toolbar title.
     */
    private String categoryName;
    private AHandler aHandler;
    private LinearLayout banner;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_viewpager);
        banner=findViewById(R.id.banner);
        if(null==getIntent()){
            return;
        }
        categoryName = getIntent().getStringExtra("name");
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        setToolbarTitle();
        setSupportActionBar(toolbar);
        setupActionBar();
        aHandler = AHandler.getInstance();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is attached here, before setupWithViewPager below, so the tabs are built
        // from its "Sent" and "Received" page titles.
        addTabs(viewPager);
        ads_bannerHeader(banner);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager.setCurrentItem(0);

        // Perform an action when the selected page changes
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            //This method will be invoked when the current page is scrolled
            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {


            }

            //This method will be invoked when a new page becomes selected.
            @Override
            public void onPageSelected(int position) {

                // Every page change, whether from a tab tap or a swipe, requests a full-screen ad
                // through the base activity.
                ads_showFullAds();

            }

            //Called when the scroll state changes:

            //  SCROLL_STATE_IDLE,which means finished scroll.
            //  SCROLL_STATE_DRAGING, which means currently scrolling, or
            //  SCROLL_STATE_SETTLING, which means scroll is settle down after scrolling.
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Registers mMessageReceiver for the delete result; onDestroy removes it.
        initReceiver();
    }

    /**
     * Matching is case-insensitive: "doc" becomes "Documents", "gif" becomes "GIFs", and any other
     * value gets an "s" appended, so "Image" becomes "Images".
     */
    private void setToolbarTitle()
    {
        if (categoryName.equalsIgnoreCase("Doc")) {

            toolbar.setTitle("Documents");
        }
        else if(categoryName.equalsIgnoreCase("Gif")){
            toolbar.setTitle("GIFs");
        }
        else {
            toolbar.setTitle(categoryName + "s");
        }
    }

    /**
     * Adds the Sent and Received tabs
     */
    private void addTabs(ViewPager viewPager) {


        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of these calls fixes the positions: 0 is Sent and 1 is Received, and
        // getCurrentItem indexes into this order.
        adapter.addFrag(SendFragments.newInstance(categoryName),  "Sent");
        adapter.addFrag(ReceivedFragments.newInstance(categoryName),  "Received");
        // With only two pages, a limit of 2 keeps both fragments' views alive while the user
        // swipes between them.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setAdapter(adapter);


    }
    /**
     * Keeps fragments and their titles in two parallel lists; index i in one matches index i in
     * the other only because addFrag appends to both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();


        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored by addFrag, or the one the pager shows in its place,
            // which is how the activity reaches the visible fragment's adapter.
            return mFragmentList.get(position);
        }

        /**
         * After a rotation or a restore the pager shows the fragment the system rebuilt, so the
         * list keeps that one.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Selection-mode flag, set by event 9999 and cleared by event 8888, by back, or by the share
     * receiver; it gates menu inflation.
     */
    private boolean isSelectionMode=false;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Outside selection mode no items are inflated, so the toolbar shows no actions;
        // invalidateOptionsMenu calls elsewhere re-run this method.
        if(isSelectionMode) {
            getMenuInflater().inflate(R.menu.whats_cleaner_menu, menu);
        }
        return true;
    }

    /**
     * One-shot receiver for "SHARE_ACTION": it is registered each time share is picked and
     * unregisters itself on its first delivery.
     */
    BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(isSelectionMode) {
                isSelectionMode=false;
                invalidateOptionsMenu();
                Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
                Log.d("FileDisplaySingle", "Test onBackPressed///"+fragment);
                if (fragment instanceof SendFragments) {
                    ((SendFragments) fragment).adapter.clearSelection();
                } else if (fragment instanceof ReceivedFragments) {
                    ((ReceivedFragments) fragment).adapter.clearSelection();
                }
                setToolbarTitle();
            }
            // Unregisters whether or not selection mode was active, so each share registration
            // receives at most one broadcast.
            context.unregisterReceiver(this);
        }
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Fragment fragment = adapter.getItem(viewPager.getCurrentItem());

        if(id== R.id.share){
            // Registered before selectedItemShare runs, so a broadcast sent during that call is
            // already caught.
            registerReceiver(receiver,new IntentFilter("SHARE_ACTION"));
            if (fragment instanceof SendFragments) {
                ((SendFragments) fragment).adapter.selectedItemShare();
            } else if (fragment instanceof ReceivedFragments) {
                ((ReceivedFragments) fragment).adapter.selectedItemShare();
            }
        }
        if(id== R.id.delete){
            Intent intent = new Intent(FileDisplayGrid.this, ChatMessageDeleteActivity.class);
            // This tag is the same string mMessageReceiver checks for, and count is the number of
            // selected items in the visible tab. If the fragment matches neither type, no count
            // extra is added.
            intent.putExtra("file_type", "clean_display_grid");
            if (fragment instanceof SendFragments) {
                intent.putExtra("count", ((SendFragments) fragment).adapter.selectedItemSize());
            } else if (fragment instanceof ReceivedFragments) {
                intent.putExtra("count", ((ReceivedFragments) fragment).adapter.selectedItemSize());
            }
            startActivity(intent);
        }



        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sticky delivery means the last SimpleEvent posted before registration in onStart is handed
     * over at once; MAIN_ORDERED queues each delivery on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(SimpleEvent simpleEvent) {
        System.out.println("in here onevent second 001 "+simpleEvent.getId());
       Log.d("FileDisplayGrid", "Test onEventcheckk..." + simpleEvent.getId());

        // Id 9999 enters selection mode. Setting the id to 100 changes the stored sticky object,
        // so when it is delivered again on the next onStart it matches no branch and does not turn
        // selection mode back on.
        if (simpleEvent.getId() == 9999L) {
            System.out.println("in here onevent second 002 "+simpleEvent.getId());
            isSelectionMode = true;
            invalidateOptionsMenu();
            simpleEvent.setId(100L);
        } else if (simpleEvent.getId() == 8888L) {
            System.out.println("in here onevent second 003 "+simpleEvent.getId());
            isSelectionMode = false;
            invalidateOptionsMenu();
            Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
            if (fragment instanceof SendFragments) {
                System.out.println("in here onevent second 004 "+simpleEvent.getId());
                ((SendFragments) fragment).adapter.clearSelection();
            } else if (fragment instanceof ReceivedFragments) {
                System.out.println("in here onevent second 005 "+simpleEvent.getId());
                ((ReceivedFragments) fragment).adapter.clearSelection();
            }
            System.out.println("in here onevent second 006 "+simpleEvent.getId());

        }else if (simpleEvent.getId() == 9001L) {

            // Id 9001 posts a sticky 8888. Because delivery is MAIN_ORDERED, refreshData below
            // runs first, and the 8888 branch then clears the selection.
            EventBus.getDefault().postSticky(
                    new SimpleEvent(8888L));

            Fragment fragment = adapter.getItem(viewPager.getCurrentItem());

            if (fragment instanceof SendFragments) {
                ((SendFragments) fragment).refreshData();
            } else if (fragment instanceof ReceivedFragments) {
                ((ReceivedFragments) fragment).refreshData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves selection mode and restores the title; a back press
        // outside selection mode closes the screen.
        if(isSelectionMode) {
            isSelectionMode=false;
            invalidateOptionsMenu();
            Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
            Log.d("FileDisplaySingle", "Test onBackPressed///"+fragment);
            if (fragment instanceof SendFragments) {
                ((SendFragments) fragment).adapter.clearSelection();
            } else if (fragment instanceof ReceivedFragments) {
                ((ReceivedFragments) fragment).adapter.clearSelection();
            }
            setToolbarTitle();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register call in onStart; while the activity is stopped, events reach it
        // only as sticky ones on the next registration.
        EventBus.getDefault().unregister(this);

        // Drops any stored sticky MessageEvent so it is not handed to the next subscriber that
        // registers.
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
        // Balances the registration made in initReceiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

    }
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            String stringExtra = intent.getStringExtra("listenerEvent");
            if ("clean_display_grid".equals(stringExtra)) {


                // Deletes the selected items in the visible tab only, then puts back the
                // category title that the selection count had replaced.
                Fragment fragment = adapter.getItem(viewPager.getCurrentItem());
                    if (fragment instanceof SendFragments) {
                        ((SendFragments) fragment).adapter.selectedItemDelete();
                    } else if (fragment instanceof ReceivedFragments) {
                        ((ReceivedFragments) fragment).adapter.selectedItemDelete();
                    }

                setToolbarTitle();

            }
        }
    };
    private void initReceiver() {

        // The action "custom-event-name" goes through LocalBroadcastManager, so only broadcasts
        // sent inside this app process arrive here.
        LocalBroadcastManager.getInstance(FileDisplayGrid.this).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-name"));

    }

}
