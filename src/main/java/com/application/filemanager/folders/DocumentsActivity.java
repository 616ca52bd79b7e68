/*
 * Shows two DocTextFragment pages, documents and text files, in a tabbed pager, both fed from the
 * lists in the shared Data instance. The view switch button flips the global FileUtils.isGridView
 * and tells both pages. Selection start, end and select-all are also passed to both pages. Each
 * finished file action runs the documents scan again through FetchData, and onUpdate stores the
 * new lists in Data before the pages redraw.
 */
package com.application.filemanager.folders;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.filemanager.R;
import com.application.filemanager.custom.Data;
import com.application.filemanager.custom.MediaData;
import com.application.filemanager.custom.appbackup.TabsAdapter;
import com.application.utils.FileUtils;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Documents and text files from Data, on two DocTextFragment pages, with the file actions.
 */
public class DocumentsActivity extends AppActionBar implements View.OnClickListener, FetchData.IProgressUpdate {
    public ImageButton btn_switchview;
    private DocTextFragment docFragment;
    private DocTextFragment textFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        setAppActionBar(getString(R.string.documents));
        btn_switchview = findViewById(R.id.btn_switchview);
        btn_switchview.setOnClickListener(this);
        // True marks the documents page and false the text page; their order in the list below
        // makes them tab 0 and tab 1.
        docFragment = new DocTextFragment(true);
        textFragment = new DocTextFragment(false);
        ViewPager pager = findViewById(R.id.viewpager);
        pager.setAdapter(new TabsAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(docFragment, textFragment)));
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);
        // The tab titles are set after setupWithViewPager, which creates the tabs from the
        // adapter.
        tabs.getTabAt(0).setText(R.string.documents);
        tabs.getTabAt(1).setText(R.string.text_files);
        setAllDOCTEXTFiles();
    }

    @Override
    public void onClick(View v) {
        // Both pages read the same global flag, so they switch together and the button state
        // follows it.
        FileUtils.isGridView = !FileUtils.isGridView;
        docFragment.changeView();
        textFragment.changeView();
        btn_switchview.setSelected(FileUtils.isGridView);
    }

    /**
     * A long press starts the selection: taps then select on both pages.
     */
    public void activateSelection() {
        btn_switchview.setVisibility(View.INVISIBLE);
        docFragment.activateSelectListener();
        textFragment.activateSelectListener();
    }

    @Override
    public void onDestroyActionMode() {
        btn_switchview.setVisibility(View.VISIBLE);
        docFragment.clearSelection();
        textFragment.clearSelection();
    }

    @Override
    public void onSelectUnselect(boolean select) {
        // Both lists are changed in Data directly, and each page then redraws through onSelectAll.
        for (List<MediaData> list : new List[]{Data.getInstance().getList(), Data.getInstance().getTextList()}) {
            for (MediaData mediaData : list) {
                mediaData.setStatus(select);
            }
        }
        docFragment.onSelectAll();
        textFragment.onSelectAll();
    }

    @Override
    public void onFileDelete(HashSet<File> selectedFiles) {
        // Every file action ends the same way: the lists are rebuilt from a new scan rather than
        // patched.
        reload();
    }

    @Override
    public void onFileCopied(Set<File> files) {
        reload();
    }

    @Override
    public void onFileMoved(Set<File> files) {
        reload();
    }

    @Override
    public void onFileRename(int fileIndex, String name) {
        reload();
    }

    @Override
    public void onFileExtract(File f) {
        reload();
    }

    private void reload() {
        // Runs the DOCUMENTS scan off the main thread; its result arrives in onUpdate.
        new FetchData(this, this).execute(FetchData.DOCUMENTS);
    }

    @Override
    public void onUpdate(int type, List<MediaData> mediaData, String title, List<MediaData> mediaDataList) {
        // Both lists in Data are replaced before the pages refresh from them.
        Data.getInstance().setList(mediaData);
        Data.getInstance().setTextList(mediaDataList);
        setAllDOCTEXTFiles();
        docFragment.removeView();
        textFragment.removeView();
    }
}
