package com.velbetra.jobakaspecial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Save and Share of a poster screen, as the user presses them. */
final class Posters {
    /** External storage is new for each test, so the folder is looked up on each use. */
    static File dir() {
        return new File(Environment.getExternalStorageDirectory(), "Jo Baka HD Meme Generator");
    }

    /** Presses Save; returns the decoded JPEG that it wrote as img_N.jpg. */
    static Bitmap save(Activity poster) {
        poster.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("image is saved to gallery", ShadowToast.getTextOfLatestToast());
        File[] saved = dir().listFiles((d, name) -> name.matches("img_\\d+\\.jpg"));
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(1000, jpeg.getWidth());
        assertEquals(1000, jpeg.getHeight());
        return jpeg;
    }

    /** Presses Share; checks the chooser streams img_share.jpg, and that the file is a JPEG. */
    static void share(Activity poster) {
        poster.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(poster).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File shared = new File(dir(), "img_share.jpg");
        assertEquals(Uri.fromFile(shared).getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(1000, BitmapFactory.decodeFile(shared.getPath()).getWidth());
    }

    /** A file stands where the folder goes, so no write can succeed: Save and Share say so, share nothing. */
    static void refused(Activity poster) throws Exception {
        for (File f : dir().listFiles()) f.delete();
        assertTrue(dir().delete() && dir().createNewFile());
        poster.findViewById(R.id.btn_save).performClick();
        assertEquals("image could not be saved", ShadowToast.getTextOfLatestToast());
        poster.findViewById(R.id.btn_share).performClick();
        assertEquals("image could not be shared", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(poster).getNextStartedActivity());
    }

    /** True when the JPEG pixel is within JPEG's error of the colour. */
    static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 24
                && Math.abs(Color.green(pixel) - Color.green(color)) < 24
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 24;
    }

    /** How many pixels of row band [top, bottom), every other column, have the colour. */
    static int countNear(Bitmap poster, int top, int bottom, int color) {
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < poster.getWidth(); x += 2) {
                if (near(poster.getPixel(x, y), color)) n++;
            }
        }
        return n;
    }

    /** True when some pixel of the band has the colour: a drawn line of text. */
    static boolean bandHas(Bitmap poster, int top, int bottom, int color) {
        return countNear(poster, top, bottom, color) > 0;
    }

    /** True when every pixel of the band has the colour: nothing drawn there. */
    static boolean bandIs(Bitmap poster, int top, int bottom, int color) {
        return countNear(poster, top, bottom, color) == (bottom - top) * poster.getWidth() / 2;
    }

    static void assertNear(int color, int pixel) {
        assertTrue(String.format("#%06X is not near #%06X", pixel & 0xFFFFFF, color & 0xFFFFFF), near(pixel, color));
    }
}
