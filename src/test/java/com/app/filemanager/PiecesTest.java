/*
 * Robolectric tests, with native graphics so bitmaps really decode and compress, that each drive
 * one helper, adapter or fragment directly on a bare AppCompatActivity instead of through a
 * screen. Views are measured and laid out by hand, through AppTestBase.layout or an explicit
 * measure and layout, so RecyclerView and ListView create their rows before assertions read them.
 * Files come from AppTestBase's emptied storage root, and idle runs background tasks and posted
 * work in line.
 */
package com.app.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.filemanager.custom.MediaData;
import com.application.filemanager.folders.CardPreviewer;
import com.application.filemanager.folders.NoDataFragment;
import com.application.recentfiles.FolderFilesItemAdapter;
import com.application.recentfiles.FolderFilesSectionAdapter;
import com.application.recentfiles.RecyclerViewType;
import com.application.recentfiles.SectionModel;
import com.application.utils.BitmapUtils;
import com.application.utils.FilePreviewCache;
import com.application.utils.GridDividerItemDecoration;
import com.application.utils.ListViewUtils;
import com.application.whatsCleanner.adaptor.GalleryAdapterWhats;
import com.application.whatsCleanner.helper.CleanerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


/**
 * The public pieces that no screen of the app uses yet, each through its own call.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PiecesTest extends AppTestBase {

    /**
     * A set-up, visible activity gives views a window and a theme; the padding test reads
     * actionBarSize from that theme.
     */
    private AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
    }

    @Test
    public void bitmapRectsAreCentredAndGridded() {
        // A 400x200 bitmap, twice as wide as it is tall.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // For aspect 1 the best fit is a 200x200 square centred horizontally: (400 - 200) / 2 =
        // 100, so left 100, right 300, at full height.
        assertEquals(new Rect(100, 0, 300, 200), BitmapUtils.getBestFitRect(bitmap, 1f));
        // A 2 by 2 grid splits 400x200 into 200x100 cells, and index 3 is the bottom-right one.
        Rect[] grid = BitmapUtils.layoutImagesInGrid(bitmap, 2, 2);
        assertEquals(new Rect(200, 100, 400, 200), grid[3]);
    }

    @Test
    public void gridDividerSpacesColumnsAndRows() {
        AppCompatActivity activity = activity();
        RecyclerView list = new RecyclerView(activity);
        // Four columns of 50 px items; eight items make two rows.
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 8;
            }
        });
        list.addItemDecoration(new GridDividerItemDecoration(10, 4));
        // An exact 1000x800 size lets the grid lay out with no parent.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 800);
        // Each entry is {top, left, right}, and bottom is always 0. The 10 px gap is shared: left
        // grows 0, 2, 5, 8 and right shrinks 8, 5, 2, 0, so the outer edges get none and each
        // inner gap sums to 10 (8+2, 5+5, 2+8). Only item 4, the first of the second row, gets a
        // top of 10.
        int[][] expected = {{0, 0, 8}, {0, 2, 5}, {0, 5, 2}, {0, 8, 0}, {10, 0, 8}};
        for (int i = 0; i < expected.length; i++) {
            Rect offsets = new Rect();
            // Asks the layout manager for the offsets the decoration gives each laid-out child.
            list.getLayoutManager().calculateItemDecorationsForChild(list.getChildAt(i), offsets);
            assertEquals("item " + i, new Rect(expected[i][1], expected[i][0], expected[i][2], 0), offsets);
        }
    }

    @Test
    public void listPaddingMakesRoomForTheBars() {
        AppCompatActivity activity = activity();
        ListView list = new ListView(activity);
        // The side padding of 3 and 7 must survive the call; only the top is expected to change.
        list.setPadding(3, 0, 7, 0);
        ListViewUtils.addListViewPadding(list, activity, true);
        // The expected top is read from the same theme, so the test holds at any density.
        TypedArray size = activity.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        assertEquals(size.getDimensionPixelSize(0, -1), list.getPaddingTop());
        size.recycle();
        assertEquals(3, list.getPaddingLeft());
        assertEquals(7, list.getPaddingRight());
    }

    @Test
    public void cardPreviewerShowsAndCachesAPreview() throws Exception {
        // A real 30x20 PNG, written with native graphics, gives the previewer something to decode.
        File picture = new File(root, "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FilePreviewCache cache = new FilePreviewCache();
        ImageView image = new ImageView(activity());
        new CardPreviewer(image, cache).execute(picture);
        // The previewer runs as a task, and idle runs both the task and its result delivery in
        // line.
        idle();
        assertNotNull(cache.get(picture));
        // The drawable keeps the picture's 30 px width, showing the decoded image reached the
        // view.
        assertEquals(30, image.getDrawable().getIntrinsicWidth());

        // A text file has no picture preview, so nothing is cached for it.
        File notes = file("notes.txt", "text");
        new CardPreviewer(image, cache).execute(notes);
        idle();
        assertNull(cache.get(notes));
    }

    @Test
    public void folderSectionsBindTheirItemsAndPassTaps() throws Exception {
        AppCompatActivity activity = activity();
        MediaData pdf = new MediaData();
        pdf.setMediaPath(file("Docs/a.pdf", "a").getAbsolutePath());
        pdf.setMediaTitle("a.pdf");
        pdf.setMediaType(5);
        SectionModel section = new SectionModel();
        section.setSectionLabel("Docs");
        section.setItemArrayList(new ArrayList<>(List.of(pdf)));
        // The same section is bound once per layout type, and the end of each pass restores its
        // item.
        for (RecyclerViewType type : new RecyclerViewType[]{RecyclerViewType.GRID, RecyclerViewType.LINEAR_VERTICAL}) {
            List<MediaData> clicked = new ArrayList<>();
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
            list.setAdapter(new FolderFilesSectionAdapter(activity, type, new ArrayList<>(List.of(section)),
                    clicked::add, item -> clicked.add(null)));
            activity.setContentView(list);
            layout(activity);
            // The first row of the outer list is the Docs section, holding its own inner list of
            // items.
            View row = list.getChildAt(0);
            assertEquals("Docs", ((TextView) row.findViewById(R.id.section_label)).getText().toString());
            RecyclerView items = row.findViewById(R.id.item_recycler_view);
            assertEquals(1, items.getAdapter().getItemCount());
            items.getChildAt(0).performClick();
            assertSame(pdf, clicked.get(0));
            items.getChildAt(0).performLongClick();
            assertEquals(2, clicked.size());
            // a delete drops the first row too
            ((FolderFilesItemAdapter) items.getAdapter()).updateDeletedMedia(List.of(new File(pdf.getMediaPath())));
            assertEquals(0, items.getAdapter().getItemCount());
            // Refills the section so the next pass starts with one item again.
            section.setItemArrayList(new ArrayList<>(List.of(pdf)));
        }
    }

    @Test
    public void whatsAppGalleryShowsEveryFileUnderItsDay() throws Exception {
        AppCompatActivity activity = activity();
        ArrayList<File> files = new ArrayList<>();
        // The three files are written during the test, so their last-modified day is today.
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) files.add(file("g/" + name, name));
        // All three files go under key 0, forming a single day group.
        HashMap<Integer, List<com.application.whatsCleanner.MediaData>> days = new HashMap<>();
        days.put(0, CleanerUtils.getAllGalleryImages(files));
        RecyclerView list = new RecyclerView(activity);
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        GalleryAdapterWhats adapter = new GalleryAdapterWhats(days, activity, "Image");
        adapter.setLayoutManager(grid);
        list.setLayoutManager(grid);
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(activity);
        // Four positions: one header for the day plus the three files.
        assertEquals(4, adapter.getItemCount());
        // The header reads Today because the files were written moments earlier.
        assertEquals("Today", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // A long press on position 3, a file rather than the header, starts selection with that
        // one item; selectioncount is read statically from the adapter class.
        list.getChildAt(3).performLongClick();
        assertEquals(1, GalleryAdapterWhats.selectioncount());
    }

    @Test
    public void noDataFragmentShowsTheEmptyText() {
        AppCompatActivity activity = activity();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // commitNow attaches the fragment synchronously, so its view is already the container's
        // first child when checked.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), new NoDataFragment()).commitNow();
        // Only the word Nothing is checked, so the rest of the empty message can change without
        // breaking the test.
        assertTrue(((TextView) container.getChildAt(0)).getText().toString().contains("Nothing"));
    }
}
