/*
 * Lists the files under the hosting FolderDetailsActivity's folder in a sectioned RecyclerView,
 * grouped by the day each file was last modified. Images, videos and gifs sit in grid sections and
 * all other files in list sections. Data flows from getListFiles, which scans recursively, through
 * a newest-first sort and getMediaData, which assigns numeric type codes, into sortFilesNew and
 * addItemsToAdapter, which build the sections. The options menu re-filters the same list by type
 * code. A long click starts an action mode whose actions read the selection from listSections and
 * then rescan the folder. onAttach must fill allowed_extensions and setUpRecyclerView must create
 * the adapter before any scan or grouping runs.
 */
package com.application.filemanager.folders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.filemanager.R;
import com.application.FolderDetailsActivity;
import com.application.filemanager.clipboard.Clipboard;
import com.application.filemanager.custom.MediaData;
import com.application.filemanager.folders.recent.Header;
import com.application.filemanager.folders.recent.HeaderItemBinder;
import com.application.filemanager.folders.recent.MediaDataGridBinder;
import com.application.filemanager.folders.recent.MediaDataList;
import com.application.filemanager.folders.recent.MediaDataListBinder;
import com.application.filemanager.folders.recent.SpaceDecorator;
import com.application.recentfiles.FolderFilesItemAdapter;
import com.application.utils.FileUtils;
import com.application.utils.IntentUtils;
import com.application.whatsCleanner.activity.ImagePriview;
import com.application.whatsCleanner.activity.VideoActivityWhats;
import com.application.whatsCleanner.helper.CleanerUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import mva3.adapter.HeaderSection;
import mva3.adapter.ListSection;
import mva3.adapter.MultiViewAdapter;

