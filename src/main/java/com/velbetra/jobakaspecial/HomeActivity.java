/*
 * Shows the home layout without a title bar. Four buttons are wired through one helper, and each
 * starts its own screen when tapped.
 */
package com.velbetra.jobakaspecial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Launcher screen: one entry for each poster maker and one for the gallery.
 */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, because the platform rejects
        // feature requests made after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        open(R.id.btn_jo_baka, FirstActivity.class);
        open(R.id.btn_keep_calm, KeepCalmDetailsActivity.class);
        open(R.id.btn_yuno, YUNODetailsActivity.class);
        open(R.id.btn_gallery, ViewActivity.class);
    }

    /**
     * The screen class is final so the anonymous listener can capture it. Each click builds a
     * fresh explicit Intent for that class.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }
}
