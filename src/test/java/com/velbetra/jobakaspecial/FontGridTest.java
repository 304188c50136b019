/*
 * Checks the font dialog on both poster makers. It opens the dialog, confirms all 21 cells carry a
 * typeface, and checks that picking cell 20 records the index in Const and restyles the previews.
 * On the Jo Baka maker it also replays the Next Intent into MainActivity to confirm the poster
 * receives a typeface.
 */
package com.velbetra.jobakaspecial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The font dialog of both makers. */
@RunWith(RobolectricTestRunner.class)
public class FontGridTest {

    /**
     * Each cell is built fresh with a null convertView, so every position's typeface comes from
     * getView itself and not from a recycled view.
     */
    static void assertEveryCellHasItsFont(GridView grid) {
        ListAdapter cells = grid.getAdapter();
        // The count is fixed, so adding or removing a font means changing 21 here.
        assertEquals(21, cells.getCount());
        for (int i = 0; i < cells.getCount(); i++) {
            TextView cell = (TextView) cells.getView(i, null, grid).findViewById(R.id.img_color);
            assertNotNull("cell " + i, cell.getTypeface());
        }
    }

    @Test
    public void everyCellHasAFontAndAPickReachesPreviewAndPoster() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.txt_select_font_style.performClick();
        assertTrue(first.font_Style_Dialog.isShowing());
        GridView grid = (GridView) first.font_Style_Dialog.findViewById(R.id.grid);
        assertEveryCellHasItsFont(grid);
        // Position 20 is the last of the 21 cells, so the pick exercises the end of the font list.
        JoBakaTest.pick(grid, 20);
        assertEquals(20, Const.b_pos_txt_style);
        assertNotNull(first.txt_preview_text2.getTypeface());
        // After the pick, the title must use a face other than Typeface.DEFAULT.
        assertNotSame(Typeface.DEFAULT, first.txt_preview_title.getTypeface());
        first.btnNext.performClick();
        // The started Intent is replayed into a real MainActivity, which reads the same static
        // Const state the maker just wrote.
        MainActivity poster = Robolectric.buildActivity(MainActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        assertNotNull(poster.typeface);

        // The same checks run on the Keep Calm maker, whose index lives in k_pos_txt_style and
        // whose preview is text4.
        KeepCalmDetailsActivity keep = Robolectric.buildActivity(KeepCalmDetailsActivity.class).setup().get();
        keep.txt_select_font_style.performClick();
        grid = (GridView) keep.font_Style_Dialog.findViewById(R.id.grid);
        assertEveryCellHasItsFont(grid);
        JoBakaTest.pick(grid, 20);
        assertEquals(20, Const.k_pos_txt_style);
        assertNotNull(keep.txt_preview_text4.getTypeface());
    }
}
