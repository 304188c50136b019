/*
 * Walks the Jo Baka maker and its poster. One test covers typing mirrored into the preview, title
 * suggestions, and colour picks for a line and the background. It then loads the picture grid
 * through a paused AsyncTask executor, runs the animated Up scroll, and checks that Next stores
 * trimmed lines in Const. Another test replays the maker's Intent into MainActivity, samples the
 * shown and saved poster, and shares it through the Posters helpers. A third checks the font-size
 * fitting of adjustSize. The pick and color helpers are static so the other maker tests reuse
 * them.
 */
package com.velbetra.jobakaspecial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JoBakaTest {

    static void pick(GridView grid, int position) {
        // Clicks by position and id, then drains the main looper, so work posted by the click,
        // such as the dialog closing and previews updating, is done before any assertion.
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int color(int index) {
        // Expected colours come from the same Const.color_list the dialog uses, so the tests
        // compare against the palette rather than fixed values.
        return Color.parseColor(Const.color_list[index]);
    }

    /** Preview mirrors typing, suggestions, colours, picture picker, Up, Next. */
    @Test
    public void makerFillsConstAndOpensPoster() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Lets a second of main-looper time pass, so whatever the activity schedules shortly after
        // start-up has run before the first assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Const.arr_text1.length, first.edt_title.getAdapter().getCount());
        // Index 2 is checked by value, which ties the test to the order of Const.arr_text1.
        assertEquals("Dekh Bhai", first.edt_title.getAdapter().getItem(2));
        first.edt_title.setText(" Jo Baka ");
        first.edt_text1.setText("Line one  ");
        first.edt_text2.setText("  Line two");
        // The preview shows the raw text, spaces included; trimming happens only at Next, as the
        // b_s assertions below show.
        assertEquals(" Jo Baka ", first.txt_preview_title.getText().toString());
        assertEquals("  Line two", first.txt_preview_text2.getText().toString());

        first.img_select_color_text1.performClick();
        assertTrue(first.colorDialog.isShowing());
        pick((GridView) first.colorDialog.findViewById(R.id.grid), 16);
        // A pick closes the dialog by itself.
        assertFalse(first.colorDialog.isShowing());
        assertEquals(16, Const.b_pos_text1);
        assertEquals(color(16), first.txt_preview_text1.getCurrentTextColor());

        first.img_select_color_back.performClick();
        pick((GridView) first.colorDialog.findViewById(R.id.grid), 46);
        assertEquals(46, Const.b_pos_bg);
        assertEquals(color(46), ((ColorDrawable) first.lt_bako_img.getBackground()).getColor());
        assertEquals(color(46), ((ColorDrawable) first.txt_preview_title.getBackground()).getColor());
        // Picking a background also sets the title's stored index to 67, so the two selections are
        // linked.
        assertEquals(67, Const.b_pos_title);

        first.img_select_bako.performClick();
        // The picture grid is built in a background task, so the dialog appears only after the
        // queued work runs and the looper drains.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.bakaDialog.isShowing());
        GridView bakas = (GridView) first.bakaDialog.findViewById(R.id.grid);
        assertEquals(54, bakas.getAdapter().getCount());
        ImageView cell = (ImageView) bakas.getAdapter().getView(53, null, bakas).findViewById(R.id.img_bg);
        // The cell shows the very bitmap held in arrBakas, and those thumbnails are under 400
        // wide, while the chosen picture is stored at 400x400.
        assertSame(first.arrBakas.get(53), ((BitmapDrawable) cell.getDrawable()).getBitmap());
        assertTrue(first.arrBakas.get(53).getWidth() < 400);
        pick(bakas, 6);
        assertEquals(6, Const.b_pos_img_baka);
        assertEquals(400, Const.bm_baka.getWidth());
        assertEquals(400, Const.bm_baka.getHeight());

        // The earlier steps leave the form scrolled down, which gives Up something to undo.
        assertTrue(first.sc.getScrollY() > 0);
        first.btnUp.performClick();
        // The scroll is animated: frames pass and the screen is drawn, as on a phone.
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // Twenty steps of 50 ms, one second in all, is the time allowed for the scroll to reach
        // the top.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            first.getWindow().getDecorView().draw(new Canvas(frame));
        }
        assertEquals(0, first.sc.getScrollY());

        first.btnNext.performClick();
        // Next trims each line: " Jo Baka " becomes "Jo Baka" and "  Line two" becomes "Line two".
        assertEquals("Jo Baka", Const.b_s1);
        assertEquals("Line one", Const.b_s2);
        assertEquals("Line two", Const.b_s3);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The poster from the maker's choices; Save writes it with the watermark; Share. */
    @Test
    public void posterIsSavedAndShared() throws Exception {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.edt_title.setText("Jo Baka");
        first.edt_text1.setText("Hello");
        first.edt_text2.setText("World");
        first.img_select_color_title.performClick();
        // Title colour 16 and background 46 are the picks that the poster is then sampled for.
        pick((GridView) first.colorDialog.findViewById(R.id.grid), 16);
        first.img_select_color_back.performClick();
        pick((GridView) first.colorDialog.findViewById(R.id.grid), 46);
        first.btnNext.performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.img)).getDrawable()).getBitmap();
        // The image view shows the same Bitmap object the activity draws into, not a copy.
        assertSame(main.canvasBitmap, shown);
        // On screen, the 960 to 1000 band matches the background colour, while the saved file
        // below must differ from it in 975 to 995, the watermark.
        assertTrue(Posters.bandIs(shown, 960, 1000, color(46)));

        Bitmap saved = Posters.save(main);
        Posters.assertNear(color(46), saved.getPixel(10, 10));
        // No picture was chosen here, so the expected pixel is read from the default,
        // Const.baka_list[0].
        int picture = BitmapFactory.decodeResource(main.getResources(), Const.baka_list[0]).getPixel(200, 200);
        Posters.assertNear(picture, saved.getPixel(500, 400));
        assertTrue(Posters.bandHas(saved, 50, 150, color(16)));
        assertTrue(Posters.bandHas(saved, 680, 900, color(67)));
        assertFalse("watermark", Posters.bandIs(saved, 975, 995, color(46)));

        Posters.share(main);
        Posters.refused(main);
    }

    /** A line too wide for the poster is refit, in the picked font, from size 300 down to at most 980 pixels. */
    @Test
    public void wideLineIsShrunkToFit() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.txt_select_font_style.performClick();
        // Font 1 is picked so fitting is measured with a non-default face, and the Paint below
        // uses that same typeface to check the result.
        pick((GridView) first.font_Style_Dialog.findViewById(R.id.grid), 1);
        first.btnNext.performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        String wide = "This line is far too wide for the poster to hold";
        // Starting from 300, the returned size must be the largest that fits 980 pixels in steps
        // of 10: the size fits and 10 more does not. Text that already fits, such as "Short",
        // keeps 300.
        int size = main.adjustSize(wide, 300);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect r = new Rect();
        p.setTypeface(main.typeface);
        p.setTextSize(size);
        p.getTextBounds(wide, 0, wide.length(), r);
        assertTrue(r.width() <= 980);
        p.setTextSize(size + 10);
        p.getTextBounds(wide, 0, wide.length(), r);
        assertTrue(r.width() > 980);
        assertEquals(300, main.adjustSize("Short", 300));
    }
}
