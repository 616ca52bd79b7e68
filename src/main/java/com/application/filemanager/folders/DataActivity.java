/*
 * Shows one page of files from the shared Data list in a list view and a grid view inside a
 * ViewSwitcher, and hands file actions to AppActionBar. A tap opens the entry: folders go to
 * FolderActivity, files go to an outside viewer. A long press turns on checkboxes and swaps the
 * tap listener so taps toggle selection, and each toggle is reported through setFileSelected.
 * Callbacks from AppActionBar (rename, delete, move, copy, extract, select all, end of action
 * mode) bring both the Data list and the adapter of the current mode back in line.
 * FileUtils.isGridView picks which adapter and view each step touches.
 */
package com.application.filemanager.folders;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.core.content.FileProvider;

import com.app.filemanager.R;
import com.application.filemanager.custom.Data;
import com.application.filemanager.custom.GridAdapter;
import com.application.filemanager.custom.ListAdapter;
import com.application.filemanager.custom.MediaData;
import com.application.utils.FileUtils;

import engine.app.adshandler.AHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataActivity extends AppActionBar implements View.OnClickListener {
    /**
     * Page title from the "page_type" extra. It names the action bar, and
     * onFileRemoved/onFileCopied compare it with "Downloads", "Music", "Apps", "Compressed" and
     * "PDF" to choose how to refresh.
     */
    private String pagetype;
    /**
     * Paths of the checked entries. selectFile adds the path as it is and removes it trimmed.
     */
    private ArrayList<String> mSelectedItems = new ArrayList<>();
    private ListView listView;
    private ListAdapter listadapter;
    private GridView gridView;
    private GridAdapter gridadapter;
    private ViewSwitcher viewswitcher;
    private ImageButton btn_switchview;
    private TextView nodatatextview;
    /**
     * Set from the "no_data" extra. When it is true, onCreate leaves listView, gridView, both
     * adapters and btn_switchview unset.
     */
    private boolean nodata;
    private AHandler aHandler;
    private LinearLayout adsbanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityaudio);


        pagetype = getIntent().getStringExtra("page_type");
        setAppActionBar(pagetype);
        // When the extra is missing, the page counts as having data.
        nodata = getIntent().getBooleanExtra("no_data", false);

        viewswitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);
        nodatatextview = (TextView) findViewById(R.id.nodatatextview);
        // Both adapters wrap the same Data list that fileOpenListener indexes by position, so an
        // adapter row and a Data entry share one index. The selection and refresh callbacks below
        // use the fields set here, so they depend on this branch having run.
        if (!nodata) {
            nodatatextview.setVisibility(View.GONE);
            listView = findViewById(R.id.list);
            btn_switchview = (ImageButton) findViewById(R.id.btn_switchview);
            gridView = findViewById(R.id.gridview);
            listadapter = new ListAdapter(this, Data.getInstance().getList());
            gridadapter = new GridAdapter(this, Data.getInstance().getList());
            listView.setOnItemClickListener(fileOpenListener);
            gridView.setOnItemClickListener(fileOpenListener);
            listView.setOnItemLongClickListener(fileSelectLongListener);
            gridView.setOnItemLongClickListener(fileSelectLongListener);
            listView.setAdapter(listadapter);
            gridView.setAdapter(gridadapter);
            btn_switchview.setOnClickListener(this);
            setAllMediaFiles();
        }
        else{
            // With no data only the "no data" text stays visible; the list/grid container is
            // hidden.
            viewswitcher.setVisibility(View.GONE);
        }

        // doEngineWork sets aHandler, which showFullAd needs, so it runs before any tap handler
        // can fire.
        doEngineWork();
        ads_showFullAds();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newmenu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is shown, FileUtils.selectView brings the change-view item in line
        // with the current state of viewswitcher.
        FileUtils.selectView(viewswitcher, menu.findItem(R.id.menu_changeView));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        } else if (i == R.id.menu_changeView) {
            // A full-screen ad may show before the layout switches between list and grid.
            showFullAd();
            FileUtils.changeView(viewswitcher, item);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Enters selection mode. It hides the view-switch button, turns on checkboxes in the adapter
     * of the current mode, and swaps that view's tap listener to fileSelectListener. It then
     * toggles the pressed entry. Returning true consumes the long press, so no ordinary click
     * follows it.
     */
    private AdapterView.OnItemLongClickListener fileSelectLongListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // INVISIBLE, not GONE, so the button keeps its space in the layout; clearSelection
            // shows it again.
            btn_switchview.setVisibility(View.INVISIBLE);
            MediaData currentItem = null;

            if (FileUtils.isGridView) {
                GridAdapter adapter = (GridAdapter) parent.getAdapter();
                adapter.viewCheckbox = true;
                adapter.notifyDataSetChanged();

                currentItem = adapter.getItem(position);
                // Only the view of the current mode gets the selection listener. clearSelection
                // puts fileOpenListener back on that same view.
                gridView.setOnItemClickListener(fileSelectListener);

            } else {
                ListAdapter adapter = (ListAdapter) parent.getAdapter();
                adapter.viewCheckbox = true;
                adapter.notifyDataSetChanged();

                currentItem = adapter.getItem(position);
                listView.setOnItemClickListener(fileSelectListener);
            }

            selectFile(currentItem);
            return true;
        }
    };

    /**
     * Opens the tapped entry. The entry is read straight from Data by position, not from the
     * adapter, which works because both adapters wrap that list.
     */
    private AdapterView.OnItemClickListener fileOpenListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showFullAd();
            System.out.println("<<<checking DataActivity.enclosing_method() " + Data.getInstance().getList().get(position).getMediaType());
            // media type 15 is a folder entry
            if (Data.getInstance().getList().get(position).getMediaType() == 15) {
                // A folder opens inside the app: its path goes to FolderActivity as the
                // "directory" extra.
                Intent intent = new Intent(DataActivity.this, FolderActivity.class);
                intent.putExtra("directory", Data.getInstance().getList().get(position).getMediaPath());
                startActivity(intent);
            } else {
                // Any other entry goes to openFile with its path and MIME type. The media type is
                // passed along but openFile does not use it.
                openFile(Data.getInstance().getList().get(position).getMediaPath(),
                        Data.getInstance().getList().get(position).getMediaMimeType(),
                        Data.getInstance().getList().get(position).getMediaType());
            }
        }
    };


    /**
     * Tap listener while selection is on. Each tap toggles the tapped entry, read from the adapter
     * of the current mode.
     */
    private AdapterView.OnItemClickListener fileSelectListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MediaData currentItem = null;

            if (FileUtils.isGridView) {
                GridAdapter adapter = (GridAdapter) parent.getAdapter();
                currentItem = adapter.getItem(position);
            } else {
                ListAdapter adapter = (ListAdapter) parent.getAdapter();
                currentItem = adapter.getItem(position);
            }

            selectFile(currentItem);
        }
    };

    /**
     * Toggles one entry. It flips its status, redraws the adapter of the current mode so the
     * checkbox follows, updates mSelectedItems, and reports the new state to AppActionBar through
     * setFileSelected.
     */
    private void selectFile(MediaData currentItem) {
        System.out.println("<<<checking AllBAckup DataActivity.selectFile()");
        currentItem.setStatus(!currentItem.getStatus());
        if (FileUtils.isGridView) {
            gridadapter.notifyDataSetChanged();
        } else {
            listadapter.notifyDataSetChanged();
        }
        if (currentItem.getStatus())
            mSelectedItems.add(currentItem.getMediaPath());
        else
            mSelectedItems.remove(currentItem.getMediaPath().trim());

        setFileSelected(new File(currentItem.getMediaPath()), currentItem.getStatus());

    }


    private void openFile(String mediaPath, String filetype, int mediaType) {
        File file = new File(mediaPath);
        try {
            String mimeType = filetype == null ? "*/*" : filetype;
            // From API 24 on, the file is shared as a content URI from the FileProvider with
            // authority "<package>.provider", and the read grant lets the receiving app open it.
            // Older versions pass a plain file URI.
            if(Build.VERSION.SDK_INT>=24){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri photoURI = FileProvider.getUriForFile(DataActivity.this, getPackageName() + ".provider", file);
                intent.setDataAndType(photoURI, mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
            else {
                Uri path = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW, path);
                intent.setDataAndType(path, mimeType);
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(DataActivity.this, "Oops! No Applications found to open this", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_switchview) {
            // The button is marked selected from FileUtils.changeView's return value, so its look
            // follows the mode that was switched to.
            btn_switchview.setSelected(FileUtils.changeView(viewswitcher));
        }

    }


    /**
     * Ending the action mode ends selection.
     */
    @Override
    public void onDestroyActionMode() {
        clearSelection();
    }

    /**
     * Leaves selection mode on the view of the current mode. It hides the checkboxes, puts
     * fileOpenListener back, clears the status of every adapter item, and shows the switch button
     * again. The other view and its adapter are left as they are.
     */
    private void clearSelection() {
        btn_switchview.setVisibility(View.VISIBLE);
        if (FileUtils.isGridView) {
            gridadapter.viewCheckbox = false;
            gridadapter.notifyDataSetChanged();

            gridView.setOnItemClickListener(fileOpenListener);
            for (int i = 0; i < gridadapter.getCount(); i++) {
                gridadapter.getItem(i).setStatus(false);
            }
        } else {
            listadapter.viewCheckbox = false;
            listadapter.notifyDataSetChanged();

            listView.setOnItemClickListener(fileOpenListener);
            for (int i = 0; i < listadapter.getCount(); i++) {
                listadapter.getItem(i).setStatus(false);
            }
        }
    }


    @Override
    public void onSelectUnselect(boolean select) {

        // Sets every entry in Data at once. Both adapters wrap that list, so redrawing one adapter
        // is enough to show the change.
        for (MediaData mediadata : Data.getInstance().getList()) {
            mediadata.setStatus(select);
        }

        if (FileUtils.isGridView) {
            gridadapter.notifyDataSetChanged();
        } else {
            listadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFileRename(int selectPosition, String filename) {
        // Selection is cleared before the entry is renamed, so the refreshed list shows no
        // checkboxes.
        clearSelection();
        updateFileName(selectPosition, filename);
    }

    @Override
    public void onFileDelete(HashSet<File> deletedFile) {
        clearSelection();
        if (deletedFile != null) {
            removeView(deletedFile);
        }
    }

    @Override
    public void onFileMoved(Set<File> movedFile) {
        clearSelection();
        // On the Downloads page, moved files are only dropped from the list in memory. Other pages
        // reload their whole list through FetchData.
        if (pagetype.equals("Downloads")) {
            if (movedFile != null) {
                removeView(movedFile);
            }
        } else {
            // The page title picks the number passed to FetchData.execute. Any title not listed,
            // "Photos" for one, passes 0.
            int type = 0;
            if (pagetype.equals("Music")) {
                type = 2;
            } else if (pagetype.equals("Apps")) {
                type = 4;
            } else if (pagetype.equals("Compressed")) {
                type = 10;
            } else if (pagetype.equals("PDF")) {
                type = 8;
            }
            FetchData fetchData = new FetchData(this, new FetchData.IProgressUpdate() {
                @Override
                public void onUpdate(int type, List<MediaData> mediaData, String title, List<MediaData> mediaDataList) {
                    System.out.println("<<<checking DataActivity.onFileMoved.onUpdate() " + mediaData);
                    // A null result leaves the current list on screen. Otherwise the new list
                    // replaces Data's list before the adapter of the current mode is rebound to
                    // it.
                    if (mediaData != null) {
                        Data.getInstance().setList(mediaData);
                        setAllMediaFiles();
                        if (FileUtils.isGridView)
                            gridadapter.updateList(mediaData);
                        else
                            listadapter.updateList(mediaData);
                    }
                }
            });
            fetchData.execute(type);
        }

    }

    @Override
    public void onFileCopied(Set<File> copiedFile) {
        clearSelection();
        // A copy adds no entries to the Downloads list, so that page only clears the selection.
        // Other pages reload just as onFileMoved does.
        if (!pagetype.equals("Downloads")) {
            int type = 0;
            if (pagetype.equals("Music")) {
                type = 2;
            } else if (pagetype.equals("Apps")) {
                type = 4;
            } else if (pagetype.equals("Compressed")) {
                type = 10;
            } else if (pagetype.equals("PDF")) {
                type = 8;
            }
            FetchData fetchData = new FetchData(this, new FetchData.IProgressUpdate() {
                @Override
                public void onUpdate(int type, List<MediaData> mediaData, String title, List<MediaData> mediaDataList) {
                    System.out.println("<<<checking DataActivity.onFileCopied.onUpdate() " + mediaData);
                    if (mediaData != null) {
                        Data.getInstance().setList(mediaData);
                        setAllMediaFiles();
                        if (FileUtils.isGridView)
                            gridadapter.updateList(mediaData);
                        else
                            listadapter.updateList(mediaData);
                    }
                }
            });
            fetchData.execute(type);
        }

    }


    /**
     * Writes the new name into the Data entry at selectPosition as a full path. The rest of the
     * path is taken from the old path up to and including its last "/". It then rebinds the
     * adapter of the current mode to Data's list and calls setAllMediaFiles.
     */
    public void updateFileName(int selectPosition, String filename) {
        String nameString = Data.getInstance().getList().get(selectPosition).getMediaPath();
        String namerefreshed = nameString.substring(0, nameString.lastIndexOf("/") + 1) + filename + "." +
                MimeTypeMap.getFileExtensionFromUrl(nameString.substring(0, nameString.lastIndexOf("/") + 1));
        Data.getInstance().getList().get(selectPosition).setMediaPath(namerefreshed.substring(0, namerefreshed.length() - 1));
        if (FileUtils.isGridView)
            gridadapter.updateList(Data.getInstance().getList());
        else
            listadapter.updateList(Data.getInstance().getList());
        setAllMediaFiles();

    }

    /**
     * Removes from Data every entry whose path, as a File, equals one of the given files. It then
     * rebinds the adapter of the current mode once and calls setAllMediaFiles.
     */
    private void removeView(Set<File> deletedFile) {
        System.out.println("<<<checking BucketImageFragment.deleteView()0 " + deletedFile.size());
        for (File file : deletedFile) {
            System.out.println("<<<checking BucketImageFragment.deleteView()1 " + file.getAbsolutePath());
            for (MediaData mediadata : Data.getInstance().getList()) {
                System.out.println("<<<checking BucketImageFragment.deleteView() " + file + " " + new File(mediadata.getMediaPath()));
                System.out.println("<<<checking BucketImageFragment.deleteView() " + new File(mediadata.getMediaPath()).getAbsolutePath());
                if (file.equals(new File(mediadata.getMediaPath()))) {
                    System.out.println("<<<checking BucketImageFragment.deleteView() " + mediadata);

                    // The list is changed while the for-each loop runs over it, so the break right
                    // after is needed. Going on with the loop would throw
                    // ConcurrentModificationException. It also means only the first entry that
                    // matches each file is removed.
                    Data.getInstance().getList().remove(mediadata);
                    // Only on the Music page does this also delete the file on disk.
                    if (pagetype.equals("Music")) {
                        new File(mediadata.getMediaPath()).delete();
                        System.out.println("<<<checking BucketImageFragment DataActivity.removeView");
                    }
                    break;
                }
            }
            System.out.println("<<<checking BucketImageFragment.deleteView()2 ");
        }

        if (FileUtils.isGridView)
            gridadapter.updateList(Data.getInstance().getList());
        else
            listadapter.updateList(Data.getInstance().getList());
        setAllMediaFiles();

    }

    @Override
    public void onFileExtract(File unzippedFile) {
        if (unzippedFile != null) {
            // listFiles returns null when the path is not a directory, so the dialog shows only
            // for a directory with at least one entry in it.
            if (unzippedFile.listFiles() != null && unzippedFile.listFiles().length > 0) {
                AlertDialog.Builder alertBox = new AlertDialog.Builder(DataActivity.this);
                alertBox.setTitle("File extracted")
                        .setMessage("File extracted to " + unzippedFile.getAbsolutePath())
                        .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "Open" shows the extracted directory in FolderActivity, the same
                                // way a folder tap does.
                                Intent intent = new Intent(DataActivity.this, FolderActivity.class);
                                intent.putExtra("directory", unzippedFile.getAbsolutePath());
                                startActivity(intent);
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    private void doEngineWork() {

        aHandler = AHandler.getInstance();
        adsbanner = findViewById(R.id.adsbanner);
        // The banner is shown and filled only when FileUtils reports a network connection.
        // Otherwise it stays as the layout defines it.
        if (FileUtils.isNetworkConnected(DataActivity.this)) {
            adsbanner.setVisibility(View.VISIBLE);
            ads_bannerHeader(adsbanner);

        }
    }

    /**
     * Shows a full-screen ad only when there is a network connection and doEngineWork has already
     * set aHandler; otherwise it does nothing.
     */
    private void showFullAd() {
        if (FileUtils.isNetworkConnected(DataActivity.this)) {
            if (aHandler != null) {
                aHandler.showFullAds(this, false);
            }
        }
    }

}
