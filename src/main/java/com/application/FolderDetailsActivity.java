/*
 * Shows one folder's contents in a ViewPager. The folder path and an optional MediaData list are
 * read from the launching Intent into public fields. A path containing "whatsapp" in any letter
 * case gets a second Status page and a visible TabLayout with custom icon tabs. Other folders get
 * only the Files page, and the tab strip is hidden. Full-screen ads are shown on creation and on
 * every page change, and Back returns RESULT_OK when isDeleted is set.
 */
package com.application;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.filemanager.R;
import com.application.filemanager.custom.MediaData;
import com.application.filemanager.folders.FolderFilesFragmentNew;
import com.application.whatsappstory.fragment.StoryFragmentV2;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public final static String KEY_PATH = "folder_path";
    public final static String KEY_FILES = "folder_files";
    private LinearLayout adsbanner;
    public String folderPath;
    public List<MediaData> mediaDataList;
    /**
     * Set by the Files page after a file action changed the folder; read only in onBackPressed.
     */
    public boolean isDeleted;

    private TabLayout tabLayout;
    /**
     * navIcons, navLabels and navIconsActive are parallel arrays indexed by tab position. Index 0
     * is the Files page and 1 is the Status page, matching the order in which setupViewPager adds
     * fragments.
     */
    private int navIcons[] = {R.drawable.dashboard_storage_u, R.drawable.whatsapp_status_u};
    private int navLabels[] = {R.string.folder_files, R.string.status};
    private int navIconsActive[] = {R.drawable.dashboard_storage_s, R.drawable.whatsapp_status_s};

    /**
     * Eight density-independent pixels converted to pixels, computed in setUpDeviceMetrics. Being
     * static, it holds the value from the most recent onCreate of any instance.
     */
    public static int EIGHT_DP;
    private boolean isWhatsApp;

    @Override
    public void onBackPressed() {

        if (isDeleted) {
            // When isDeleted is false, the result stays at the default RESULT_CANCELED.
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs first so EIGHT_DP is set before the layout and fragments are created.
        setUpDeviceMetrics();

        folderPath = getIntent().getStringExtra(KEY_PATH);
        if (getIntent().hasExtra(KEY_FILES)) {
            // Unchecked cast of the serializable extra. mediaDataList stays null when KEY_FILES is
            // absent.
            mediaDataList = (List<MediaData>) getIntent().getSerializableExtra(KEY_FILES);
        }
        // KEY_PATH is required, since toLowerCase is called on it directly. isWhatsApp must be set
        // here, before setupViewPager, which uses it to decide whether to add the Status page.
        isWhatsApp = folderPath.toLowerCase().contains("whatsapp");

        setContentView(R.layout.activity_folder_details);
        adsbanner = findViewById(R.id.adsLayout);
        ads_bannerHeader(adsbanner);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupActionBar();
        setTitle(new File(folderPath).getName());

        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);


        tabLayout = findViewById(R.id.tabs);

        if (isWhatsApp) {
            // setupWithViewPager creates one tab per adapter page, two in this branch. That keeps
            // setCustomTab's loop within the two-entry icon and label arrays.
            tabLayout.setupWithViewPager(viewPager);
            setCustomTab();
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        ads_showFullAds();
    }

    private void setCustomTab() {

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nav_tab, null);
            TextView tv = ll.findViewById(R.id.nav_label);
            ImageView img = ll.findViewById(R.id.nav_icon);
            tv.setText(getResources().getString(navLabels[i]));
            // Page 0 starts with the active icon because the pager opens on the first page.
            if (i == 0) {

                img.setImageResource(navIconsActive[i]);
            } else {

                img.setImageResource(navIcons[i]);
            }

            tabLayout.getTabAt(i).setCustomView(ll);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab only swaps its icon between the active and inactive sets. The
                // label text set in setCustomTab never changes.
                toggleTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                toggleTab(tab, false);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void toggleTab(TabLayout.Tab tab, boolean isSelected) {

        View convertView = tab.getCustomView();
        if (convertView != null) {
            ImageView img = convertView.findViewById(R.id.nav_icon);

            if (isSelected) {
                // tab.getPosition() indexes the parallel arrays, so it must stay below their
                // length of two.
                img.setImageResource(navIconsActive[tab.getPosition()]);
            } else {
                img.setImageResource(navIcons[tab.getPosition()]);
            }

        }

    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FolderFilesFragmentNew(), "Files");
        if (isWhatsApp) {
            adapter.addFragment(new StoryFragmentV2(), "Status");
        }
        viewPager.setAdapter(adapter);
        // This activity becomes the only page listener, and its onPageSelected shows a full ad.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Fires on every switch, including a swipe back to Files. It does not fire for the page
        // shown first.
        ads_showFullAds();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages and titles are kept in parallel lists. addFragment appends to both, so a position
         * refers to the same page in each.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            // With this behavior only the visible page reaches RESUMED; the off-screen page is
            // held at STARTED.
            super(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void setUpDeviceMetrics() {

        // densityDpi / 160 gives the scale factor. For example, 480 dpi gives 3.0, so EIGHT_DP is
        // 24. The int cast truncates: 213 dpi gives 8 × 1.33125 = 10.65, which becomes 10.
        EIGHT_DP = (int) (8 * (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }
}
