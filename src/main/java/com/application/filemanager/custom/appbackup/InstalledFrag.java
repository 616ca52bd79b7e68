/*
 * Lists installed apps with checkboxes and backs up the checked ones by copying each non-system
 * app's APK file. The copy runs in the AsyncTask Gen behind a progress dialog. It goes to
 * AppBackupActivity.PATH, or to the app cache directory when external storage is not mounted. When
 * the copy ends, the host is notified through BackupComplete and a result message is shown. Then
 * the checks are cleared and the copied rows are labelled archived, using the positions getList
 * stored in selected_postns. The host activity must implement BackupComplete, ReloadInterface and
 * the adapter's onCheckChange.
 */
package com.application.filemanager.custom.appbackup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.app.filemanager.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class InstalledFrag extends Fragment implements View.OnClickListener {

    /**
     * Public, so outside code can read or reset the selection directly.
     */
    public InstalledAdapter apkAdapter;
    private List<AppInfo> packageList;
    public ImageButton btn_selectall;
    private ImageButton btn_reload;
    private Button btn_backup;
    private ListView installed_list;
    private BackupComplete backupComplete;
    private ReloadInterface reloadInterface;
    private List<AppInfo> selected;
    /**
     * Filled by getList, pruned in Gen when an app's copy fails, and read by updateSelectedStatus
     * after the backup.
     */
    private List<Integer> selected_postns = new ArrayList<Integer>();

    /**
     * Keeps the caller's list object; reloadFrag replaces it.
     */
    public InstalledFrag(List<AppInfo> packageList) {
        this.packageList = packageList;

    }

    /**
     * The system rebuilds the fragment with this one after a rotation or a restore.
     */
    public InstalledFrag() {
        this(new ArrayList<AppInfo>());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.appbackup_installedfrag, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here, before onCreateView hands it to the list. The activity is passed as the
        // context the adapter casts to onCheckChange.
        apkAdapter = new InstalledAdapter(getActivity(), packageList);
        // Both casts throw if the host activity lacks either interface.
        backupComplete = (BackupComplete) activity;
        reloadInterface = (ReloadInterface) activity;
    }

    private void initViews(View view) {
        btn_backup = (Button) view.findViewById(R.id.btn_backup);
        btn_selectall = (ImageButton) view.findViewById(R.id.btn_selectall);
        btn_reload = (ImageButton) view.findViewById(R.id.btn_reload);

        btn_backup.setOnClickListener(this);
        btn_selectall.setOnClickListener(this);
        btn_reload.setOnClickListener(this);

        installed_list = (ListView) view.findViewById(R.id.installed_list);
        installed_list.setAdapter(apkAdapter);
        // A row tap flips the flag, mirrors it onto the row's checkbox, moves the counter by one
        // and reports the count.
        installed_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                InstalledAdapter.InstallHolder tag = (InstalledAdapter.InstallHolder) view.getTag();
                boolean checked = !apkAdapter.isChecked(position);
                apkAdapter.setChecked(position, checked);
                tag.app_select.setChecked(apkAdapter.isChecked(position));

                if (checked)
                    apkAdapter.selected_counter++;
                else
                    apkAdapter.selected_counter--;

                apkAdapter.checkChange();
            }
        });
    }


    public void clearSelection() {
        apkAdapter.fillCheckbox(false);
    }

    @Override
    public void onClick(View view) {
        if (view == btn_selectall) {

            selectAll();
        } else if (view == btn_reload){

            reloadInterface.reloadFrag(AppConstant.FRAG_INSTALL);
        }else if (view == btn_backup) {

            extractList();
        }

    }

    /**
     * Toggles as in the archived tab: an unselected button checks every row, becomes selected and
     * returns true.
     */
    public boolean selectAll() {

        updateAllCheckbox(!btn_selectall.isSelected());
        btn_selectall.setSelected(!btn_selectall.isSelected());

        return btn_selectall.isSelected();
    }

    /**
     * Sets only the button's look and leaves the row checks unchanged.
     */
    public void updateSelection(boolean selection) {

        btn_selectall.setSelected(selection);
    }

    public boolean isSelected() {
        return btn_selectall.isSelected();
    }


    public void reloadFrag(List<AppInfo> packageList) {
        this.packageList = packageList;
        // setList may only queue the swap, but the counter is reset at once.
        apkAdapter.setList(packageList);
        apkAdapter.selected_counter = 0;
    }

    // back up the selected apps
    private void extractList() {
        // Taken before the task starts, so selected_postns matches the list handed to Gen.
        selected = getList();
        if (selected.size() > 0) {
            new Gen().execute(selected);
        } else {
            Utility.displayMessage(
                    getActivity(),
                    getString(R.string.pls_select));
        }
    }


    private void updateAllCheckbox(boolean state) {
        apkAdapter.fillCheckbox(state);
    }


    /**
     * Child index is position minus first visible position; a row scrolled out of view triggers a
     * full reload through the host instead.
     */
    private void updateSelectedStatus() {
        View view;
        int position;
        for (int i = 0; i < selected_postns.size(); i++) {
            position = selected_postns.get(i);
            view = installed_list.getChildAt(position - installed_list.getFirstVisiblePosition());
            if (view != null) {
                // Rebinds the visible row first, then sets its status text to archived and flags
                // the app.
                apkAdapter.getView(position, view, installed_list);
                InstalledAdapter.InstallHolder holder = (InstalledAdapter.InstallHolder) view.getTag();
                holder.app_status.setText(getString(R.string.archived));
                apkAdapter.setAppArchived(selected_postns.get(i));
            } else {
                reloadInterface.reloadFrag(AppConstant.FRAG_INSTALL);
            }
        }
    }

    /**
     * Rebuilds selected_postns at the same time, so both lists list the checked rows in ascending
     * order.
     */
    public List<AppInfo> getList() {
        selected_postns.clear();
        List<AppInfo> tmp = new ArrayList<AppInfo>();
        for (int i = 0; i < packageList.size(); i++) {
            if (apkAdapter.isChecked(i)) {
                tmp.add(packageList.get(i));
                selected_postns.add(i);
            }
        }
        return tmp;
    }

    public class Gen extends AsyncTask<List, String, String> {
        private ProgressDialog dialog;
        // Kept for the background thread, where the fragment may already be detached.
        private Activity activity;

        @Override
        protected void onPreExecute() {
            // Read on the UI thread before the work starts, so doInBackground and onPostExecute
            // can use it.
            activity = getActivity();
            dialog = new ProgressDialog(getActivity());
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setTitle(getString(R.string.gen_apk));
            dialog.setMessage(getString(R.string.apks));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(List... path) {
            List<AppInfo> apps = path[0];
            // The name of an app whose copy failed, if any.
            String failed = null;

            // The maximum is the number of apps. Each app, copied or skipped, adds one, so four
            // apps move the bar from 0 to 4.
            dialog.setMax(apps.size());
            for (final AppInfo app : apps) {
                publishProgress("1", app.getAppName());
                PackageInfo info = null;
                try {
                    info = activity.getPackageManager().getPackageInfo(
                            app.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // only non-system apps are copied
                if (info != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    File in = new File(info.applicationInfo.publicSourceDir);
                    try {
                        String name = app.getAppName();
                        File dest;
                        // Copies go to AppBackupActivity.PATH only when external storage is
                        // mounted, and to the cache directory otherwise.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED))
                            dest = new File(AppBackupActivity.PATH);
                        else
                            dest = activity.getCacheDir();

                        if (!dest.exists())
                            dest.mkdirs();
                        // The copy is named after the app name; FileOutputStream truncates any
                        // existing file of that name, so it is overwritten.
                        File copyFilePath = new File(dest.getPath() + "/" + name
                                + ".apk");
                        copyFilePath.createNewFile();
                        try (InputStream input = new FileInputStream(in);
                             OutputStream output = new FileOutputStream(
                                     copyFilePath)) {
                            // Copies in 1024-byte chunks until read returns -1 at end of file.
                            byte[] buffer = new byte[1024];
                            int bytesRead;
                            while ((bytesRead = input.read(buffer)) > 0) {
                                output.write(buffer, 0, bytesRead);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        System.out.println("MainActivity.Gen.doInBackground(...).new Runnable() {...}.run() "
                                + e);
                        // A failed app is reported and not marked as archived.
                        failed = app.getAppName();
                        // Integer.valueOf makes this remove(Object), which drops the entry holding
                        // the app's position, not the entry at that index.
                        selected_postns.remove(Integer.valueOf(packageList.indexOf(app)));
                    } catch (IOException e) {
                        System.out.println("MainActivity.Gen.doInBackground(...).new Runnable() {...}.run() "
                                + e);
                        failed = app.getAppName();
                        selected_postns.remove(Integer.valueOf(packageList.indexOf(app)));
                    }
                }
            }
            // Only the last failed name is kept; null means no copy failed.
            return failed;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Each update sends "1" as the step and the app name as the message.
            dialog.incrementProgressBy(Integer.parseInt(progress[0]));
            dialog.setMessage(progress[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();

            backupComplete.onBackupComplete();
            // A null result shows the all-done message with the path; otherwise the message names
            // the app that failed.
            Utility.displayMessage(
                    activity,
                    result == null ? activity.getString(R.string.backup_all, AppBackupActivity.PATH)
                            : activity.getString(R.string.backup_failed, result));
            // Clearing checks resets the counter but keeps selected_postns, which
            // updateSelectedStatus still uses. A fragment detached meanwhile has no rows to update.
            if (isAdded()) {
                apkAdapter.fillCheckbox(false);
                updateSelectedStatus();
            }

        }

    }

    /**
     * Implemented by the host activity, which is told once each backup run ends.
     */
    public interface BackupComplete {
        void onBackupComplete();
    }

    public void share() {
    }

}
