package com.velbetra.jobakaspecial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YunoTest {

    /** Typed lines reach the poster around ic_yuno; Save and Share. */
    @Test
    public void typedLinesReachThePoster() {
        YUNODetailsActivity input = Robolectric.buildActivity(YUNODetailsActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.edt_text1)).setText("  Y U NO ");
        ((EditText) input.findViewById(R.id.edt_text2)).setText("write");
        ((EditText) input.findViewById(R.id.edt_text3)).setText("tests ");
        input.findViewById(R.id.btn_next).performClick();
        assertEquals("Y U NO", Const.y_s1);
        assertEquals("write", Const.y_s2);
        assertEquals("tests", Const.y_s3);
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(YUNOSaveActivity.class.getName(), next.getComponent().getClassName());

        YUNOSaveActivity poster = Robolectric.buildActivity(YUNOSaveActivity.class, next).setup().get();
        Bitmap saved = Posters.save(poster);
        int bg = JoBakaTest.color(Const.y_pos_bg);
        Posters.assertNear(bg, saved.getPixel(10, 10));
        int yuno = BitmapFactory.decodeResource(poster.getResources(), R.drawable.ic_yuno).getPixel(200, 200);
        Posters.assertNear(yuno, saved.getPixel(500, 400));
        assertTrue(Posters.bandHas(saved, 50, 150, JoBakaTest.color(Const.y_pos_title)));
        assertTrue(Posters.bandHas(saved, 650, 900, JoBakaTest.color(Const.y_pos_text1)));
        Posters.share(poster);
    }
}
