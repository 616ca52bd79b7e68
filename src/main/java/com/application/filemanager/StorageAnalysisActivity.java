/*
 * Shows how much space six file categories take on one storage, chosen by the "storage_analysis"
 * string extra, both as text rows and as slices of a GraphView. The three static arrays are
 * parallel: index i of ROWS, COLORS and EXTENSIONS, and of the computed sizes, refers to the same
 * category, so their order must match. When the extra equals the external storage label, each size
 * is found through that category's extension list. Any other value uses StorageHelper's
 * per-category getters.
 */
package com.application.filemanager;

import android.os.Bundle;
import android.widget.TextView;

import com.app.filemanager.R;
import com.application.BaseActivity;
import com.application.filemanager.custom.StorageHelper;
import com.application.filemanager.graph.GraphData;
import com.application.filemanager.graph.GraphView;

import java.util.ArrayList;
import java.util.List;

/**
 * What the storage named by the "storage_analysis" extra holds: the sizes of images, videos,
 * music, documents, APKs and archives, as rows and as a ring.
 */
public class StorageAnalysisActivity extends BaseActivity {
    /**
     * Parallel to COLORS, EXTENSIONS and the sizes array. The loop in onCreate runs over
     * ROWS.length, so the sizes array must be at least that long.
     */
    private static final int[] ROWS = {R.id.size_images, R.id.size_videos, R.id.size_music, R.id.size_docs, R.id.size_apks, R.id.size_archives};
    private static final int[] COLORS = {R.color.graph_images, R.color.graph_videos, R.color.graph_music, R.color.graph_docs, R.color.graph_apks, R.color.graph_archives};
    private static final int[] EXTENSIONS = {R.array.ext_images, R.array.ext_videos, R.array.ext_music, R.array.ext_docs, R.array.ext_apks, R.array.ext_archives};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_analysis);
        setupActionBar();
        String storage = getIntent().getStringExtra("storage_analysis");
        setTitle(storage);
        long[] sizes;
        // The comparison is against the localized label text, so the extra must carry exactly that
        // string. A null extra takes the else branch, since equals(null) is false.
        if (getString(R.string.external_storage).equals(storage)) {
            sizes = new long[EXTENSIONS.length];
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = StorageHelper.findExternalMediaSize(this, EXTENSIONS[i]);
            }
        } else {
            // The order here must match ROWS: images, videos, music, docs, APKs, archives.
            sizes = new long[]{StorageHelper.getImagesSize(this), StorageHelper.getVideosSize(this), StorageHelper.getMusicSize(this),
                    StorageHelper.getDocsSize(this), StorageHelper.getAPKSize(this), StorageHelper.getArchivesSize(this)};
        }
        List<GraphData> slices = new ArrayList<>();
        for (int i = 0; i < ROWS.length; i++) {
            ((TextView) findViewById(ROWS[i])).setText(StorageHelper.formatSize(sizes[i]));
            // Resources.getColor resolves the colour resource id to an ARGB int for the slice.
            slices.add(new GraphData(sizes[i], getResources().getColor(COLORS[i])));
        }
        ((GraphView) findViewById(R.id.graph)).setData(slices);
    }
}
