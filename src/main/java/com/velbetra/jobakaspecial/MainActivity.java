/*
 * Draws a three-line poster with a picture in the middle into a 1000x1000 bitmap, previews it, and
 * saves or shares a watermarked JPEG copy. onCreate fills the text, color, background and typeface
 * fields from Const, then draws MyView onto canvasBitmap, because onDraw reads those fields. Each
 * button calls getBitmap and writes the result under one folder on external storage. Save uses a
 * free numbered name and has the media scanner index the file; share overwrites one fixed file and
 * opens a send chooser. A banner ad, an interstitial on back press and analytics hits run
 * alongside.
 */
package com.velbetra.jobakaspecial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

public class MainActivity extends Activity {

    /**
     * btnSave and btnShare are ImageViews acting as buttons; img shows the preview.
     */
    ImageView img,btnSave,btnShare;
    boolean isSave =false;
    View myView;
    /**
     * Top, middle and bottom line texts, empty until onCreate copies them from Const.
     */
    String topText="",middleText="",bottomText="";
    /**
     * Color strings for the three lines, parsed with Color.parseColor only when drawing.
     */
    String topColor="",
            middleColor="",
            bottomColor="";

    /**
     * canvasBitmap holds the poster without the watermark; outputBitmap holds the most recent
     * watermarked copy, replaced on each click.
     */
    Bitmap canvasBitmap,outputBitmap;
    String bg="";
    int imgID;
    InterstitialAd interstitial;
    AdView adView;
    Typeface typeface;
    /**
     * Kept in a field so the click handlers can send events later.
     */
    Tracker t;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        t = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        t.setScreenName("Save Baka Screen");
        t.send(new HitBuilders.AppViewBuilder().build());
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // Hidden until the listener below reports a loaded ad.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        interstitial = new InterstitialAd(this);
        // The ad unit id has to be set before loadAd.
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Reuses the banner's request; loaded once, and shown from onBackPressed only if loaded by
        // then.
        interstitial.loadAd(adRequest);
        topText= Const.b_s1;
        middleText= Const.b_s2;
        bottomText= Const.b_s3;
        // These positions index Const.color_list and must lie within its bounds.
        topColor=Const.color_list[Const.b_pos_title];
        middleColor=Const.color_list[Const.b_pos_text1];
        bottomColor=Const.color_list[Const.b_pos_text2];
        bg=Const.color_list[Const.b_pos_bg];
        // The picture position indexes Const.baka_list, so it too must be in range.
        imgID =Const.baka_list[Const.b_pos_img_baka];
        // The style position goes to Const.setFont as its decimal string.
        typeface = Const.setFont(this, String.valueOf(Const.b_pos_txt_style));
        img=(ImageView)findViewById(R.id.img);
        btnSave=(ImageView)findViewById(R.id.btn_save);
        btnShare=(ImageView)findViewById(R.id.btn_share);
        // Never added to the layout. draw() on a canvas backed by canvasBitmap runs onDraw once,
        // giving a 1000x1000 poster on any screen.
        myView=new MyView(getApplicationContext());
        canvasBitmap= Bitmap.createBitmap(1000,1000,Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(canvasBitmap);
        myView.draw(canvas);
        // canvasBitmap never gets the watermark; getBitmap adds it to a fresh copy on every save or
        // share.
        img.setImageBitmap(canvasBitmap);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outputBitmap=getBitmap();

                File wallpaperDirectory = new File(
                                Environment.getExternalStorageDirectory() + File.separator
                                + "Jo Baka HD Meme Generator");
                // Made only when missing; if mkdirs fails, the FileOutputStream below throws and
                // the catch reports it.
                if(!wallpaperDirectory.isDirectory()) {
                    wallpaperDirectory.mkdirs();
                }
                Random r = new Random();

                // Names start at a random img_0 to img_9999; a name already taken steps on to the
                // next free number, so no earlier file is written over.
                int n = r.nextInt(10000);
                File outputFile = new File(wallpaperDirectory, "img_"+n+".jpg");
                while (outputFile.exists()) outputFile = new File(wallpaperDirectory, "img_"+(++n)+".jpg");
                // try-with-resources closes the stream even if a step inside throws.
                try (OutputStream fout = new FileOutputStream(outputFile)) {
                    // Quality 100, the least lossy JPEG setting.
                    outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    fout.flush();
                    fout.close();
                    Toast.makeText(MainActivity.this,"image is saved to gallery",Toast.LENGTH_SHORT).show();
                                // Null MIME types make the scanner infer the type from the .jpg
                                // extension; the completion callback does nothing.
                                MediaScannerConnection.scanFile(MainActivity.this,
                                        new String[]{outputFile.toString()}, null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String s, Uri uri) {

                                            }
                                        });
                } catch (Exception e) {
                    // Catches any exception from opening, writing or requesting the scan, shows a
                    // toast and returns at once.
                    Toast.makeText(MainActivity.this,"image could not be saved",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Sent only when the file was written.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Save Image to Gallery")
                        .setAction("Click Save Image")
                        .setLabel("Save Image")
                        .build());
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outputBitmap=getBitmap();
                File wallpaperDirectory = new File(
                        Environment.getExternalStorageDirectory() + File.separator
                                + "Jo Baka HD Meme Generator");
                if(!wallpaperDirectory.isDirectory()) {
                    wallpaperDirectory.mkdirs();
                }
                // One fixed file, overwritten by each share, unlike the numbered files from save.
                File outputFile = new File(wallpaperDirectory, "img_share.jpg");
                try (OutputStream fout = new FileOutputStream(outputFile)) {
                    outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    fout.flush();
                    fout.close();
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this,"image could not be shared",Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri imageUri = Uri.parse("file://"+outputFile.getAbsolutePath());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpg");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share bako"));
                // Sent as soon as the chooser starts, whatever the user picks.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Share Image")
                        .setAction("Click Share Image")
                        .setLabel("Share Image")
                        .build());
            }
        });
    }

    /**
     * Non-static inner class, so onDraw reads the activity's texts, colors, bg and typeface
     * directly.
     */
    public class MyView extends View
    {
        public MyView(Context context) {
            super(context);
        }
        @Override
        @SuppressLint("DrawAllocation")
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
            Paint textPaint = new Paint();
            textPaint.setColor(Color.parseColor(bg));
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textPaint.setTextSize(11);
            // Fills the full canvas with bg first; every later drawing lands on it.
            canvas.drawRect(0, 0, 1000, 1000, textPaint);
            isSave=false;
            Rect r = new Rect();
            String name = topText;
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.parseColor(topColor));
            p.setTextSize(100);
            p.setTypeface(typeface);
            // Tight ink bounds of this exact string, so the measured height changes with the
            // characters used.
            p.getTextBounds(name, 0, name.length(), r);
            int textHeight = r.height();
            int textWidth = r.width();
            // The measurement at 100 only decides whether to shrink; a line over 1000 pixels wide
            // gets the size adjustSize finds, searching down from 300.
            if(textWidth>1000){
                p.setTextSize(adjustSize(name,300));
            }
            // Re-measured so the centering uses the final size.
            p.getTextBounds(name, 0, name.length(), r);
            textWidth = r.width();
            textHeight = r.height();
            // With left alignment, x = 500 - width/2 centers the line; for a width of 700, x is
            // 150 and the ink spans 150 to 850. The baseline puts the ink box's middle at y = 100.
            canvas.drawText(name, 500 - textWidth / 2, textHeight / 2 + 100, p);
            // The picture is drawn at its own pixel size with its top-left corner at (300, 200),
            // between the top line near y = 100 and the middle line near y = 700.
            canvas.drawBitmap(Const.bm_baka, 300, 200, textPaint);

            Rect r1 = new Rect();
            name = middleText;
            p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.parseColor(middleColor));
            p.setTextSize(100);
            p.setTypeface(typeface);
            p.getTextBounds(name, 0, name.length(), r1);
            textHeight = r1.height();
            textWidth = r1.width();
            if(textWidth>1000){
                p.setTextSize(adjustSize(name,300));
            }
            p.getTextBounds(name, 0, name.length(), r1);
            textWidth = r1.width();
            textHeight = r1.height();
            // Ink box centered on y = 700.
            canvas.drawText(name, 500 - textWidth / 2, textHeight / 2 + 700, p);

            Rect r2 = new Rect();
            name = bottomText;
            p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.parseColor(bottomColor));
            p.setTextSize(100);
            p.setTypeface(typeface);
            p.getTextBounds(name, 0, name.length(), r2);
            textHeight = r2.height();
            textWidth = r2.width();
            if(textWidth>1000){
                p.setTextSize(adjustSize(name,300));
            }
            p.getTextBounds(name, 0, name.length(), r2);
            textWidth = r2.width();
            textHeight = r2.height();
            // placed below the second line, using that line's height
            canvas.drawText(name, 500 - textWidth / 2, r1.height() +700+ textHeight / 2 + 50, p);

        }
    }
    // Shrinks the text size in steps of 10 until the text is at most 980 pixels wide.
    public int adjustSize(String s,int size){
        // Measures in the poster typeface, as the line is drawn. Each step
        // of 10 is one recursive call.
        Rect r = new Rect();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(size);
        p.setTypeface(typeface);
        p.getTextBounds(s, 0, s.length(), r);
        if (r.width() > 980)
            return adjustSize(s, size - 10);

        else
            return size ;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first; the interstitial shows only if its load
        // from onCreate has completed.
        if(interstitial.isLoaded()){
            interstitial.show();
        }
    }

    // Copies the preview bitmap and adds a watermark line at the bottom.
    public Bitmap getBitmap(){
        // Same size and pixel config as canvasBitmap.
        Bitmap bmOverlay = Bitmap.createBitmap(1000,1000,canvasBitmap.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Paint pp=new Paint(Paint.ANTI_ALIAS_FLAG);
        pp.setColor(Color.parseColor(bg));
        pp.setTextAlign(Paint.Align.RIGHT);
        pp.setTextSize(11);
        // Filling with bg under canvasBitmap means any transparent pixel comes out as bg, since
        // JPEG has no alpha channel.
        canvas.drawRect(0, 0, 1000, 1000, pp);
        canvas.drawBitmap(canvasBitmap, 0, 0, pp);
        String wm="Download \"JO BAKA SPECIAL\" From Google Play | http://app.example/download";
        Rect rwm = new Rect();
        Paint pwm = new Paint(Paint.ANTI_ALIAS_FLAG);
        // No typeface is set, so the watermark is drawn in the default font at size 20.
        pwm.setColor(Color.parseColor(topColor));
        pwm.setTextSize(20);
        pwm.getTextBounds(wm, 0, wm.length(), rwm);
        // Centered, in the top line's color, with its baseline 10 pixels above the bottom edge.
        canvas.drawText(wm, 500 - rwm.width() / 2, 990, pwm);
        // A new bitmap each call; the click handlers store it in outputBitmap.
        return bmOverlay;
    }
}
