/*
 * Shows one image full screen with pinch zoom and panning, a banner ad and a close button.
 * Everything happens in onCreate. It logs a screen view to the app's analytics tracker and starts
 * the banner load. It wires the button to finish(), then hands the "url" intent extra to the
 * shared ImageLoader and attaches PhotoViewAttacher to the same ImageView.
 */
package com.velbetra.jobakaspecial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class FullscreenActivity extends Activity {
    ImageView img;
    Button btnFinish;
    PhotoViewAttacher mAttacher;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fullscreen);
        Tracker t = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        t.setScreenName("Full Screen");
        t.send(new HitBuilders.AppViewBuilder().build());
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // Hidden as soon as the load starts; the listener below shows it only when an ad arrives,
        // so no empty slot appears.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        img = (ImageView) findViewById(R.id.img);
        btnFinish = (Button) findViewById(R.id.btn_fullsccreen);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("url");
        ImageLoader.getInstance().displayImage(url,img);
        // Adds pinch zoom and panning to img, on top of whatever ImageLoader puts into it.
        mAttacher = new PhotoViewAttacher(img);
    }
}
