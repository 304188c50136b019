/*
 * Registers a content provider under the authority "gallery" whose query answers with one "_data"
 * column. It then drives each maker's gallery button, answers the ACTION_PICK request with a
 * content URI, rotates once in the crop dialog and crops. The photo is red on its left half and
 * blue on its right, so after a quarter turn clockwise the square crop has red above blue. The
 * second test removes the row, or the path in it, and checks that no crop dialog appears and the
 * stored picture is left as it was.
 */
package com.velbetra.jobakaspecial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** A picture picked in the gallery app, rotated and cropped, on both makers. */
@RunWith(RobolectricTestRunner.class)
public class PictureFromGalleryTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The gallery app's side: its content URI has a "_data" row naming the file (or null). */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Static so each test can set them before Robolectric creates the provider instance that
         * reads them in query.
         */
        static String path;
        static boolean row;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            // With row false, the cursor has the column but no rows.
            if (row) cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void pictureInGallery() throws Exception {
        // 600x400: left half red, right half blue; decoded at half size, 300x200.
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 300, 400, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(300, 0, 600, 400, paint);
        File file = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GalleryProvider.path = file.getPath();
        GalleryProvider.row = true;
        Robolectric.setupContentProvider(GalleryProvider.class, "gallery");
    }

    /** Gallery button, the picker's answer, Rotate (once) and Crop; returns the crop dialog. */
    static Dialog pickRotateCrop(Activity maker, View galleryButton) {
        // The latest dialog before the click is remembered so that a dialog left from earlier is
        // not mistaken for the crop dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        galleryButton.performClick();
        // The gallery button must start the picker for a result; that pending request is answered
        // with RESULT_OK and the content URI.
        Intent pick = shadowOf(maker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(maker).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog crop = ShadowDialog.getLatestDialog();
        // Returns null when no new dialog appeared, or when the new one has no Crop button, which
        // is what the no-path test expects.
        if (crop == before || crop.findViewById(R.id.btn_crop) == null) return null;
        // Rotate is pressed once and the looper idled, so the turned image is in place before
        // Crop.
        crop.findViewById(R.id.btn_rotate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.btn_crop).performClick();
        return crop;
    }

    /** Turned a quarter clockwise, red is on top and blue below. */
    static void assertRotated(Bitmap cropped) {
        int w = cropped.getWidth();
        // For a square of width w, it samples the middle column an eighth of the way in from top
        // and bottom. For w = 400 that is (200, 50) and (200, 350), well inside each colour half.
        assertEquals(Color.RED, cropped.getPixel(w / 2, w / 8));
        assertEquals(Color.BLUE, cropped.getPixel(w / 2, w - w / 8));
    }

    @Test
    public void cropSetsTheMakersPicture() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Dialog crop = pickRotateCrop(first, first.img_select_bako_from_gallary);
        assertTrue(!crop.isShowing());
        // The Jo Baka maker stores its crop at 400x400; the Keep Calm maker below stores its crop
        // at 200x200.
        assertEquals(400, Const.bm_baka.getWidth());
        assertEquals(400, Const.bm_baka.getHeight());
        assertRotated(Const.bm_baka);
        // The maker's image view shows the stored bitmap itself.
        assertSame(Const.bm_baka, ((BitmapDrawable) first.img_selected_bako.getDrawable()).getBitmap());

        KeepCalmDetailsActivity keep = Robolectric.buildActivity(KeepCalmDetailsActivity.class).setup().get();
        // The tint button is made visible first, so the crop can be seen hiding it.
        keep.btnColor.setVisibility(View.VISIBLE);
        crop = pickRotateCrop(keep, keep.img_select_bako_from_gallary);
        assertTrue(!crop.isShowing());
        assertEquals(200, Const.bm_keep.getWidth());
        assertEquals(200, Const.bm_keep.getHeight());
        assertRotated(Const.bm_keep);
        // A gallery picture replaces any shape, so the tint button is hidden.
        assertEquals(View.GONE, keep.btnColor.getVisibility());
    }

    @Test
    public void pickWithoutFilePathLeavesThePicture() {
        GalleryProvider.row = false;
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The reference is kept so assertSame proves the field was never replaced, not merely set
        // to an equal bitmap.
        Bitmap picture = Const.bm_baka;
        assertEquals(null, pickRotateCrop(first, first.img_select_bako_from_gallary));
        assertSame(picture, Const.bm_baka);
        // The picture view still shows a drawable after the failed pick.
        assertNotSame(null, first.img_selected_bako.getDrawable());

        // A row whose path is null, as for a picture that is only in the cloud: no crop dialog.
        GalleryProvider.row = true;
        GalleryProvider.path = null;
        assertEquals(null, pickRotateCrop(first, first.img_select_bako_from_gallary));
        assertSame(picture, Const.bm_baka);
        KeepCalmDetailsActivity keep = Robolectric.buildActivity(KeepCalmDetailsActivity.class).setup().get();
        picture = Const.bm_keep;
        assertEquals(null, pickRotateCrop(keep, keep.img_select_bako_from_gallary));
        assertSame(picture, Const.bm_keep);
    }
}
