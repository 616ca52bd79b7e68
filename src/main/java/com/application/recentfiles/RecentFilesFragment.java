/*
 * Shows recent files grouped into folder sections, first from a database cache and then from a
 * fresh scan of external storage. On creation, one background thread reads the cached SectionModel
 * lists. Another walks each top-level storage folder except Android, plus the screenshot, Facebook
 * and Instagram folders, and keeps files with known extensions. Each folder's files are sorted
 * newest first and turned into MediaData with a numeric type. The folders are then ordered by
 * their newest file, written back to the cache and shown. Item and section taps open screens with
 * request codes, and an OK result either removes the item or starts a rescan.
 */
package com.application.recentfiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.filemanager.R;
import com.application.FolderDetailsActivity;
import com.application.filemanager.custom.MediaData;
import com.application.filemanager.custom.appbackup.AppConstant;
import com.application.utils.FileUtils;
import com.application.whatsCleanner.SimpleEvent;
import com.application.whatsCleanner.activity.ImagePriview;
import com.application.whatsCleanner.activity.VideoActivityWhats;
import com.application.whatsCleanner.helper.CleanerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentFilesFragment extends Fragment implements RecentItemAdapter.OnItemClickListener,
                                                             RecentSectionAdapter.OnSectionClickListener {

    private RecyclerView                  recyclerView;
    private List<String>                  allowed_extensions;
    private RecentFilesDBManager          dbManager;
    private RecentSectionAdapter          mAdapter;
    /**
     * Request code for viewers that may delete the shown file. RecentItemAdapter passes the
     * literal 111 when it opens the image gallery, so that result also reaches the delete branch
     * of onActivityResult.
     */
    private final int                     KEY_DELETE  = 111;
    /**
     * Request code for the folder details screen; an OK result from it starts a full rescan.
     */
    private final int                     KEY_REFRESH = 112;
    private IRefreshListener              iRefreshListener;
    /**
     * Set on every item tap, both here and by RecentItemAdapter, and read in onActivityResult to
     * learn which item a deletion refers to. It is package-private so the adapter can assign it.
     */
    MediaData                             lastItemClicked;
    /**
     * Each is non-null only while its background thread runs. The thread clears it at the end, and
     * the load methods start no new thread while it is set.
     */
    private Thread dataFetch, dbFetch;

    /**
     * Matching uses the extension, from the last dot of the path.
     */
    private String[]                      imagetypes  = {".jpg",".png"};
    private String[]                      audiotypes  = {".mp3",".wav"};
    private String[]                      videotypes  = {".mp4",".mkv"};
    private String[]                      pdftypes    = {".pdf"};
    private String[]                      gif         = {".gif"};
    private String[]                      texttypes   = {".txt",".csv",".xml"};
    private String[]                      archivetypes= {".zip",".rar"};
    private String[]                      doctypes    = {".doc",".docx",".ppt",".pptx",".xls"};
    private String[]                      apk         = {".apk"};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_files,container,false);
        recyclerView = view.findViewById(R.id.sectioned_recycler_view);
        setUpRecyclerView();
        // The database copy is loaded first so cached sections appear quickly, until the scan's
        // results replace them.
        loadDBData();
        loadData();
        return view;
    }

    /**
     * Rescans storage and calls the given listener on the main thread once the new sections are
     * shown. If a scan is already running, no second one starts. The running scan still calls this
     * newest listener, because the field is read only when its results are posted.
     */
    public void refresh(IRefreshListener iRefreshListener) {
        this.iRefreshListener = iRefreshListener;
        System.out.println("<<<RecentFilesFragment.refresh");
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("RecentFilesFragment.onActivityResult "+requestCode+" "+resultCode);

        // Any result other than OK, such as a back press, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == KEY_DELETE) {
                // The viewer names the file it deleted; a file only viewed stays. A file other
                // than the tapped one was paged to, so the folders are scanned again.
                String deleted = data == null ? null : data.getStringExtra(AppConstant.KEY_MEDIA_DELETED);
                if (deleted != null && deleted.equals(lastItemClicked.getMediaPath())) {
                    mAdapter.deleteItem(lastItemClicked);
                } else if (deleted != null) {
                    refresh(new RecentFilesFragment.IRefreshListener() {
                        @Override
                        public void onRefresh() {
                        }
                    });
                }
            }
            else if (requestCode == KEY_REFRESH) {
                // Returning from a folder's own screen with OK rescans everything, since files
                // there may have changed; the listener does nothing.
                refresh(new RecentFilesFragment.IRefreshListener() {
                    @Override
                    public void onRefresh() {

                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(MediaData model) {
        // Recorded before launching, so onActivityResult can compare the viewer's deleted path
        // with it.
        lastItemClicked = model;
        // Types come from getMediaData. Type 2 (video extensions) and type 16 (GIF) go to the
        // video viewer, and type 1 (images) goes to the image preview. Every other type opens
        // through CleanerUtils, with no result expected.
        switch (model.getMediaType()) {
            case 2:
            case 16:
                Intent intent = new Intent(getContext(), VideoActivityWhats.class);
                intent.putExtra("boolean_videogallery",true);
                intent.putExtra("timedate",model.getDateModified());
                intent.putExtra("video",model.getMediaPath());
                startActivityForResult(intent,KEY_DELETE);
                break;
            case 1:
                intent = new Intent(getContext(), ImagePriview.class);
                intent.putExtra("fileuri",model.getMediaPath());
                startActivityForResult(intent,KEY_DELETE);
                break;
            default:
                CleanerUtils.openFile(model.getMediaPath(), getContext());
                break;
        }
    }

    @Override
    public void onSectionClick(String dirPath) {
        // Uses KEY_REFRESH so that an OK return rescans all sections.
        Intent intent = new Intent(getContext(),FolderDetailsActivity.class);
        intent.putExtra("folder_path", dirPath);
        startActivityForResult(intent,KEY_REFRESH);
    }

    public interface IRefreshListener{
        void onRefresh();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Runs before onCreateView, so the extension list and the open database exist before
        // either loader thread starts.
        super.onAttach(context);
        allowed_extensions = getAllowedExtensions();
        dbManager = new RecentFilesDBManager(context);
        // The database is open from attach to detach.
        dbManager.open();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A cache read still running ends first, so it never meets a closed database.
        Thread fetch = dbFetch;
        if (fetch != null) {
            try {
                fetch.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        dbManager.close();
    }


    private void setUpRecyclerView() {
        // Lets RecyclerView skip re-measuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    private List<String> getAllowedExtensions() {
        // Joins all nine type arrays into one list of 19 extensions. Matching with contains is
        // case-sensitive, so "photo.JPG" gives ".JPG" and is left out.
        List<String> allowed_extensions = new ArrayList<>();
        allowed_extensions.addAll(Arrays.asList(imagetypes));
        allowed_extensions.addAll(Arrays.asList(audiotypes));
        allowed_extensions.addAll(Arrays.asList(videotypes));
        allowed_extensions.addAll(Arrays.asList(gif));
        allowed_extensions.addAll(Arrays.asList(pdftypes));
        allowed_extensions.addAll(Arrays.asList(texttypes));
        allowed_extensions.addAll(Arrays.asList(archivetypes));
        allowed_extensions.addAll(Arrays.asList(doctypes));
        allowed_extensions.addAll(Arrays.asList(apk));
        return allowed_extensions;
    }

    /**
     * Walks the tree recursively and keeps files whose extension is in allowed_extensions. Paths
     * of four characters or fewer are skipped. A missing or unreadable directory gives an empty
     * list.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles  = new ArrayList<>();
        if (parentDir != null && parentDir.exists()) {
            // listFiles returns null when a directory can't be read; the check below then leaves
            // this level empty.
            File[] files = parentDir.listFiles(FileUtils.DEFAULT_FILE_FILTER);
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // The public folders are collected separately as their own sections
                        if (!(file.equals(FileUtils.DIR_SCREENSHOTS) || file.equals(FileUtils.DIR_INSTAGRAM) || file.equals(FileUtils.DIR_FACEBOOK))) {
                            inFiles.addAll(getListFiles(file));
                        }
                    } else {
                        // For "/a/b.docx" the extension is ".docx", which matches. For "/a/b.jpeg"
                        // it is ".jpeg", which does not.
                        String ext = file.getAbsolutePath();
                        if (ext.length() > 4) {
                            // With no dot in the path, lastIndexOf gives -1 and Math.max turns it
                            // into 0. The whole path is then compared, so nothing matches.
                            ext = ext.substring(Math.max(0, ext.lastIndexOf('.')));
                            if (allowed_extensions.contains(ext)) {
                                inFiles.add(file);
                            }
                        }
                    }
                }
            }
            System.out.println("Utility.getListFiles "+parentDir.getAbsolutePath()+" "+inFiles.size());
        }
        return inFiles;
    }

    /**
     * Sticky, so the last posted SimpleEvent is delivered as soon as onStart registers. Only
     * events with id 9001 are logged, and nothing else happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(SimpleEvent event) {
        if (event.getId() == 9001) {
            System.out.println("RecentFilesFragment.onEvent");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Differs from getListFiles only at its first level, where subfolders are walked even if they
     * equal one of the three public folders. Deeper levels go through getListFiles and its
     * exclusions.
     */
    private List<File> getPublicListFiles(File parentDir) {
        ArrayList<File> inFiles  = new ArrayList<>();
        if (parentDir != null && parentDir.exists()) {
            File[] files = parentDir.listFiles(FileUtils.DEFAULT_FILE_FILTER);
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        inFiles.addAll(getListFiles(file));
                    } else {
                        String ext = file.getAbsolutePath();
                        if (ext.length() > 4) {
                            ext = ext.substring(Math.max(0, ext.lastIndexOf('.')));
                            if (allowed_extensions.contains(ext)) {
                                inFiles.add(file);
                            }
                        }
                    }
                }
            }
            System.out.println("Utility.getListFiles "+parentDir.getAbsolutePath()+" "+inFiles.size());
        }
        return inFiles;
    }

    /**
     * Runs loadList on a new thread, then posts updateAdapter and the refresh listener to the main
     * thread. If the fragment has no activity when the scan ends, the results are dropped.
     * dataFetch is cleared last so that a later call can start a new scan.
     */
    private void loadData() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                final Map<String, List<MediaData>> listMap = loadList();
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateAdapter(listMap);
                            if (iRefreshListener != null) {
                                iRefreshListener.onRefresh();
                            }
                        }
                    });
                }
                dataFetch = null;
            }
        };
        // A call made while a scan is running starts no second scan.
        if (dataFetch == null) {
            dataFetch = new Thread(r);
            dataFetch.start();
        }
    }

    /**
     * Builds a map from folder path to that folder's files as MediaData, newest first, leaving out
     * folders with no matching files. Any exception is printed and whatever was gathered so far is
     * returned. This includes the exception thrown when the storage root can't be listed, so an
     * unreadable root gives an empty map.
     */
    private Map<String, List<MediaData>> loadList() {
        System.out.println("<<<RecentFilesFragment.loadList0");
        Map<String, List<MediaData>> listMap = new HashMap<>();
        try {
            File[] roots = Environment.getExternalStorageDirectory().listFiles(FileUtils.DEFAULT_FILE_FILTER);
            if (roots == null) {
                throw new NullPointerException("Cannot read directory");
            }
            for (File root : roots) {
                // Top-level folders named Android, in any letter case, are skipped with their
                // whole subtree.
                if (!root.getName().toLowerCase().equals("android")) {
                    List<File> files = getListFiles(root);
                    if (files.size() > 0) {
                        System.out.println("<<<RecentFilesFragment.loadList00");
                        Collections.sort(files, new FileDateComparator());
                        // Each top-level folder becomes one section keyed by its absolute path,
                        // and files from its deeper folders are counted in that same section.
                        listMap.put(root.getAbsolutePath(), getMediaData(files));
                    }
                }
            }
            System.out.println("<<<RecentFilesFragment.loadList1");
            // The three public folders get their own sections. getListFiles skips these folders
            // when it meets them below a top-level folder, so their files are not also counted
            // there.
            List<File> files = getPublicListFiles(FileUtils.DIR_SCREENSHOTS);
            if (files.size() > 0) {
                Collections.sort(files, new FileDateComparator());
                listMap.put(FileUtils.DIR_SCREENSHOTS.getAbsolutePath(), getMediaData(files));
            }
            System.out.println("<<<RecentFilesFragment.loadList2");
            files = getPublicListFiles(FileUtils.DIR_FACEBOOK);
            if (files.size() > 0) {
                Collections.sort(files, new FileDateComparator());
                listMap.put(FileUtils.DIR_FACEBOOK.getAbsolutePath(), getMediaData(files));
            }
            System.out.println("<<<RecentFilesFragment.loadList3");
            files = getPublicListFiles(FileUtils.DIR_INSTAGRAM);
            if (files.size() > 0) {
                Collections.sort(files, new FileDateComparator());
                listMap.put(FileUtils.DIR_INSTAGRAM.getAbsolutePath(), getMediaData(files));
            }
            System.out.println("<<<RecentFilesFragment.loadList4");

        } catch(Exception e) {
            e.printStackTrace();
        }
        return listMap;
    }

    /**
     * Replaces whatever adapter is shown, whether cached or from an earlier scan, with one built
     * from this scan; sortFolders also writes the sections to the database. On an exception the
     * previous adapter stays.
     */
    private void updateAdapter(Map<String, List<MediaData>> listMap) {
        try {
            mAdapter = new RecentSectionAdapter(getContext(),RecyclerViewType.GRID, sortFolders(listMap), this, this);
            recyclerView.setAdapter(mAdapter);
            System.out.println("<<<RecentFilesFragment.onPostExecuteData "+mAdapter.getItemCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the cached sections on a background thread and shows them on the main thread, unless a
     * scan result is already shown.
     */
    private void loadDBData() {
        try {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    final List<SectionModel> list = dbManager.getRecentList();
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("<<<RecentFilesFragment.onPostExecuteDBData "+list.size());
                                // The scan's sections, once shown, are newer than the cache.
                                if (mAdapter != null) return;
                                mAdapter = new RecentSectionAdapter(activity,RecyclerViewType.GRID, list, RecentFilesFragment.this, RecentFilesFragment.this);
                                recyclerView.setAdapter(mAdapter);
                                System.out.println("<<<RecentFilesFragment.onPostExecuteDB "+mAdapter.getItemCount());
                            }
                        });
                    }
                    dbFetch = null;
                }
            };
            if (dbFetch == null) {
                dbFetch = new Thread(r);
                dbFetch.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one MediaData per file in the given order, keeping the newest-first sort. The type
     * number comes from the first array, in the order checked, that holds the extension. For
     * example, "/a/clip.mkv" gives ".mkv", which is in videotypes, so the type is 2.
     */
    private List<MediaData> getMediaData(List<File> files) {
        List<MediaData> models = new ArrayList<>();
        MediaData model;
        System.out.println("<<<RecentFilesFragment.loadList01");
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            model = new MediaData();
            model.setMediaPath(file.getAbsolutePath());
            model.setMediaTitle(file.getName());
            model.setMediaSize(file.length());
            model.setDateModified(file.lastModified());

            String extension = file.getAbsolutePath();
            if (extension.length() > 4) {
                extension = extension.substring(Math.max(0, extension.lastIndexOf('.')));
                if (Arrays.asList(imagetypes).contains(extension))
                    model.setMediaType(1);
                else if (Arrays.asList(audiotypes).contains(extension))
                    model.setMediaType(3);
                else if (Arrays.asList(videotypes).contains(extension))
                    model.setMediaType(2);
                else if (Arrays.asList(pdftypes).contains(extension))
                    model.setMediaType(5);
                else if (Arrays.asList(texttypes).contains(extension))
                    model.setMediaType(6);
                else if (Arrays.asList(archivetypes).contains(extension))
                    model.setMediaType(9);
                else if (Arrays.asList(doctypes).contains(extension))
                    model.setMediaType(11);
                else if (Arrays.asList(gif).contains(extension))
                    model.setMediaType(16);
                else if (Arrays.asList(apk).contains(extension))
                    model.setMediaType(4);
            }
            else model.setMediaType(14);
            models.add(model);
        }
        System.out.println("<<<RecentFilesFragment.loadList02");
        return models;
    }

    /**
     * Orders sections by the newest file in each, newest section first. Each becomes a
     * SectionModel labelled with its folder name, and the whole list is stored in the database
     * before it is returned.
     */
    private List<SectionModel> sortFolders(Map<String, List<MediaData>> listMap) {
         List<SectionModel> list = new ArrayList<>();
         Set<Map.Entry<String, List<MediaData>>> set = listMap.entrySet();
         Comparator<Map.Entry<String, List<MediaData>>> comparator = new Comparator<Map.Entry<String, List<MediaData>>>() {
             @Override
             public int compare(Map.Entry<String, List<MediaData>> o1, Map.Entry<String, List<MediaData>> o2) {
                 // get(0) is the newest file, because each list was sorted with FileDateComparator
                 // and loadList never stores an empty list. The time is read again from disk
                 // rather than taken from the MediaData.
                 File f1 = new File(o1.getValue().get(0).getMediaPath());
                 long lm1 = f1.lastModified();
                 File f2 = new File(o2.getValue().get(0).getMediaPath());
                 long lm2 = f2.lastModified();
                 // Only the sign is returned, so a long difference never has to fit in an int.
                 // With A's newest file at 2000 and B's at 1000, n is -1000 and A sorts before B.
                 long n = lm2 - lm1;
                 if (n > 0) return +1;
                 else if (n == 0) return 0;
                 else return -1;
             }
         };
         List<Map.Entry<String, List<MediaData>>> slist = new ArrayList<>(set);
         Collections.sort(slist, comparator);
         System.out.println("RecentFiles.sortFolders1 "+slist);
         for (Map.Entry<String, List<MediaData>> e: slist) {
             System.out.println("RecentFiles.sortFolders2 "+e.getKey());
             File root = new File(e.getKey());
             SectionModel model = new SectionModel();
             model.setSectionLabel(root.getName());
             model.setDirPath(root.getAbsolutePath());
             model.setItemArrayList(e.getValue());
             list.add(model);
         }
         // Runs on the main thread, since updateAdapter calls this from the posted runnable.
         dbManager.addList(list);
         return list;
    }

    /**
     * Orders files newest first: with f1 at 5000 and f2 at 9000, n is 4000, so +1 puts f2 ahead.
     */
    private class FileDateComparator implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            long n = f2.lastModified() - f1.lastModified();
            if (n > 0) return +1;
            else if (n == 0) return 0;
            else return -1;
        }
    }
}
