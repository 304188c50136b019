/*
 * Builds a 1000×1000 poster from a background colour, three lines of text and a drawable, shows
 * it, and lets the user save it to external storage as a JPEG or share it. onCreate copies the
 * text, colours and typeface from Const into fields, then has MyView paint once into canvasBitmap,
 * which the ImageView displays. Both buttons call getBitmap, which copies canvasBitmap onto a
 * fresh bitmap and adds a footer line, then write the result to a file. Every drawing step reads
 * the fields, so they must be filled before MyView draws.
 */
package com.velbetra.jobakaspecial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class YUNOSaveActivity extends Activity {
	boolean isSave = false;
	String topText = "";
	String middleText = "";
	String bottomText = "";
	/**
	 * Colour strings go to Color.parseColor at draw time, so a value it cannot parse throws there.
	 */
	String topColor = "";
	String middleColor = "";
	String bottomColor = "";
	String backgroundColor = "";
	int imgID;

	ImageView img;

	View myView;
	/**
	 * Holds MyView's rendering; getBitmap copies its pixels and config, so it must exist before a
	 * button can be clicked.
	 */
	Bitmap canvasBitmap;
	Bitmap outputBitmap;
	ImageView btnSave;
	ImageView btnShare;
	Typeface typeface;
	AdView adView;
	InterstitialAd interstitial;
	Tracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_yuno);
		tracker = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
		tracker.setScreenName("Save Baka Screen");
		tracker.send(new HitBuilders.AppViewBuilder().build());
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The banner takes no layout space until onAdLoaded shows it, so a failed load leaves no
		// gap.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		interstitial.loadAd(adRequest);

		// Const is read only once here, so later changes to Const do not reach this screen.
		topText = Const.y_s1;
		middleText = Const.y_s2;
		bottomText = Const.y_s3;

		topColor = Const.color_list[Const.y_pos_title];
		middleColor = Const.color_list[Const.y_pos_text1];
		bottomColor = Const.color_list[Const.y_pos_text2];
		backgroundColor = Const.color_list[Const.y_pos_bg];
		imgID = Const.baka_list[Const.b_pos_img_baka];
		typeface = Const.setFont(this, String.valueOf(Const.y_pos_txt_style));
		img = (ImageView) findViewById(R.id.img);
		btnSave = (ImageView) findViewById(R.id.btn_save);
		btnShare = (ImageView) findViewById(R.id.btn_share);
		
		// MyView is never added to a layout. draw(canvas) runs onDraw once, right away, into
		// canvasBitmap, using fixed 1000-px coordinates instead of the view's size.
		myView = new MyView(getApplicationContext());
		canvasBitmap = Bitmap.createBitmap(1000, 1000,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasBitmap);
		myView.draw(canvas);
		img.setImageBitmap(canvasBitmap);
		
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The poster is rebuilt on each click.
				outputBitmap = getBitmap();
				File wallpaperDirectory = new File(
						Environment.getExternalStorageDirectory()
								+ File.separator + "Jo Baka HD Meme Generator");
				if (!wallpaperDirectory.isDirectory())
					wallpaperDirectory.mkdirs();
				Random r = new Random();
				// File names start at a random img_0 to img_9999; a name already taken steps on to
				// the next free number, so no earlier file is written over.
				int n = r.nextInt(10000);
				File outputFile = new File(wallpaperDirectory, "img_"
						+ n + ".jpg");
				while (outputFile.exists())
					outputFile = new File(wallpaperDirectory, "img_" + (++n) + ".jpg");

				// try-with-resources closes the stream. Any exception, such as a missing storage
				// permission, shows the failure toast and returns before the tracker event, so
				// only successful saves are counted.
				try (OutputStream fout = new FileOutputStream(outputFile)) {
					outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
					fout.flush();
					fout.close();
					Toast.makeText(YUNOSaveActivity.this,
							"image is saved to gallery", Toast.LENGTH_SHORT)
							.show();
					// Asks the media scanner to index the new file so it appears in the gallery;
					// the completion callback does nothing.
					MediaScannerConnection.scanFile(YUNOSaveActivity.this,
							new String[] { outputFile.toString() }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								@Override
								public void onScanCompleted(String path, Uri uri) {

								}
							});
				} catch (Exception e) {
					Toast.makeText(YUNOSaveActivity.this,
							"image could not be saved", Toast.LENGTH_SHORT).show();
					return;
				}
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Save Image to Gallery")
						.setAction("Click Save Image")
						.setLabel("Save Image")
						.build());
			}

		});
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				outputBitmap = getBitmap();
				File wallpaperDirectory = new File(
						Environment.getExternalStorageDirectory()
								+ File.separator + "Jo Baka HD Meme Generator");
				if (!wallpaperDirectory.isDirectory())
					wallpaperDirectory.mkdirs();
				// Sharing always writes to the same fixed name, so each share overwrites the
				// previous file.
				File outputFile = new File(wallpaperDirectory, "img_share.jpg");

				try (OutputStream fout = new FileOutputStream(outputFile)) {
					outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
					fout.flush();
					fout.close();
				} catch (Exception e) {
					Toast.makeText(YUNOSaveActivity.this,
							"image could not be shared", Toast.LENGTH_SHORT).show();
					return;
				}
				Uri imageUri = Uri.parse("file://"
						+ outputFile.getAbsolutePath());
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("image/jpg");
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				startActivity(Intent.createChooser(shareIntent, "Share bako"));
				tracker.send(new HitBuilders.EventBuilder()
						.setCategory("Share Image")
						.setAction("Click Share Image")
						.setLabel("Share Image")
						.build());
			}
		});
	}

	// Lowers the text size in steps of 10 until the text, in the poster typeface, is at most 980 px
	// wide
	public int adjustSize(String text, int size) {
		Rect r = new Rect();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(size);
		p.setTypeface(typeface);
		p.getTextBounds(text, 0, text.length(), r);
		// Keeps the measured width to 980 px, leaving 10 px free on each side of the 1000-px
		// canvas. An empty string measures 0 wide and returns the size at once.
		if (r.width() > 980) {
			return adjustSize(text, size - 10);
		}
		return size;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes the activity first; the interstitial shows only if its load
		// has completed, otherwise nothing happens.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Fills a new bitmap with the background colour, draws canvasBitmap over it, then centres a
	 * 20-px footer line with its baseline at y=990. For example, a footer 600 px wide starts at x
	 * = 500 − 300 = 200.
	 */
	public Bitmap getBitmap() {
		Bitmap bmOverlay = Bitmap.createBitmap(1000, 1000,
				canvasBitmap.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		Paint p1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		p1.setColor(Color.parseColor(backgroundColor));
		p1.setTextAlign(Paint.Align.RIGHT);
		p1.setTextSize(11);
		canvas.drawRect(0, 0, 1000, 1000, p1);
		canvas.drawBitmap(canvasBitmap, 0, 0, p1);
		String wm = "Download \"JO BAKA SPECIAL\" From Google Play | http://meme-app.example/get";
		Rect rwm = new Rect();
		Paint p5 = new Paint(Paint.ANTI_ALIAS_FLAG);
		p5.setColor(Color.parseColor(topColor));
		p5.setTextSize(20);
		p5.getTextBounds(wm, 0, wm.length(), rwm);
		canvas.drawText(wm, (1000 / 2) - rwm.width() / 2, 1000-10, p5);
		return bmOverlay;
	}

	public class MyView extends View {

		public MyView(Context context) {
			super(context);
		}

		// Draws the background, the three text lines and the image
		@SuppressLint("DrawAllocation")
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			Paint textPaint = new Paint();
			textPaint.setColor(Color.parseColor(backgroundColor));
			textPaint.setTextAlign(Paint.Align.RIGHT);
			textPaint.setTextSize(11);
			canvas.drawRect(0, 0, 1000, 1000, textPaint);
			isSave = false;
			Rect r = new Rect();
			String s1 = topText;
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.parseColor(topColor));
			p.setTextSize(100);
			p.setTypeface(typeface);
			p.getTextBounds(s1, 0, s1.length(), r);
			// Text is first measured at size 100. Only if it is wider than 1000 px does adjustSize
			// shrink it, starting from 300 in steps of 10. It is measured again afterwards so that
			// centring uses the final width; for example, a width of 800 gives x = 500 − 400 =
			// 100.
			if (r.width() > 1000) {
				p.setTextSize(adjustSize(s1, 300));
			}
			p.getTextBounds(s1, 0, s1.length(), r);
			// The y value is the baseline, half the text height below 100.
			canvas.drawText(s1, (1000 / 2) - r.width() / 2, (r.height() / 2)+100, p);

			Bitmap yuno = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_yuno);
			// The drawable is decoded and scaled to 400×400 on every draw. At (300,200) it fills x
			// 300–700 and y 200–600, centred between the top and middle lines.
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(yuno, 400, 400, false);
			canvas.drawBitmap(resizedBitmap, 300, 200, textPaint);

			Rect r1 = new Rect();
			String s2 = middleText;
			Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p2.setColor(Color.parseColor(middleColor));
			p2.setTextSize(100);
			p2.setTypeface(typeface);
			p2.getTextBounds(s2, 0, s2.length(), r1);
			if (r1.width() > 1000) {
				p2.setTextSize(adjustSize(s2, 300));
			}
			p2.getTextBounds(s2, 0, s2.length(), r1);
			// The middle line's baseline is half its height below 700.
			canvas.drawText(s2, (1000 / 2) - r1.width() / 2, (r1.height() / 2)+700, p2);

			Rect r2 = new Rect();
			String s3 = bottomText;
			Paint p3 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p3.setColor(Color.parseColor(bottomColor));
			p3.setTextSize(100);
			p3.setTypeface(typeface);
			p3.getTextBounds(s3, 0, s3.length(), r2);
			if (r2.width() > 1000) {
				p3.setTextSize(adjustSize(s3, 300));
			}
			p3.getTextBounds(s3, 0, s3.length(), r2);
			// The bottom baseline is placed from the middle line's full height, so it always sits
			// below that line. For example, a middle height of 80 and a bottom height of 70 give
			// 80 + 700 + 35 + 50 = 865.
			canvas.drawText(s3, (1000 / 2) - r2.width() / 2, r1.height()+700+(r2.height() / 2)+50, p3);
		}
	}

}