public class FolderFilesFragmentNew extends Fragment implements ActionMode.Callback,
        FolderFilesItemAdapter.OnItemClickListener,
        FolderFilesItemAdapter.OnItemLongClickListener {

    /**
     * Day key used both for grouping and as header text. Two files are grouped together only when
     * their dd/MM/yy strings are equal, in the default time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yy");
    private RecyclerView recyclerView;
    private MultiViewAdapter adapter;
    private List<String> allowed_extensions;
    /**
     * Static, so it is shared by every instance. It is set true on a long click and false when the
     * action mode is destroyed.
     */
    public static boolean isSelectionEnabled = false;
    /**
     * Stays null when the first scan finds nothing, so filtering and the action-mode teardown skip
     * regrouping. It may be the same list object the activity holds.
     */
    private List<MediaData> mediaDataList;
    /**
     * Rebuilt on each grouping. It holds grid sections of MediaData and list sections of
     * MediaDataList, and every selection read walks it.
     */
    private List<ListSection> listSections;
    private ActionMode actionMode;

    private int LIST_COUNT = 1;
    /**
     * Number of columns in the grid layout; the adapter's span lookup decides how many of them
     * each item takes.
     */
    private int GRID_COUNT = 4;

    //Filters
    private String[] imagetypes = {".jpg", ".png"};
    /**
     * Matching against these arrays uses exact String equality, so ".JPG" matches none of them.
     * They feed both allowed_extensions and the type codes in getMediaData.
     */
    private String[] audiotypes = {".mp3", ".wav"};
    private String[] videotypes = {".mp4", ".mkv"};
    private String[] gifTypes = {".gif"};
    private String[] pdftypes = {".pdf"};

    private String[] doctypes = {".doc", ".docx", ".ppt", ".pptx", ".xls"};

    private String[] texttypes = {".txt", ".csv", ".xml"};

    private String[] archivetypes = {".zip", ".rar"};

    private String[] apkTypes = {".apk"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_folder_files, container, false);
        recyclerView = rootview.findViewById(R.id.sectioned_recycler_view);

        // Must run before sortFilesNew, which uses the adapter this creates.
        setUpRecyclerView();

        if(getActivity() != null) {
            FolderDetailsActivity activity = (FolderDetailsActivity)getActivity();
            // When the activity has no prepared list, the folder is scanned here; otherwise the
            // activity's list is grouped in the order it already has.
            if(activity.mediaDataList == null) {
                List<File> listfiles = getListFiles(new File(activity.folderPath));

                if(listfiles.size() > 0) {
                    // Sorting newest first must come before grouping, because sortFilesNew only
                    // merges neighbouring files with the same day.
                    Collections.sort(listfiles, new FileDateComparator());
                    mediaDataList = getMediaData(listfiles);
                    sortFilesNew(mediaDataList);
                }
            } else {
                mediaDataList = activity.mediaDataList;
                sortFilesNew(mediaDataList);
            }
        }
        return rootview;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_folder_files, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every menu item passes through the filter; ids that are not categories map to -1 and
        // change nothing.
        onFilteringClicked(item);
        return super.onOptionsItemSelected(item);
    }


    // Maps the chosen category to a media type; 0 shows everything, -1 ignores the item
    private void onFilteringClicked(MenuItem item) {
        int required_media;
        final int id = item.getItemId();
        item.setChecked(true);
        if (id == R.id.category_all) {
            required_media = 0;
        } else if (id == R.id.category_images) {
            required_media = 1;
        } else if (id == R.id.category_videos) {
            required_media = 2;
        } else if (id == R.id.category_audio) {
            required_media = 3;
        } else if (id == R.id.category_apk) {
            required_media = 4;
        } else if (id == R.id.category_pdf) {
            required_media = 5;
        } else if (id == R.id.category_archived) {
            required_media = 9;
        } else if (id == R.id.category_gif) {
            required_media = 16;
        } else if (id == R.id.category_txt) {
            required_media = 6;
        }else if (id == R.id.category_docs) {
            required_media = 11;
        }else {
            required_media = -1;
        }
        // Stream filtering needs API 24, so on older devices choosing a category leaves the list
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mediaDataList != null) {
            if (required_media == 0) {
                sortFilesNew(mediaDataList);
            } else if (required_media != -1) {
                final int required_media_type = required_media;
                // The filter keeps the newest-first order, so each day stays contiguous. For
                // example, choosing images keeps only type 1, and gifs, which are type 16, drop
                // out.
                List<MediaData> filtered_files = mediaDataList.stream().filter(data -> data.getMediaType() == required_media_type).collect(Collectors.toList());
                sortFilesNew(filtered_files);
            }
        }
    }


    // Groups consecutive files with the same modification day into sections
    private void sortFilesNew(List<MediaData> list) {
        // Old sections are removed and listSections is replaced, so selections from the previous
        // grouping are no longer read.
        adapter.removeAllSections();
        listSections = new ArrayList<>();
        List<MediaData> sectionedFiles = new ArrayList<>();
        String previousstartdatevalue = "";
        String startdate = "";
        for(MediaData mediaData : list) {
            startdate = DATE_FORMAT.format(mediaData.getDateModified());
            // A group is flushed only when the day changes; the first file never flushes because
            // the previous key is still empty. For days D1, D1, D2, the third file flushes two
            // files under D1 and starts a new group.
            if (previousstartdatevalue.length() > 0 && !(previousstartdatevalue.equals(startdate))) {
                // Only the current calendar day is labelled "Today"; every other day keeps its
                // dd/MM/yy text.
                if(previousstartdatevalue.equals(DATE_FORMAT.format(Calendar.getInstance().getTimeInMillis()))) {
                    previousstartdatevalue = "Today";
                }
                addItemsToAdapter(previousstartdatevalue, sectionedFiles);
                sectionedFiles = new ArrayList<>();
            }
            sectionedFiles.add(mediaData);
            previousstartdatevalue = startdate;
        }
        // The last group is flushed after the loop; an empty list adds no sections.
        if(sectionedFiles.size() > 0) {
            if(startdate.equals(DATE_FORMAT.format(Calendar.getInstance().getTimeInMillis()))) {
                startdate = "Today";
            }
            addItemsToAdapter(startdate, sectionedFiles);
        }
    }

    // Images, videos and gifs go to a grid section, everything else to a list section
    private void addItemsToAdapter(String previousstartdatevalue, List<MediaData> list) {
        List<MediaData> sectionedFiles_grid = new ArrayList<>();
        List<MediaData> sectionedFiles_list = new ArrayList<>();

        for (MediaData mediadata : list) {
            // One day can yield two sections with the same header text, with the grid section
            // added first.
            if (mediadata.getMediaType() == 1 || mediadata.getMediaType() == 2 || mediadata.getMediaType() == 16) {
                sectionedFiles_grid.add(mediadata);
            } else {
                sectionedFiles_list.add(mediadata);
            }
        }
        if(sectionedFiles_grid.size()>0) {
            HeaderSection headerSection = new HeaderSection<>(new Header(previousstartdatevalue));
            ListSection<MediaData> section_grid = new ListSection<MediaData>();
            section_grid.addAll(sectionedFiles_grid);
            // Each section gets its own SpaceDecorator bound to the shared adapter.
            SpaceDecorator spaceDecorator = new SpaceDecorator(adapter);
            section_grid.addDecorator(spaceDecorator);
            headerSection.addSection(section_grid);
            adapter.addSection(headerSection);
            listSections.add(section_grid);
        }
        if(sectionedFiles_list.size()>0) {
            HeaderSection headerSection = new HeaderSection<>(new Header(previousstartdatevalue));
            ListSection<MediaDataList> section_list = new ListSection<MediaDataList>();
            List<MediaDataList> listItems = new ArrayList<>();
            // List rows are copies carrying title, path, size and type only; the modified date and
            // application info are not copied.
            for(MediaData data : sectionedFiles_list) {
                MediaDataList mediaDataList = new MediaDataList();
                mediaDataList.setMediaTitle(data.getMediaTitle());
                mediaDataList.setMediaPath(data.getMediaPath());
                mediaDataList.setMediaSize(data.getMediaSize());
                mediaDataList.setMediaType(data.getMediaType());
                listItems.add(mediaDataList);
            }
            section_list.addAll(listItems);
            SpaceDecorator spaceDecorator = new SpaceDecorator(adapter);
            section_list.addDecorator(spaceDecorator);
            headerSection.addSection(section_list);
            adapter.addSection(headerSection);
            listSections.add(section_list);
        }
    }

    /**
     * Prints the title of each selected item to standard output.
     */
    private void getSelectedItems() {

        for(ListSection listSection : listSections) {
            for(Object object : listSection.getSelectedItems()) {
                MediaData mediaData = (MediaData)object;
                System.out.println("FolderFilesFragmentNew.getSelectedItems "+mediaData.getMediaTitle());
            }
        }
    }

    private void setUpRecyclerView() {
        adapter = new MultiViewAdapter();

        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), GRID_COUNT);
        // The adapter's span lookup lets headers and list rows take a different number of the
        // grid's columns than grid items.
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        layoutManager.setSpanCount(GRID_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        adapter.getItemTouchHelper().attachToRecyclerView(recyclerView);

        // Header, grid and list binders are registered; the fragment is passed as the click and
        // long-click listener for both media binders.
        adapter.registerItemBinders(new HeaderItemBinder(), new MediaDataGridBinder(getContext(), this, this), new MediaDataListBinder(this, this));

        // Keeps the adapter's span count equal to the layout manager's, which the span lookup and
        // decoration rely on.
        adapter.setSpanCount(layoutManager.getSpanCount());
        recyclerView.addItemDecoration(adapter.getItemDecoration());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Built here because onCreateView's scan reads it, and onAttach runs before onCreateView.
        allowed_extensions = getAllowedExtensions();
    }

    private List<String> getAllowedExtensions() {

        // Order does not matter, since the list is only queried with contains.
        List<String> strings = new ArrayList<>();
        strings.addAll(Arrays.asList(imagetypes));
        strings.addAll(Arrays.asList(audiotypes));
        strings.addAll(Arrays.asList(videotypes));
        strings.addAll(Arrays.asList(gifTypes));
        strings.addAll(Arrays.asList(pdftypes));
        strings.addAll(Arrays.asList(texttypes));
        strings.addAll(Arrays.asList(archivetypes));
        strings.addAll(Arrays.asList(doctypes));
        strings.addAll(Arrays.asList(apkTypes));
        return strings;
    }

    private List<MediaData> getMediaData(List<File> listfiles) {
        List<MediaData> items = new ArrayList<>();
        for (File file : listfiles) {
            MediaData mediaData = new MediaData();
            mediaData.setMediaPath(file.getAbsolutePath());
            mediaData.setMediaTitle(file.getName());
            mediaData.setMediaSize(file.length());
            mediaData.setDateModified(file.lastModified());
            String ext = file.getAbsolutePath();
            // The extension runs from the last dot of the full path. For example, "/a/b.docx"
            // gives ".docx". A path of four characters or fewer gets type 14.
            if (ext.length() > 4) {
                // With no dot, lastIndexOf gives -1 and Math.max keeps the whole path, which
                // matches no type, so no type is set. A dot in a directory name with none in the
                // file name gives a tail such as ".b/file".
                ext = ext.substring(Math.max(0, ext.lastIndexOf('.')));
                if (Arrays.asList(imagetypes).contains(ext)) {
                    mediaData.setMediaType(1);
                } else if (Arrays.asList(audiotypes).contains(ext)) {
                    mediaData.setMediaType(3);
                } else if (Arrays.asList(videotypes).contains(ext)) {
                    mediaData.setMediaType(2);
                } else if (Arrays.asList(pdftypes).contains(ext)) {
                    mediaData.setMediaType(5);
                } else if (Arrays.asList(texttypes).contains(ext)) {
                    mediaData.setMediaType(6);
                } else if (Arrays.asList(archivetypes).contains(ext)) {
                    mediaData.setMediaType(9);
                } else if (Arrays.asList(doctypes).contains(ext)) {
                    mediaData.setMediaType(11);
                } else if (Arrays.asList(gifTypes).contains(ext)) {
                    mediaData.setMediaType(16);
                } else if (Arrays.asList(apkTypes).contains(ext)) {
                    mediaData.setMediaType(4);
                    // If the fragment is detached the file still gets type 4, only without
                    // application info.
                    if(getContext() != null) {
                        PackageManager packageManager = getContext().getPackageManager();
                        // The archive is parsed for package info; sourceDir and publicSourceDir
                        // are pointed at the file so the application info refers to this archive.
                        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(mediaData.getMediaPath(), 0);
                        if (packageInfo != null) {
                            packageInfo.applicationInfo.sourceDir = mediaData.getMediaPath();
                            packageInfo.applicationInfo.publicSourceDir = mediaData.getMediaPath();
                            mediaData.setApplicationInfo(packageInfo.applicationInfo);
                        }
                    }
                }
            } else {
                mediaData.setMediaType(14);
            }
            items.add(mediaData);
        }
        return items;
    }


    /**
     * Returns one flat list for the whole tree. A null or missing directory, or one whose listing
     * returns null, adds nothing.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        if(parentDir != null && parentDir.exists()) {
            // The scan recurses into every subdirectory the filter passes. A file is kept only if
            // its extension is in allowed_extensions.
            File[] files = parentDir.listFiles(FileUtils.DEFAULT_FILE_FILTER);

            if(files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        inFiles.addAll(getListFiles(file));
                    } else {
                        String extension = file.getAbsolutePath();
                        // Paths of four characters or fewer are skipped, the same length rule
                        // getMediaData applies.
                        if (extension.length() > 4) {
                            extension = extension.substring(Math.max(0, extension.lastIndexOf('.')));
                            if (allowed_extensions.contains(extension)) {
                                inFiles.add(file);
                            }
                        }
                    }
                }
            }
            // Logs the per-directory count to standard output.
            System.out.println("Utility.getListFiles "+parentDir.getAbsolutePath()+" "+inFiles.size());
        }
        return inFiles;
    }

    // Newest files first
    private class FileDateComparator implements Comparator<File> {

        @Override
        public int compare(File fileA, File fileB) {
            // With A modified at 1000 and B at 2000, the difference is 1000, so the result is 1
            // and B sorts before A.
            long difference = fileB.lastModified() - fileA.lastModified();
            if (difference > 0) {
                return 1;
            } else if (difference == 0) {
                return 0;
            }
            return -1;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        System.out.println("FolderFilesFragment.onCreateActionMode");
        Activity activity = getActivity();
        if(activity != null) {
            // Both menus are inflated into the same action-mode menu.
            activity.getMenuInflater().inflate(R.menu.action_file, menu);
            activity.getMenuInflater().inflate(R.menu.action_file_single, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        System.out.println("FolderFilesFragment.onPrepareActionMode");
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        final FolderDetailsActivity activity = (FolderDetailsActivity) getActivity();
        // The selection is read once, up front. Apart from select-all, every action returns early
        // when nothing is selected.
        final List<File> selected = getSelectedFiles();
        final int id = item.getItemId();
        if (id == R.id.action_selectAll) {
            for (ListSection listSection : listSections) {
                listSection.selectAll();
            }
            // Selecting all sections only changes selection state, so a full redraw is requested
            // to show it.
            adapter.notifyDataSetChanged();
        } else if (selected.isEmpty()) {
            return true;
        } else if (id == R.id.action_delete) {
            // After confirmation, FileUtils deletes the files and its callback rescans the folder
            // and closes the action mode.
            new AlertDialog.Builder(activity).setMessage(getString(R.string.delete_d_items_, selected.size()))
                    .setPositiveButton(R.string.delete, (dialog, which) ->
                            FileUtils.deleteFiles(activity, selected, deleted -> onFilesChanged(mode)))
                    .setNegativeButton(android.R.string.cancel, null).show();
        } else if (id == R.id.action_rename) {
            final EditText name = new EditText(activity);
            // Rename acts only on the first selected file. The new file sits in the same parent
            // under the typed name, and the folder is rescanned only when renameFile returns true.
            name.setText(selected.get(0).getName());
            new AlertDialog.Builder(activity).setTitle(R.string.rename).setView(name)
                    .setPositiveButton(R.string.rename, (dialog, which) -> {
                        if (FileUtils.renameFile(activity, selected.get(0), new File(selected.get(0).getParentFile(), name.getText().toString())))
                            onFilesChanged(mode);
                    }).setNegativeButton(android.R.string.cancel, null).show();
        } else if (id == R.id.action_copy || id == R.id.action_cut) {
            // The clipboard records the files with copy or cut. FolderActivity opens at the
            // external storage root, and the request code tells copy from cut; the result returns
            // to onActivityResult.
            Clipboard.getInstance(activity).addFiles(selected, id == R.id.action_copy ? Clipboard.FileAction.Copy : Clipboard.FileAction.Cut);
            startActivityForResult(new Intent(activity, FolderActivity.class).putExtra("directory",
                    Environment.getExternalStorageDirectory().getAbsolutePath()), id == R.id.action_copy ? AppActionBar.ACTION_COPY : AppActionBar.ACTION_CUT);
            // Finishing the mode triggers onDestroyActionMode, which regroups the list and drops
            // the selection.
            mode.finish();
        } else if (id == R.id.action_share) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (File file : selected) {
                // Files are shared as content URIs from the FileProvider under the package name
                // plus ".provider". The intent grants the receiver read access to them.
                uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
            }
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType(FileUtils.getCollectiveMimeType(selected))
                    .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, getString(R.string.share)));
        } else if (id == R.id.action_info) {
            // The dialog shows the combined names, total size and collective MIME type of the
            // selection.
            new AlertDialog.Builder(activity).setTitle(FileUtils.combineFileNames(selected))
                    .setMessage(getString(R.string.size_s, FileUtils.formatFileSize(selected)) + "\n\n"
                            + getString(R.string.mime_type_s, FileUtils.getCollectiveMimeType(selected)))
                    .setPositiveButton(android.R.string.ok, null).show();
        } else if (id == R.id.menu_add_homescreen_icon) {
            // A home-screen shortcut is created for each selected file, then the mode closes.
            for (File file : selected) {
                IntentUtils.createShortcut(activity, file);
            }
            mode.finish();
        }
        return true;
    }

    private List<File> getSelectedFiles() {
        List<File> files = new ArrayList<>();
        for (ListSection listSection : listSections) {
            for (Object object : listSection.getSelectedItems()) {
                // Grid items are MediaData and list items are MediaDataList, and both are turned
                // into a File by their path.
                files.add(new File(object instanceof MediaData ? ((MediaData) object).getMediaPath() : ((MediaDataList) object).getMediaPath()));
            }
        }
        return files;
    }

    /**
     * After a file action the folder is listed again, and Back tells the caller to refresh.
     */
    private void onFilesChanged(ActionMode mode) {
        ((FolderDetailsActivity) getActivity()).isDeleted = true;
        // Mode is null when called from onActivityResult, where no action mode is open.
        if (mode != null) {
            mode.finish();
        }
        // A full rescan of the folder, not the activity's original list, so later filters work on
        // fresh data.
        List<File> listfiles = getListFiles(new File(((FolderDetailsActivity) getActivity()).folderPath));
        Collections.sort(listfiles, new FileDateComparator());
        mediaDataList = getMediaData(listfiles);
        sortFilesNew(mediaDataList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FolderActivity pasted the clipboard's files.
        if (resultCode == Activity.RESULT_OK) {
            // The clipboard is cleared only on RESULT_OK; other results leave the clipboard and
            // the list unchanged.
            Clipboard.getInstance(getContext()).clear();
            onFilesChanged(null);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        isSelectionEnabled = false;
        // Listing the files again drops the selection.
        if (mediaDataList != null) {
            sortFilesNew(mediaDataList);
        }
    }

    @Override
    public void onItemClick(MediaData data) {
        // Type 2 opens the video screen with the path and date, and type 1 opens the image
        // preview. Every other type, gifs included, goes to CleanerUtils.openFile.
        switch (data.getMediaType()) {
            case 2:
                startActivity(new Intent(getContext(), VideoActivityWhats.class)
                        .putExtra("boolean_videogallery", true)
                        .putExtra("timedate", data.getDateModified())
                        .putExtra("video", data.getMediaPath()));

                break;
            case 1:
                Intent intent = new Intent(getContext(), ImagePriview.class);
                intent.putExtra("fileuri", data.getMediaPath());
                startActivity(intent);
                break;
            default:
                CleanerUtils.openFile(data.getMediaPath(), getContext());
                break;
        }
    }

    @Override
    public void onItemLongClick(MediaData data) {
        System.out.println("FolderFilesFragment.onItemLongClick "+data.getMediaTitle());
        FolderDetailsActivity activity = (FolderDetailsActivity)getActivity();
        if(activity != null) {
            // The flag is set before the mode starts; startSupportActionMode then calls
            // onCreateActionMode on this fragment.
            isSelectionEnabled = true;
            actionMode = activity.startSupportActionMode(this);
        }
    }
}
