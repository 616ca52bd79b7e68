/*
 * Opens a folder browser fragment on the caller's directory and adds a Paste action that moves or
 * copies the clipboard's files into whatever folder the fragment shows at that moment. Back
 * presses go to the fragment first, and the screen closes only when the fragment can climb no
 * higher. Paste always finishes the activity, asking the media scanner to refresh each source and
 * target path.
 */
package com.application.filemanager.folders;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.app.filemanager.R;
import com.application.BaseActivity;
import com.application.filemanager.clipboard.Clipboard;
import com.application.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Hosts the folder browser for the "directory" extra. When the clipboard holds cut or copied
 * files, Paste in the menu moves or copies them into the folder shown and returns RESULT_OK; the
 * caller reads and clears the clipboard.
 */
public class FolderActivity extends BaseActivity {
    /**
     * Set in onCreate; the menu and back handlers read its current folder.
     */
    private FolderFragmentdx folderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        setupActionBar();
        folderFragment = new FolderFragmentdx();
        Bundle bundle = new Bundle();
        bundle.putString("directory", getIntent().getStringExtra("directory"));
        folderFragment.setArguments(bundle);
        replaceFragment(folderFragment, R.id.fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.folder, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so Paste appears only while the clipboard holds
        // files.
        menu.findItem(R.id.menu_paste).setVisible(!Clipboard.getInstance(this).getFiles().isEmpty());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_paste) {
            // Pastes into the folder browsed now, which may lie below the starting one.
            paste(folderFragment.getCurrentDir());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!folderFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * A file whose name is taken in the folder is left where it is.
     */
    private void paste(File folder) {
        Clipboard clipboard = Clipboard.getInstance(this);
        boolean cut = clipboard.getFileAction() == Clipboard.FileAction.Cut;
        try {
            for (File file : clipboard.getFiles()) {
                File target = new File(folder, file.getName());
                if (target.exists()) {
                    continue;
                }
                if (!cut) {
                    copy(file, target);
                } else if (!file.renameTo(target)) {
                    copy(file, target);
                    FileUtils.deleteFiles(this, Collections.singleton(file), deleted -> { });
                }
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath(), target.getAbsolutePath()}, null, null);
            }
            // Reached only if no IOException stopped the loop; after one, files already handled
            // stay where they went and only the message is shown.
            setResult(RESULT_OK);
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * Recursive: folders are rebuilt with mkdirs and filled child by child, and an unreadable
     * folder (listFiles null) stays empty; files stream through FileUtils.copy.
     */
    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copy(child, new File(to, child.getName()));
                }
            }
            return;
        }
        try (InputStream in = new FileInputStream(from)) {
            FileUtils.copy(in, to);
        }
    }
}
