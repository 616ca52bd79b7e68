/*
 * Lists one folder at a time in a ListView, with a path label, starting from the directory
 * argument. showFolder is the only place that sets currentDir and rebuilds the adapter; folder
 * taps and back presses both go through it, while a file tap hands a content URI to another app.
 * The hosting activity reads getCurrentDir to know where to paste or what was last shown.
 */
package com.application.filemanager.folders;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.app.filemanager.R;
import com.application.filemanager.BaseFileAdapter;
import com.application.utils.FileIconResolver;
import com.application.utils.FileUtils;

import java.io.File;
import java.util.Arrays;

/**
 * Browses the folder given as the "directory" argument: a folder tap enters it, onBackPressed
 * goes up again as far as that folder, and a file tap opens it in another app. Hidden files are
 * listed while MainActivity.showHidden is set.
 */
public class FolderFragmentdx extends Fragment implements AdapterView.OnItemClickListener {
    private File rootDir;
    /**
     * Kept across view rebuilds, so onCreateView reopens the last folder shown instead of the
     * root; null until the first showFolder.
     */
    private File currentDir;
    private ListView listView;
    private TextView pathView;
    private FileIconResolver fileIconResolver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder, container, false);
        listView = view.findViewById(R.id.list);
        pathView = view.findViewById(R.id.txt_path);
        listView.setOnItemClickListener(this);
        fileIconResolver = new FileIconResolver(getContext());
        rootDir = new File(getArguments().getString("directory"));
        showFolder(currentDir == null ? rootDir : currentDir);
        return view;
    }

    public File getCurrentDir() {
        return currentDir;
    }

    public void showFolder(File dir) {
        currentDir = dir;
        // showHidden is read on every call, so toggling it takes effect at the next listing; a
        // null filter keeps all entries.
        File[] files = dir.listFiles(MainActivity.showHidden ? null : FileUtils.DEFAULT_FILE_FILTER);
        // null when dir is no readable folder, shown as an empty list; the sort then puts folder
        // Zed before A.jpg before b.txt, ignoring case.
        if (files == null) {
            files = new File[0];
        }
        // folders first, then by name
        Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        listView.setAdapter(new BaseFileAdapter(getContext(), R.layout.list_item_file, files, fileIconResolver));
        pathView.setText(FileUtils.getUserFriendlySdcardPath(dir));
    }

    /**
     * Goes up one folder; false when already at the folder it started in.
     */
    public boolean onBackPressed() {
        // Taps only go down from rootDir, so back stops there; from a folder set through
        // showFolder, back climbs until it meets rootDir or the top of the file system.
        if (currentDir == null || currentDir.equals(rootDir) || currentDir.getParentFile() == null) {
            return false;
        }
        showFolder(currentDir.getParentFile());
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = (File) parent.getItemAtPosition(position);
        if (file.isDirectory()) {
            showFolder(file);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI comes from the FileProvider with authority package name plus .provider; the MIME
        // type is null for unknown extensions.
        intent.setDataAndType(FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file),
                FileUtils.getFileMimeType(file));
        // Lets the receiving app read the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Oops! No Applications found to open this", Toast.LENGTH_SHORT).show();
        }
    }
}
