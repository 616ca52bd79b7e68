/*
 * Checks three font helpers: FontApplicator applying one typeface to every TextView in a nested
 * view tree, RobotoAdapter returning itself from setFontApplicator while still binding rows, and
 * FontAwareTabLayout fonting each tab label. The font is an asset loaded by path through
 * Calligraphy's TypefaceUtils.
 */
package com.application.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.filemanager.AppTestBase;
import com.application.filemanager.RobotoAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import io.github.inflationx.calligraphy3.TypefaceUtils;

/**
 * Fonts from the test assets: fonts/DejaVuSansMono-Oblique.ttf is a copy of a font of this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontsTest extends AppTestBase {
    /**
     * The full asset path, which the tab layout test writes into the layout's fontPath field. The
     * applicator test passes only the file name.
     */
    private static final String FONT = "fonts/DejaVuSansMono-Oblique.ttf";

    @Test
    public void applicatorReachesEveryNestedTextAndRobotoAdapterBindsRows() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout outer = new LinearLayout(activity);
        LinearLayout inner = new LinearLayout(activity);
        TextView first = new TextView(activity), second = new TextView(activity);
        outer.addView(first);
        outer.addView(inner);
        inner.addView(second);
        // second sits one level deeper inside inner, so it getting the same Typeface instance as
        // first shows the applicator descends into nested groups. Differing from Typeface.DEFAULT
        // shows that a font was actually set.
        new FontApplicator(activity, "DejaVuSansMono-Oblique.ttf").applyFont(outer);
        Typeface font = first.getTypeface();
        assertSame(font, second.getTypeface());
        assertEquals(true, font != Typeface.DEFAULT);

        RobotoAdapter<String> adapter = new RobotoAdapter<>(activity, android.R.layout.simple_list_item_1, List.of("a", "b"));
        // setFontApplicator must return the adapter itself, and getView must still bind the row
        // text ("b" at position 1).
        assertSame(adapter, adapter.setFontApplicator(new FontApplicator(font)));
        assertEquals("b", ((TextView) adapter.getView(1, null, outer)).getText().toString());
    }

    @Test
    public void tabLayoutFontsEachTab() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A compiled layout's fontPath attribute would hand the path to the constructor.
        FontAwareTabLayout tabs = new FontAwareTabLayout(activity, null);
        Field fontPath = FontAwareTabLayout.class.getDeclaredField("fontPath");
        fontPath.setAccessible(true);
        fontPath.set(tabs, FONT);
        tabs.addTab(tabs.newTab().setText("Files"));
        TabLayout.TabView tab = tabs.getTabAt(0).view;
        TextView label = null;
        // A tab view holds an icon and a text child, so the loop keeps the TextView child as the
        // label.
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i) instanceof TextView) label = (TextView) tab.getChildAt(i);
        }
        // Loading the same path a second time is compared by identity. The test relies on
        // TypefaceUtils.load returning the same instance for a path, so assertSame shows that the
        // label uses this font.
        assertSame(TypefaceUtils.load(activity.getAssets(), FONT), label.getTypeface());
    }
}
