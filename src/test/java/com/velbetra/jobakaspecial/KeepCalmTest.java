/*
 * Fills the Keep Calm maker through fillMaker, which both tests share, then checks what it stored
 * in Const and the poster that KeepCalmSaveActivity shows and saves. fillMaker routes AsyncTasks
 * to a paused executor, so the shape grid loads only when runAll is called.
 */
package com.velbetra.jobakaspecial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class KeepCalmTest {

    /** Types five lines, picks colours, a shape (2) and its tint (red), then Next. */
    static KeepCalmDetailsActivity fillMaker() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        KeepCalmDetailsActivity keep = Robolectric.buildActivity(KeepCalmDetailsActivity.class).setup().get();
        // Spaces around KEEP and CARRY check that Next trims them while the preview keeps them.
        keep.edt_title.setText(" KEEP ");
        keep.edt_text1.setText("CALM");
        keep.edt_text2.setText("and");
        keep.edt_text3.setText("CARRY ");
        keep.edt_text4.setText("ON");
        keep.img_select_color_text3.performClick();
        JoBakaTest.pick((GridView) keep.colorDialog.findViewById(R.id.grid), 41);
        keep.img_select_color_back.performClick();
        JoBakaTest.pick((GridView) keep.colorDialog.findViewById(R.id.grid), 62);

        keep.img_select_bako.performClick();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        GridView shapes = (GridView) keep.keepDialog.findViewById(R.id.grid);
        assertEquals(18, shapes.getAdapter().getCount());
        JoBakaTest.pick(shapes, 2);
        // Picking a shape reveals the tint button.
        assertEquals(View.VISIBLE, keep.btnColor.getVisibility());
        keep.btnColor.performClick();
        // Tapping the tint button sets Const.k_type to 6 before the colour dialog is used. The
        // following pick of 16 is the one the tests later find as the shape's red.
        assertEquals(6, Const.k_type);
        JoBakaTest.pick((GridView) keep.colorDialog.findViewById(R.id.grid), 16);
        keep.btnNext.performClick();
        return keep;
    }

    /** Lines, colours by target, the shape and its tint, Next. */
    @Test
    public void makerFillsConstAndOpensPoster() {
        KeepCalmDetailsActivity keep = fillMaker();
        assertEquals("CARRY ", keep.txt_preview_text3.getText().toString());
        assertEquals(41, Const.k_pos_text3);
        assertEquals(JoBakaTest.color(41), keep.txt_preview_text3.getCurrentTextColor());
        // The background pick also sets text4's stored index to 67, and text4's preview takes
        // background colour 62.
        assertEquals(67, Const.k_pos_text4);
        assertEquals(JoBakaTest.color(62), ((ColorDrawable) keep.txt_preview_text4.getBackground()).getColor());
        assertEquals(2, Const.k_posKeepCalm);
        assertEquals(200, Const.bm_keep.getWidth());
        // Only the shape's opaque pixels are tinted: the centre is red, while a corner pixel stays
        // transparent.
        assertEquals(Color.RED, Const.bm_keep.getPixel(100, 100));
        assertEquals(Color.TRANSPARENT, Const.bm_keep.getPixel(1, 1));
        assertEquals("KEEP", Const.k_s1);
        assertEquals("CARRY", Const.k_s4);
        assertEquals("ON", Const.k_s5);
        Intent next = shadowOf(keep).getNextStartedActivity();
        assertEquals(KeepCalmSaveActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Header, the tinted shape at the top, the lines; Save and Share. */
    @Test
    public void posterIsSavedAndShared() throws Exception {
        KeepCalmDetailsActivity keep = fillMaker();
        KeepCalmSaveActivity poster = Robolectric.buildActivity(KeepCalmSaveActivity.class,
                shadowOf(keep).getNextStartedActivity()).setup().get();
        assertEquals("Keep Calm Special", ((TextView) poster.findViewById(R.id.title)).getText().toString());
        assertTrue(poster.findViewById(R.id.top).getBackground() != null);

        Bitmap saved = Posters.save(poster);
        Posters.assertNear(JoBakaTest.color(62), saved.getPixel(10, 10));
        // The tinted shape sits near the top of the saved poster, red at (500, 125), while (402,
        // 27) beside it shows the background.
        Posters.assertNear(Color.RED, saved.getPixel(500, 125));
        Posters.assertNear(JoBakaTest.color(62), saved.getPixel(402, 27));
        assertTrue(Posters.bandHas(saved, 250, 370, JoBakaTest.color(67)));
        // Colour 41, picked for line three, must appear in the 640 to 760 band; colour 67 appears
        // higher up.
        assertTrue(Posters.bandHas(saved, 640, 760, JoBakaTest.color(41)));
        Posters.share(poster);
        Posters.refused(poster);
    }
}
