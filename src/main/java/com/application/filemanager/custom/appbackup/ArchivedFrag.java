/*
 * Lists archived app backups with a checkbox per row and lets the user install the checked ones or
 * delete their files. ArchivedAdapter holds the check flags and a public selected_counter, and
 * both this fragment and the adapter change them. The adapter is created in onAttach, before
 * onCreateView attaches it to the ListView. getList records the checked positions in
 * selected_postns, and updateSelectedStatus later uses them to relabel those rows. The host
 * activity must implement ReloadInterface, which handles full reloads of this tab.
 */
package com.application.filemanager.custom.appbackup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.filemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArchivedFrag extends Fragment implements View.OnClickListener {

    private List<AppInfo> appInfos = new ArrayList<AppInfo>();
    public ArchivedAdapter archivedAdapter;
    private Button btn_restore;
    private ImageButton btn_reload, btn_selectall;
    private ListView archived_list;
    private List<Boolean> selection;
    private TextView txt_no_backup;
    /**
     * Static, so every instance shares it; it holds the apps passed to the installer by the latest
     * restore.
     */
    protected static List<AppInfo> selected = new ArrayList<AppInfo>();
    private ReloadInterface reloadInterface;
    /**
     * Indices into appInfos of the checked rows, kept in step with the list getList returns, so
     * entry k of one matches entry k of the other.
     */
    private List<Integer> selected_postns = new ArrayList<Integer>();

    /**
     * Keeps the caller's list object itself, so the removals in deleteItemsList also change the
     * caller's list.
     */
    public ArchivedFrag(List<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }

    /**
     * The system rebuilds the fragment with this one after a rotation or a restore.
     */
    public ArchivedFrag() {
        this(new ArrayList<AppInfo>());
    }

    /**
     * Uses views and the adapter, so it may only run after onAttach and onCreateView. The counter
     * is reset here because the adapter is given a whole new list.
     */
    public void reloadFrag(List<AppInfo> appInfos) {
        this.appInfos = appInfos;
        // The empty-state text shows again when the list becomes empty.
        txt_no_backup.setVisibility(appInfos.size() > 0 ? View.GONE : View.VISIBLE);
        archivedAdapter.setList(appInfos);
        archivedAdapter.selected_counter = 0;
    }

    /**
     * Fills every check with the opposite of the button's current state, then flips the button.
     * For example, an unselected button checks all rows and the method returns true.
     */
    public boolean selectAll() {
        updateAllCheckbox(!btn_selectall.isSelected());
        btn_selectall.setSelected(!btn_selectall.isSelected());
        return btn_selectall.isSelected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        selection = new ArrayList<Boolean>();
        View view = inflater.inflate(R.layout.appbackup_archivedfrag, container, false);

        // initView hands the list archivedAdapter, which onAttach must already have created.
        initView(view);
        // A non-empty list hides the empty-state text; otherwise the text keeps the visibility set
        // in the layout.
        if (appInfos.size() > 0)
            txt_no_backup.setVisibility(View.GONE);
        return view;
    }

    private void initView(View view) {
        btn_restore = (Button) view.findViewById(R.id.btn_restore);
        btn_selectall = (ImageButton) view.findViewById(R.id.btn_selectall);
        btn_reload = (ImageButton) view.findViewById(R.id.btn_reload);
        archived_list = (ListView) view.findViewById(R.id.archived_list);
        txt_no_backup = (TextView) view.findViewById(R.id.txt_no_backup);

        btn_restore.setOnClickListener(this);
        btn_selectall.setOnClickListener(this);
        btn_reload.setOnClickListener(this);

        archived_list.setAdapter(archivedAdapter);
        // A row tap flips that row's flag in the adapter, copies it to the row's checkbox through
        // the view holder, moves the counter by one and reports the new count.
        archived_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                ArchivedAdapter.ArchivedViewHolder tag = (ArchivedAdapter.ArchivedViewHolder) view.getTag();
                boolean checked = !archivedAdapter.isChecked(position);
                archivedAdapter.setChecked(position, checked);
                tag.app_select.setChecked(archivedAdapter.isChecked(position));

                if (checked)
                    archivedAdapter.selected_counter++;
                else
                    archivedAdapter.selected_counter--;

                archivedAdapter.checkChange();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        archivedAdapter = new ArchivedAdapter(getActivity(), appInfos, selection);
        // The host activity must implement ReloadInterface; otherwise this cast throws when the
        // fragment attaches.
        reloadInterface = (ReloadInterface) activity;
    }

    public void clearSelection() {
        archivedAdapter.fillCheckbox(false);
    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by comparing view references.
        if (view == btn_restore)
            extractList();
        else if (view == btn_reload)
            reloadInterface.reloadFrag(AppConstant.FRAG_ARCHIVED);
        else if (view == btn_selectall)
            selectAll();
    }

    private void extractList() {
        // getList reads the check flags and fills selected_postns, so it must run before
        // fillCheckbox below changes the flags.
        selected = getList();
        if (selected.size() > 0) {
            archivedAdapter.fillCheckbox(false);
            // Starts an install for each selected APK path, one after another.
            for (AppInfo app : selected)
                Utility.installApk(getActivity(), app.getPath());

            updateSelectedStatus();
            btn_selectall.setSelected(false);
            getActivity().invalidateOptionsMenu();
        } else
            Utility.displayMessage(getActivity(), getString(R.string.pls_select));
    }

    private void updateSelectedStatus() {
        View view;
        int position;
        for (int i = 0; i < selected_postns.size(); i++) {
            position = selected_postns.get(i);
            // A list child index is the adapter position minus the first visible position. For
            // example, position 12 with row 10 at the top gives child 2. Off-screen rows give null
            // and fall back to a full reload through the host.
            view = archived_list.getChildAt(position - archived_list.getFirstVisiblePosition());
            if (view != null) {
                // Rebinds the visible row first, then overrides its status text.
                archivedAdapter.getView(position, view, archived_list);
                ArchivedAdapter.ArchivedViewHolder holder = (ArchivedAdapter.ArchivedViewHolder) view.getTag();
                holder.app_status.setText(getString(R.string.installed));
                archivedAdapter.setAppInstalled(selected_postns.get(i));
            } else {
                reloadInterface.reloadFrag(AppConstant.FRAG_ARCHIVED);
            }
        }
    }

    public boolean isSelected() {
        return btn_selectall.isSelected();
    }

    private void updateAllCheckbox(boolean state) {
        archivedAdapter.fillCheckbox(state);
    }

    public List<AppInfo> getList() {
        selected_postns.clear();
        List<AppInfo> tmp = new ArrayList<AppInfo>();
        for (int i = 0; i < appInfos.size(); i++) {
            if (archivedAdapter.isChecked(i)) {
                tmp.add(appInfos.get(i));
                selected_postns.add(i);
            }
        }

        return tmp;
    }


    /**
     * Walks backwards so that remove(i) never shifts an index still to be checked. For example,
     * with rows 0 and 2 checked out of three: i=2 is removed, i=1 is kept, then i=0 is removed.
     * Files are matched by comparing full paths.
     */
    public void deleteItemsList() {
        selected_postns.clear();
        File f = new File(AppBackupActivity.PATH);
        File[] files = f.listFiles();
        for (int i = appInfos.size() - 1; i >= 0; i--) {
            System.out.println("ArchivedFrag.deleteItemsList..." + archivedAdapter.isChecked(i));
            if (archivedAdapter.isChecked(i)) {
                AppInfo appInfo = appInfos.get(i);
                for (int j = 0; j < files.length; j++) {
                    if (files[j].getPath().equals(appInfo.getPath())) {
                        files[j].delete();

                    }
                }
                appInfos.remove(i);
            }
        }
        // Clears the selected flag on every app that is left.
        for (int j = 0; j < appInfos.size(); j++)
            appInfos.get(j).setSelected(false);

        archivedAdapter.setList(appInfos);
        reloadInterface.reloadFrag(AppConstant.FRAG_ARCHIVED);
        Toast.makeText(getActivity(), "Deletion Successfully", Toast.LENGTH_LONG).show();

    }
}
