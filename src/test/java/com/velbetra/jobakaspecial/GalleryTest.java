/*
 * Runs the gallery screens under Robolectric against a GalleryServer started over a temporary
 * folder of 43 generated PNGs on port 80. Background AsyncTasks go to a paused executor, so each
 * test decides when loading happens by calling finishTasks. That call runs the queued work and
 * then drains the main looper so the results reach the views. The tests cover the offline path, a
 * failed listing, paging with Next and Back, and the chain from grid to pager to full screen. They
 * check URLs, counts, toasts and decoded image widths.
 */
package com.velbetra.jobakaspecial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import gallery.GalleryServer;

/** The gallery screens against the listing stand-in, reached through the code's own URL (hosts file). */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    GalleryServer server;
    /**
     * Paused, so AsyncTask work queues here until runAll is called instead of running on its own.
     */
    PausedExecutorService background = new PausedExecutorService();

    @Before
    public void startServer() throws Exception {
        // 43 photos: page 1 holds 40 (one 600x300, left out), page 2 holds 3.
        for (int i = 0; i < 43; i++) {
            // Photo 5 alone is 600x300; every other photo is 600x600.
            BufferedImage img = new BufferedImage(600, i == 5 ? 300 : 600, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            // Each photo gets its own hue, i/43 of the way around the colour wheel, so no two
            // images share content.
            g.setColor(Color.getHSBColor(i / 43f, 1, 1));
            g.fillRect(0, 0, 600, 600);
            // Names run p00 to p42 with two-digit padding, which is what lets the assertions below
            // look up p00 and p40 by name.
            ImageIO.write(img, "png", new File(tmp.getRoot(), String.format("p%02d.png", i)));
        }
        // Port 80 is the HTTP default, so URLs built without an explicit port reach this server.
        server = new GalleryServer(tmp.getRoot(), 80);
        server.start();
        // Installed in @Before, ahead of any activity being built, so the first listing task lands
        // in the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Order matters: the background work must run first, so its posted results exist when the
     * looper is idled.
     */
    private void finishTasks() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, because the image loader decodes on its
     * own threads rather than the paused executor. The looper is idled each round to deliver the
     * result. If time runs out, it returns whatever drawable is present, and the caller's cast
     * then fails.
     */
    private static Drawable awaitImage(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    @Test
    public void offlineShowsToastAndFetchesNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the activity sees as having no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class).setup().get();
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        // No queued tasks means no request was even started.
        assertEquals(0, background.runAll());
        assertEquals(null, ((GridView) view.findViewById(R.id.staggeredGridView1)).getAdapter());
    }

    /** The listing can't be had on the app's first load: a toast, and no grid rather than a crash. */
    @Test
    public void failedListingShowsToast() {
        // With the server stopped, the listing request cannot succeed.
        server.stop();
        // imgUrls is static, so it is cleared here to make this a load with nothing already
        // listed.
        ViewActivity.imgUrls = null;
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class).setup().get();
        finishTasks();
        assertEquals("Could not load images.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((GridView) view.findViewById(R.id.staggeredGridView1)).getAdapter());
    }

    /** Square photos only, thumbnails in the grid, Next and Back with the page, end toasts. */
    @Test
    public void gridPagesThroughTheListing() throws Exception {
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class).setup().get();
        finishTasks();
        GridView grid = (GridView) view.findViewById(R.id.staggeredGridView1);
        TextView page = (TextView) view.findViewById(R.id.txt_page);
        assertEquals(39, grid.getAdapter().getCount());
        // The grid holds the width=480 variant of each URL, while the large list keeps the bare
        // URL. The cell therefore decodes at 480 wide, not the original 600.
        assertEquals("http://graph.facebook.com/images/p00.png?width=480", grid.getAdapter().getItem(0));
        assertEquals("http://graph.facebook.com/images/p00.png", ViewActivity.imgUrlsLarge.get(0));
        ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView1);
        assertEquals(480, ((BitmapDrawable) awaitImage(cell)).getBitmap().getWidth());

        // Back on page 1 has nowhere to go, so it only shows the end toast.
        view.findViewById(R.id.btn_back).performClick();
        assertEquals("No more images to load.", ShadowToast.getTextOfLatestToast());

        // Next queues page 2's load; the page label and the grid change only after finishTasks.
        view.findViewById(R.id.btn_next).performClick();
        finishTasks();
        assertEquals("2", page.getText().toString());
        assertEquals(3, grid.getAdapter().getCount());
        // The large list is replaced rather than appended, so index 0 is now p40.
        assertEquals("http://graph.facebook.com/images/p40.png", ViewActivity.imgUrlsLarge.get(0));

        // Toasts are reset so the next assertion cannot pass on the earlier, identical toast.
        ShadowToast.reset();
        view.findViewById(R.id.btn_next).performClick();
        assertEquals("No more images to load.", ShadowToast.getTextOfLatestToast());
        // Next past the last page shows the end toast and leaves the label at 2.
        assertEquals("2", page.getText().toString());

        view.findViewById(R.id.btn_back).performClick();
        finishTasks();
        assertEquals("1", page.getText().toString());
        // Back reloads page 1 from the listing, which gives 39 cells again.
        assertEquals(39, grid.getAdapter().getCount());
    }

    /** A grid tap opens the pager there; a tap opens the picture full screen. */
    @Test
    public void tapOpensPagerThenFullScreen() throws Exception {
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class).setup().get();
        finishTasks();
        ((GridView) view.findViewById(R.id.staggeredGridView1)).performItemClick(null, 7, 7);
        Intent toPager = shadowOf(view).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), toPager.getComponent().getClassName());

        PagerActivity pagerScreen = Robolectric.buildActivity(PagerActivity.class, toPager).setup().get();
        // Idled so the pager lays out its pages before its children are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) pagerScreen.findViewById(R.id.pager);
        assertEquals(7, pager.getCurrentItem());
        View shown = null;
        // The shown page is the child whose left edge equals the pager's scroll offset; the pages
        // kept on either side sit at other offsets.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
        }
        assertNotNull(shown);
        shown.performClick();
        Intent toFull = shadowOf(pagerScreen).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), toFull.getComponent().getClassName());
        assertEquals(ViewActivity.imgUrlsLarge.get(7), toFull.getStringExtra("url"));

        FullscreenActivity full = Robolectric.buildActivity(FullscreenActivity.class, toFull).setup().get();
        ImageView img = (ImageView) full.findViewById(R.id.img);
        // The full-screen view loads the large URL, so the bitmap keeps the original 600 width,
        // unlike the 480 thumbnail.
        assertEquals(600, ((BitmapDrawable) awaitImage(img)).getBitmap().getWidth());
        assertEquals(ImageView.ScaleType.MATRIX, img.getScaleType());
        full.findViewById(R.id.btn_fullsccreen).performClick();
        assertTrue(full.isFinishing());
    }
}
