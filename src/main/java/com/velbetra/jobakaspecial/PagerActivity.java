/*
 * Builds a ViewPager whose pages come from ViewActivity's static imgUrlsLarge list. It opens at
 * the index passed as the "pos" extra, or at 0 when the extra is absent. Each page is a plain
 * ImageView that the shared ImageLoader fills. Tapping a page starts FullscreenActivity with that
 * page's URL as the "url" extra. The page count is read from the list on every query, so the
 * screen depends on ViewActivity having filled that list first.
 */
package com.velbetra.jobakaspecial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Swipes through the large pictures of the gallery page, starting at the tapped one ("pos"). A tap
 * on a picture opens it full screen.
 */
public class PagerActivity extends Activity {
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pager);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter());
        // The position is set after setAdapter, because ViewPager ignores setCurrentItem while it
        // has no adapter.
        pager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return ViewActivity.imgUrlsLarge.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The URL is final and captured per page, so a tap opens that page's own picture
            // rather than whichever position was instantiated last.
            final String url = ViewActivity.imgUrlsLarge.get(position);
            ImageView img = new ImageView(PagerActivity.this);
            ImageLoader.getInstance().displayImage(url, img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent full = new Intent(PagerActivity.this, FullscreenActivity.class);
                    full.putExtra("url", url);
                    startActivity(full);
                }
            });
            // The ImageView itself is the page key. That is why isViewFromObject compares by
            // identity and destroyItem removes the returned object directly.
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
