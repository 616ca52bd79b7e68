/*
 * An activity that lists the user's installed apps and the APK backups kept in the PATH folder, on
 * two ViewPager tabs. From these tabs the user can select, uninstall, delete, share and reload.
 * LoadData builds both lists once: it scans PATH for APKs on the UI thread, refreshes the app
 * cache database in the background, then creates the two fragments. LoadInstalled and LoadArchived
 * later rebuild one list each. Every action reads the fragments back by index, 0 for InstalledFrag
 * and 1 for ArchivedFrag. archived_packages ties the two lists together by flagging the installed
 * apps that have a backup file.
 */
package com.application.filemanager.custom.appbackup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.filemanager.R;
import com.application.BaseActivity;
import com.application.filemanager.custom.systembackup.AppPreference;
import com.application.utils.FileUtils;

import engine.app.adshandler.AHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppBackupActivity extends BaseActivity implements View.OnClickListener, onCheckChange,
        ReloadInterface, InstalledFrag.BackupComplete {
    /**
     * Filled only by LoadData.onPostExecute, with InstalledFrag at index 0 and ArchivedFrag at 1.
     * Until then it is empty, so a cast of get(0) or get(1) throws; delete and the select-all
     * handler catch this and show a wait message.
     */
    public List<Fragment> fragmentslist = new ArrayList<>();
    private TabsAdapter tabsAdapter;
    private ViewPager vpager;
    private TextView txt_backupname;
    private ImageButton btn_share;

    private LinearLayout tab_installed, tab_archived;
    private TextView txt_installed, txt_archived;
    private ProgressBar progress_bar;
    /**
     * Computed once, when the class loads, from the external storage root plus FileUtils.folders.
     * extractapk writes backups here and getArchivedFiles reads them back from here.
     */
    public static String PATH = Environment.getExternalStorageDirectory().toString() + File.separator + FileUtils.folders;


    private View archived_selector, installed_selector;
    /**
     * Raw PackageManager result from the last fetchInstalledApps pass. It is reassigned on each
     * pass, so a background task and the UI thread never share one instance.
     */
    private List<PackageInfo> all_installed_apps = new ArrayList<>();
    private List<AppInfo> archived_apps = new ArrayList<>();
    /**
     * Package name of each backup that the last scan matched. Both loaders clear it before the
     * scan, and the installed list is flagged as archived from it.
     */
    private List<String> archived_packages = new ArrayList<>();
    /**
     * Pending uninstall or delete selection. callUninstall drops its head after each request, so
     * its size is the number of packages still to uninstall.
     */
    private List<AppInfo> list;
    /**
     * Set after a backup completes. The archived tab then rescans PATH the next time it is
     * scrolled to.
     */
    private boolean anybackup;
    private List<AppInfo> installed_apps = new ArrayList<>();

    /**
     * Select-all state of each tab. onPrepareOptionsMenu and setSelectAllItem turn it into the
     * icon of the select-all menu item.
     */
    private boolean isInstallAll,isArchivedAll;
    private MenuItem selectAll;
    private AHandler aHandler;
    private LinearLayout adsbanner, adsLayout;
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppActionBar("Apps Backup");
        setContentView(R.layout.appbackup_activity_main);
        adsLayout = findViewById(R.id.adsLayout);

        // Must run before LoadData, because its onPreExecute uses progress_bar and its
        // onPostExecute uses vpager and both tab labels.
        initViews();
        paused=false;

        new LoadData().execute();
        doEngineWork();
    }
    /**
     * paused only records that the activity has been paused. onResume resets it and does
     * nothing else with it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("AppBackupActivity.onPause..." + paused);
        paused=true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("AppBackupActivity.onPause...1111" + paused);
        // The flag is only cleared and the current page logged; no list is reloaded on return.
        if(paused){
            System.out.println("2121 reload callrd "+vpager.getCurrentItem());

            paused=false;
        }
    }

    /**
     * Position 0 uninstalls the selected installed apps, starting with the first; position 1 hands
     * removal of the selected backups to ArchivedFrag. The selection is stored in list, and the
     * uninstall chain continues from there. Example: three apps selected gives callUninstall for
     * the first, then onActivityResult uninstalls the second and the third. Once list is empty,
     * onActivityResult clears the selection and reloads the installed tab. Any exception, such as
     * the fragments not existing yet, only shows a wait message.
     */
    private void delete(int position) {
        try {
            if (position == 0) {
                list = ((InstalledFrag) fragmentslist.get(0)).getList();
            } else {
                list = ((ArchivedFrag) fragmentslist.get(1)).getList();
            }
            System.out.println("AppBackupActivity.delete..."+list.size());
            // An empty selection asks the user to select something, and nothing is started.
            if (list.size() > 0) {
                if (position == 0) {
                    callUninstall(list.get(0).getPackageName());
                } else {
                    ((ArchivedFrag) fragmentslist.get(1)).deleteItemsList();
                }
            } else {
                Utility.displayMessage(AppBackupActivity.this, getString(R.string.pls_select));
            }
        }catch (Exception e){
            Utility.displayMessage(AppBackupActivity.this, "Please Wait for load!");
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void callUninstall(String packname) {
        try {
            Uri packageUri = Uri.parse("package:" + packname);
            Intent in = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
            in.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            if (vpager.getCurrentItem() == 0) {
                startActivityForResult(in, 0);
            }
            list.remove(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Packages remain, so the next one is uninstalled; the chain ends only when list is
            // empty.
            if (list.size() > 0) {
                callUninstall(list.get(0).getPackageName());
            } else {
                System.out.println("2121 onactvrest");
                ((InstalledFrag) fragmentslist.get(0)).clearSelection();
                reloadFrag(AppConstant.FRAG_INSTALL);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newbackupsmenu, menu);
        return true;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean onPrepareOptionsMenu(Menu menu) {

        menu.findItem(R.id.backupmenu_reload).setVisible(true);

        selectAll = menu.findItem(R.id.backupmenu_selectall);
        menu.findItem(R.id.backupmenu_share).setVisible(vpager.getCurrentItem() == 1);


        if (vpager.getCurrentItem() == 0) {
            menu.findItem(R.id.backupmenu_delete).setVisible(true);
            if (fragmentslist.size() > 0) {
                isInstallAll = ((InstalledFrag) fragmentslist.get(0)).isSelected();
            }
            if (isInstallAll) {
                selectAll.setIcon(R.drawable.ic_menu_check_w);
                selectAll.setIconTintList(ColorStateList.valueOf(getResources().getColor(app.pnd.adshandler.R.color.black)));
            } else {
                selectAll.setIcon(R.drawable.ic_menu_uncheck);
                selectAll.setIconTintList(ColorStateList.valueOf(getResources().getColor(app.pnd.adshandler.R.color.black)));
            }

        } else if (vpager.getCurrentItem() == 1) {
            menu.findItem(R.id.backupmenu_delete).setVisible(true);
            if (fragmentslist.size() > 0) {
                isArchivedAll = ((ArchivedFrag) fragmentslist.get(1)).isSelected();
            }
            if (isArchivedAll) {
                selectAll.setIcon(R.drawable.ic_menu_check_w);
                selectAll.setIconTintList(ColorStateList.valueOf(getResources().getColor(app.pnd.adshandler.R.color.black)));
            } else {
                selectAll.setIcon(R.drawable.ic_menu_uncheck);
                selectAll.setIconTintList(ColorStateList.valueOf(getResources().getColor(app.pnd.adshandler.R.color.black)));
            }
        }
        // mutate gives each icon its own drawable state, so the color filter applied here does not
        // tint the same drawable used elsewhere in the app.
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.textColorPrimary), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // size() == 2 means LoadData has finished, so both casts below are valid.
                if (fragmentslist != null && fragmentslist.size() == 2) {
                    if (vpager.getCurrentItem() == 0) {
                        InstalledFrag installedFrag = (InstalledFrag) fragmentslist.get(0);
                        InstalledAdapter installedAdapter = installedFrag.apkAdapter;
                        if (installedAdapter.selected_counter > 0) {
                            installedAdapter.fillCheckbox(false);
                            installedFrag.btn_selectall.setSelected(false);
                            isInstallAll = false;
                        } else {
                            super.onBackPressed();
                        }
                    } else {
                        ArchivedAdapter archivedAdapter = ((ArchivedFrag)fragmentslist.get(1)).archivedAdapter;
                        if (archivedAdapter.selected_counter > 0) {
                            archivedAdapter.fillCheckbox(false);
                            isArchivedAll = false;
                        }
                        else{
                            super.onBackPressed();

                        }
                    }
                }else {
                    finish();

                }
                break;
            case R.id.backupmenu_selectall:
                try {
                    if (vpager.getCurrentItem() == 0) {
                        isInstallAll = ((InstalledFrag) fragmentslist.get(0)).selectAll();
                    } else if (vpager.getCurrentItem() == 1) {
                        isArchivedAll = ((ArchivedFrag) fragmentslist.get(1)).selectAll();
                    }
                    // Only the icon is updated here. The tint set in onPrepareOptionsMenu stays
                    // until the menu is prepared again.
                    setSelectAllItem();
                } catch (Exception e) {
                    Utility.displayMessage(AppBackupActivity.this, "Please Wait load!");
                }
                break;

            case R.id.backupmenu_delete:
                // Any page other than 0 is treated as the archived tab.
                int position = vpager.getCurrentItem() == 0 ? 0 : 1;
                System.out.println("AppBackupActivity.onOptionsItemSelected.." + position + "  " + vpager.getCurrentItem() + " " + 0);
                delete(position);
                break;
            case R.id.backupmenu_share:
                share();
                break;
            case R.id.backupmenu_reload:
                // vpager.getCurrentItem() is passed as reloadFrag's position, so page 0 must match
                // AppConstant.FRAG_INSTALL for the installed tab to be reloaded.
                reloadFrag(vpager.getCurrentItem());
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setSelectAllItem() {
        // selectAll stays null until the menu has been prepared at least once, and until then this
        // does nothing.
        if (selectAll != null) {
            if (vpager.getCurrentItem() == 0) {
                if (isInstallAll) {
                    selectAll.setIcon(R.drawable.ic_menu_check_w);
                } else {
                    selectAll.setIcon(R.drawable.ic_menu_uncheck);
                }
            } else if (vpager.getCurrentItem() == 1) {
                if (isArchivedAll) {
                    selectAll.setIcon(R.drawable.ic_menu_check_w);
                } else {
                    selectAll.setIcon(R.drawable.ic_menu_uncheck);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void setAppActionBar(String title) {
        // getSupportActionBar is called before setContentView, so it assumes the theme supplies an
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // The first back press with any selection clears the selection, and only a press with
        // nothing selected leaves. Before both fragments exist, back leaves at once.
        if (fragmentslist != null && fragmentslist.size() == 2) {
            if (vpager.getCurrentItem() == 0) {
                InstalledFrag installedFrag = (InstalledFrag) fragmentslist.get(0);
                InstalledAdapter installedAdapter = installedFrag.apkAdapter;
                if (installedAdapter.selected_counter > 0) {
                    installedAdapter.fillCheckbox(false);
                    // On the installed tab, the fragment's select-all button is also reset; the
                    // archived branch has no such step.
                    installedFrag.btn_selectall.setSelected(false);
                    isInstallAll = false;
                }
                else{
                    super.onBackPressed();

                }
            } else {
                ArchivedAdapter archivedAdapter = ((ArchivedFrag)fragmentslist.get(1)).archivedAdapter;
                if (archivedAdapter.selected_counter > 0) {
                    archivedAdapter.fillCheckbox(false);
                    isArchivedAll = false;
                }
                else{
                    super.onBackPressed();

                }
            }
        }else {
            super.onBackPressed();

        }
    }

    @SuppressLint("ResourceAsColor")
    private void initViews() {
        vpager = findViewById(R.id.vpager);
        tab_archived = findViewById(R.id.tab_archived);
        tab_installed = findViewById(R.id.tab_installed);
        txt_installed = findViewById(R.id.txt_installed);
        txt_archived = findViewById(R.id.txt_archived);
        progress_bar = findViewById(com.facebook.R.id.progress_bar);
        // SRC_IN tints the progress drawable with the accent color while keeping its shape.
        progress_bar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.accent_color), android.graphics.PorterDuff.Mode.SRC_IN);
        txt_backupname = findViewById(R.id.txt_backupname);
        txt_backupname.setText(getString(R.string.backup_app));
        btn_share = findViewById(R.id.btn_share);

        archived_selector = findViewById(R.id.archived_selector);
        installed_selector = findViewById(R.id.installed_selector);

        tab_archived.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        tab_installed.setOnClickListener(this);

        vpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a drag and once after the page settles.
                // Its position is the leftmost visible page, so the highlight switches while the
                // user is still dragging.
                invalidateOptionsMenu();
                if (position == 0) {
                    activateInstall();
                } else if (position == 1) {
                    activateArchived();
                    // anybackup is set by onBackupComplete and cleared when the rescan starts.
                    // Reaching the archived tab after a new backup therefore rescans the folder
                    // once, however many scroll callbacks follow.
                    if(anybackup){
                        anybackup=false;

                        new LoadArchived().execute();

                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Each settled page change calls ads_showFullAds, including changes made by
                // tapping a tab.
                ads_showFullAds();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Copies the app's public APK to PATH/<packageName>.apk, or to the cache directory when
     * external storage is not mounted. An existing file with that name is kept and not
     * overwritten. The return value is the PATH folder string, or null when the copy fails with an
     * I/O error, which deletes the partial file.
     */
    public String extractapk(PackageInfo pack) {
        File sourceLocation = new File(pack.applicationInfo.publicSourceDir);
        String packagename = pack.packageName;
        File temp = null;
        try {
            File outputFile = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                outputFile = new File(PATH);
            } else {
                outputFile = getCacheDir();
            }

            if (!outputFile.exists()) {
                outputFile.mkdirs();
            }
            // The file name is the package name, so each app has at most one backup in the folder,
            // whatever its version.
            temp = new File(outputFile.getPath() + "/" + packagename + ".apk");

            if (!temp.exists()) {
                temp.createNewFile();
                try (InputStream in = new FileInputStream(sourceLocation);
                     OutputStream out = new FileOutputStream(temp)) {
                    // Copies in 1 KB chunks. read returns -1 at end of stream, and the loop also
                    // stops on a 0-byte read.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }

                System.out.println("File Copied");
            }

        } catch (FileNotFoundException fnfe1) {
            System.out.println("AppBackupActivity.extractapk() " + fnfe1);
            // A partial copy is dropped, so that the next call copies the file again.
            temp.delete();
            return null;
        } catch (IOException e) {
            System.out.println("AppBackupActivity.extractapk() " + e);
            temp.delete();
            return null;
        }
        return PATH;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The tabs only move the pager; highlighting and any archived rescan happen in the page
        // listener.
        if (v == tab_installed) {
            vpager.setCurrentItem(0);
        } else if (v == tab_archived) {
            vpager.setCurrentItem(1);
        } else if (v == btn_share) {
            share();
        }
    }

    /**
     * The share targets are the current tab's selected items. The MIME type comes from the
     * extension of the first path only. Example: a path ending in .apk gives the extension apk,
     * which is then looked up in MimeTypeMap. A null lookup result falls back to the APK type in
     * multiShare. An empty selection shows a message and shares nothing.
     */
    private void share() {
        int current_item = vpager.getCurrentItem();
        String mime_type = "application/vnd.android.package-archive";
        if (current_item == 0) {
            List<AppInfo> list = ((InstalledFrag) fragmentslist.get(0)).getList();
            if (list.size() > 0) {
                List<String> path = new ArrayList<String>();
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                String fileNameExtension = MimeTypeMap.getFileExtensionFromUrl(list.get(0).getPath());
                // getMimeTypeFromExtension returns null for an unknown or empty extension;
                // multiShare handles that case.
                mime_type = myMime.getMimeTypeFromExtension(fileNameExtension);
                for (AppInfo obj : list) {
                    path.add(obj.getPath());
                }
                multiShare(path, mime_type);
            } else {
                Utility.displayMessage(AppBackupActivity.this, getString(R.string.pls_select));
            }
        } else if (current_item == 1) {
            List<AppInfo> list = ((ArchivedFrag) fragmentslist.get(1)).getList();
            if (list.size() > 0) {
                List<String> path = new ArrayList<String>();
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                String fileNameExtension = MimeTypeMap.getFileExtensionFromUrl(list.get(0).getPath());
                mime_type = myMime.getMimeTypeFromExtension(fileNameExtension);
                for (AppInfo obj : list) {
                    path.add(obj.getPath());
                }
                multiShare(path, mime_type);
            } else {
                Utility.displayMessage(AppBackupActivity.this, getString(R.string.pls_select));
            }
        }

    }

    /**
     * Bold text and a visible underline mark the active tab; the other tab is reset, so exactly
     * one is highlighted.
     */
    private void activateInstall() {
        txt_installed.setTypeface(Typeface.DEFAULT_BOLD);
        installed_selector.setVisibility(View.VISIBLE);
        archived_selector.setVisibility(View.GONE);
        txt_archived.setTypeface(Typeface.DEFAULT);
    }

    private void activateArchived() {
        txt_archived.setTypeface(Typeface.DEFAULT_BOLD);
        archived_selector.setVisibility(View.VISIBLE);
        installed_selector.setVisibility(View.GONE);
        txt_installed.setTypeface(Typeface.DEFAULT);
    }

    @SuppressLint("NewApi")
    private void multiShare(List<String> pathlist, String mimetype) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setType("application");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Files to Share");

        if (mimetype != null) {
            sendIntent.setType(mimetype);
        } else {
            sendIntent.setType("application/vnd.android.package-archive");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ArrayList<Uri> fileUris = new ArrayList<Uri>();
            for (String path : pathlist) {
                File file = new File(path);
                file.setReadable(true, false);
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                fileUris.add(uri);
            }
            sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);

        } else {
            ArrayList<Uri> fileUris = new ArrayList<Uri>();
            for (String path : pathlist) {
                File file = new File(path);
                file.setReadable(true, false);
                Uri uri = Uri.fromFile(file);
                fileUris.add(uri);
            }
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        }
        // Request code 101 is ignored by onActivityResult, so nothing follows the share.
        startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.share)), 101);
    }

    // Archived & Installed Count
    @Override
    public void oncheckchange(int pos, int count) {
        if (pos == AppConstant.FRAG_INSTALL) {
            txt_installed.setText(String.format(getString(R.string.installed_count), "(" + count + "/" + installed_apps.size() + ")"));
        } else if (pos == AppConstant.FRAG_ARCHIVED) {
            txt_archived.setText(String.format(getString(R.string.archived_count), "(" + count + "/" + archived_apps.size() + ")"));
        }
    }

    // Fetch Installed Apps
    private void fetchInstalledApps() {
        // Runs on a background thread from LoadData and LoadInstalled. It writes only to the
        // database and a preference; the UI lists are read back from the database afterwards, in
        // onPostExecute.
        AppCacheDBHelper helper = AppCacheDBHelper.getInstance(AppBackupActivity.this);
        // GET_PERMISSIONS fills requestedPermissions on each PackageInfo.
        all_installed_apps = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo app_info : all_installed_apps) {
            boolean system = Utility.isSystemPackage(app_info);
            String[] perms = app_info.requestedPermissions;
            // System packages are skipped, so only user apps reach the cache.
            if (!system) {
                try {
                    System.out.println("<<<checking fetch apps");
                    // A new app, or a new version of one, replaces its installed rows.
                    AppInfo info = helper.createAppInfo(app_info, getPackageManager());
                    if (!helper.isApkInstalled(info)) {
                        helper.removeApp(info.getPackageName());
                        helper.insertApp(info);
                    }
                } catch (Exception e) {
                    System.out.println("<<<checking " + "AppBackupActivity.fetchApps() " + e);
                }
            }
        }
        // An app uninstalled since keeps its rows for its backups, marked not installed.
        for (AppInfo info : helper.fetchAppList(true)) {
            if (!Utility.isPackageInstalled(this, info.getPackageName()))
                helper.updateAppInstallStatus(info, false);
        }
        // Set only after both passes over the cache have finished without throwing out of the
        // method.
        AppPreference.getInstance(AppBackupActivity.this).setfetchInfo(true);
    }

    /**
     * Lists PATH without recursing and keeps each .apk that PackageManager can parse and that has
     * a cached AppInfo. The path on that AppInfo is set to the file. Each match also adds its
     * package to archived_packages as a side effect, so callers clear that list first. A parsed
     * APK with no cache row is skipped silently. An unparsable one posts a reload message through
     * runOnUiThread, because this can run on a background thread.
     */
    private List<AppInfo> getArchivedFiles() {
        List<AppInfo> archive_list = new ArrayList<>();
        File f = new File(PATH);
        File[] files = f.listFiles();
        // listFiles returns null when PATH does not exist or cannot be read, and the result is
        // then an empty list.
        if (files != null) {
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file != null) {
                        if (file.isFile()) {
                            if (file.getAbsolutePath().endsWith(".apk")) {
                                PackageInfo info = getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_PERMISSIONS);
                                if (info != null) {
                                    AppInfo archApp = AppCacheDBHelper.getInstance(AppBackupActivity.this).getAppInfobyPackage(info.packageName);

                                    if (archApp != null) {
                                        archApp.setPath(file.getAbsolutePath());
                                        archive_list.add(archApp);
                                        // get Package name
                                        archived_packages.add(archApp.getPackageName());
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Utility.displayMessage(AppBackupActivity.this, getString(R.string.reload));
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        }
        sort(archive_list);
        return archive_list;
    }

    /**
     * Sorts in place by app name with String.compareTo, which is case-sensitive. Example: "Zoom"
     * sorts before "alarm", because uppercase letters come before lowercase ones.
     */
    private void sort(List<AppInfo> objectlist) {
        if (objectlist.size() > 0) {
            Collections.sort(objectlist, new Comparator<AppInfo>() {
                public int compare(AppInfo obj1, AppInfo obj2) {
                    return obj1.getAppName().compareTo(obj2.getAppName());
                }
            });
        }
    }

    @Override
    public void onBackupComplete() {
        anybackup=true;
        ((InstalledFrag)fragmentslist.get(0)).updateSelection(false);
        invalidateOptionsMenu();
    }

    @Override
    public void reloadFrag(int position) {
        if (position == AppConstant.FRAG_INSTALL) {
            new LoadInstalled().execute();
        } else {
            new LoadArchived().execute();
        }
        System.out.println("01105...111.." + archived_apps.size());
    }

    /**
     * Meant to run once, from onCreate. It appends the two fragments, and fragmentslist holds both
     * only after it completes. The archive scan runs in onPreExecute, so archived_packages is
     * complete before onPostExecute flags the installed apps.
     */
    private class LoadData extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setIndeterminate(true);
            progress_bar.setVisibility(View.VISIBLE);
            installed_apps.clear();
            archived_apps.clear();
            archived_packages.clear();
            archived_apps.addAll(getArchivedFiles());

        }

        @Override
        protected Void doInBackground(Void... voids) {

            //will be called in background thread
            // The package cache follows the apps installed and uninstalled since the last load.
            fetchInstalledApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // installed_apps is replaced with the database's list, so the earlier clear only
            // empties the old instance.
            installed_apps = AppCacheDBHelper.getInstance(AppBackupActivity.this).fetchAppList(true);
            for (AppInfo info : installed_apps) {
                boolean archived = archived_packages.contains(info.getPackageName());
                info.setAppArchived(archived);
            }
            // Sorted before the fragments are built, so both tabs open in name order.
            sort(installed_apps);
            progress_bar.setIndeterminate(false);
            progress_bar.setVisibility(View.GONE);
            txt_installed.setText(getString(R.string.installed) + "(0/" + installed_apps.size() + ")");
            txt_archived.setText(getString(R.string.archived) + "(0/" + archived_apps.size() + ")");
            fragmentslist.add(new InstalledFrag(installed_apps));
            fragmentslist.add(new ArchivedFrag(archived_apps));
            tabsAdapter = new TabsAdapter(getSupportFragmentManager(),fragmentslist);
            vpager.setAdapter(tabsAdapter);


        }
    }
    /**
     * Rebuilds only the installed list. The archived flags reuse archived_packages from the last
     * archive scan, and the list is handed to the existing fragment at index 0, which must already
     * be there.
     */
    private class LoadInstalled extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setIndeterminate(true);
            progress_bar.setVisibility(View.VISIBLE);
            installed_apps.clear();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            //will be called in background thread
            // The package cache follows the apps installed and uninstalled since the last load.
            fetchInstalledApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A fresh list object replaces installed_apps, and that object is handed to the
            // fragment below.
            installed_apps = AppCacheDBHelper.getInstance(AppBackupActivity.this).fetchAppList(true);
            for (AppInfo info : installed_apps) {
                boolean archived = archived_packages.contains(info.getPackageName());
                info.setAppArchived(archived);
            }
            sort(installed_apps);

            progress_bar.setIndeterminate(false);
            progress_bar.setVisibility(View.GONE);
            txt_installed.setText(getString(R.string.installed) + "(0/" + installed_apps.size() + ")");
            ((InstalledFrag) fragmentslist.get(0)).reloadFrag(installed_apps);

        }
    }
    /**
     * Clears the archive lists on the UI thread, then scans PATH in the background.
     * archived_packages is refilled from that background thread. The result is appended to the
     * same archived_apps object, which is then handed to the fragment at index 1.
     */
    class LoadArchived extends AsyncTask<Void,Void, List<AppInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setIndeterminate(true);
            progress_bar.setVisibility(View.VISIBLE);
            archived_apps.clear();
            archived_packages.clear();
        }

        @Override
        protected List<AppInfo> doInBackground(Void... voids) {
            return getArchivedFiles();
        }

        @Override
        protected void onPostExecute(List<AppInfo> appInfos) {
            super.onPostExecute(appInfos);
            // archived_apps was cleared in onPreExecute, so after this append it holds only the
            // new scan.
            archived_apps.addAll(appInfos);

            progress_bar.setIndeterminate(false);
            progress_bar.setVisibility(View.GONE);
            txt_archived.setText(getString(R.string.archived) + "(0/" + archived_apps.size() + ")");
            ( (ArchivedFrag) fragmentslist.get(1)).reloadFrag(archived_apps);
            // Clearing here too means a manual reload also uses up a pending rescan request from
            // onBackupComplete.
            anybackup=false;
        }
    }

    /**
     * The banner is made visible and filled only when a network connection exists; otherwise it
     * keeps its layout visibility.
     */
    private void doEngineWork() {

        aHandler = AHandler.getInstance();
        adsbanner = findViewById(R.id.adsbanner);
        if (FileUtils.isNetworkConnected(this)) {
            adsbanner.setVisibility(View.VISIBLE);
            ads_bannerHeader(adsbanner);
        }
    }

}
