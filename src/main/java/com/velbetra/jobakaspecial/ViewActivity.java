/*
 * Shows a paged grid of square photos read as JSON from a fixed listing URL, with Next and Back
 * buttons that follow the paging links in each response. onCreate sets up the ad banner, the image
 * loader and the views, then starts getImages for the first page. The buttons set type and start
 * loadMore. Both tasks parse in the background into the static imgUrls and imgUrlsLarge lists and
 * the strNextUrl and strBackUrl fields, then set a new StaggeredAdapter on the UI thread. A tapped
 * cell opens PagerActivity with its grid position, but only while no page load is running.
 */
package com.velbetra.jobakaspecial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetra.jobakaspecial.App.TrackerName;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ViewActivity extends Activity {
	GridView gridView;
	StaggeredAdapter adapter;
	/**
	 * Public and static so other classes can read them; entry i of both lists comes from the same
	 * photo, so one grid position indexes both.
	 */
	public static ArrayList<String> imgUrls, imgUrlsLarge;
	Button btnNext, btnBack;
	TextView txtPage;
	/**
	 * An empty string means there is no link. The buttons check this before starting loadMore, and
	 * each load resets a link to empty when its paging field is missing.
	 */
	String strNextUrl = "", strBackUrl = "";
	/**
	 * type is 0 for Next and 1 for Back; the button handler sets it before loadMore runs, and all
	 * three loadMore steps read it. page is the number shown in txtPage and starts at 1.
	 */
	int type = 0, page = 1;
	/**
	 * False while loadMore runs, so grid taps then do nothing.
	 */
	boolean flag = true;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_view);
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// Hidden until the listener below reports a loaded ad, so an empty banner never takes
		// space.
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(1000)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();
		// The loader singleton is initialized here, before the adapters display any image through
		// it.
		ImageLoader.getInstance().init(config);
		gridView = (GridView) findViewById(R.id.staggeredGridView1);
		btnBack = (Button) findViewById(R.id.btn_back);
		btnNext = (Button) findViewById(R.id.btn_next);
		txtPage = (TextView) findViewById(R.id.txt_page);
		txtPage.setText(String.valueOf(page));
		// With no network the first page is never fetched and both links stay empty, so the
		// buttons only show a toast.
		if (isOnline()) {
			getImages gi = new getImages();
			gi.execute();
		} else {
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
		}
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (flag) {
					Intent display = new Intent(ViewActivity.this, PagerActivity.class);
					// The position indexes imgUrls and the same entry of imgUrlsLarge.
					display.putExtra("pos", position);
					startActivity(display);
				}
			}
		});
		Tracker t = ((App) getApplication()).getTracker(
				TrackerName.APP_TRACKER);
		t.setScreenName("Grid Screen");
		t.send(new HitBuilders.AppViewBuilder().build());
		btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 0;
				if(!strNextUrl.equals("")){
				loadMore lm = new loadMore();
				lm.execute();
				}else{
					Toast.makeText(ViewActivity.this, "No more images to load.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 1;
				if(!strBackUrl.equals("")){
				loadMore lm = new loadMore();
				lm.execute();
				}else{
					Toast.makeText(ViewActivity.this, "No more images to load.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * A network that is connected or still connecting counts as online; with no active network the
	 * result is false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	class getImages extends AsyncTask<Void, Void, Void> {
		ProgressDialog pdia;
		/**
		 * Set in the background step when any fetch or parse step throws, and read afterwards on
		 * the UI thread.
		 */
		boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia = new ProgressDialog(ViewActivity.this);
			pdia.setMessage("loading...");
			// The dialog cannot be dismissed by the user, so it stays until onPostExecute closes
			// it.
			pdia.setCancelable(false);
			pdia.setCanceledOnTouchOutside(false);
			pdia.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg = new HttpGet(
						"http://graph.facebook.com/examplepage/photos/uploaded?limit=40");
				HttpResponse hr = hc.execute(hg);
				HttpEntity he = hr.getEntity();
				String json = EntityUtils.toString(he);
				JSONObject jobj = new JSONObject(json);
				JSONArray jarr = jobj.getJSONArray("data");
				imgUrls = new ArrayList<String>();
				imgUrlsLarge = new ArrayList<String>();
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject item = jarr.getJSONObject(i);
					// Only square photos are kept. Width and height are compared as strings, so
					// "720" and "720" pass, while "720" and "480" skip the item.
					if (item.getString("width").equals(
							item.getString("height"))) {
						JSONArray imgArr = item.getJSONArray("images");
						// The second-to-last size becomes the grid image and entry 0 the large
						// one; with five sizes that is index 3 and index 0. With fewer than two
						// sizes the index is negative, the call throws, and the whole load counts
						// as failed.
						JSONObject img = imgArr.getJSONObject(imgArr.length() - 2);
						imgUrls.add(img.getString("source"));
						JSONObject img1 = imgArr.getJSONObject(0);
						imgUrlsLarge.add(img1.getString("source"));
						Log.d("test", img1.getString("width") + ":"
								+ img1.getString("height"));
					}
				}
				// Each link is read in its own try, so a missing "next" still lets "previous" be
				// read.
				try {
					strNextUrl = jobj.getJSONObject("paging").getString("next");
				} catch (Exception e) {
					e.printStackTrace();
					strNextUrl = "";
				}
				try {
					strBackUrl = jobj.getJSONObject("paging")
							.getString("previous");
				} catch (Exception e) {
					e.printStackTrace();
					strBackUrl = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdia.dismiss();
			// With no listing there are no lists to show.
			if (failed) {
				Toast.makeText(ViewActivity.this, "Could not load images.", Toast.LENGTH_SHORT).show();
				return;
			}
			adapter = new StaggeredAdapter(ViewActivity.this,
					R.id.imageView1, imgUrls);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	class loadMore extends AsyncTask<Void, Void, Void> {
		ProgressDialog pdia;
		boolean failed;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia = new ProgressDialog(ViewActivity.this);
			pdia.setMessage("loading...");
			pdia.setCancelable(false);
			pdia.setCanceledOnTouchOutside(false);
			pdia.show();
			// page moves before the request, and onPostExecute undoes the move on failure.
			if(type == 0){
				page++;
			}else{
				page--;
			}
			// Buttons and grid taps stay blocked until onPostExecute, so a second click cannot
			// change type or the links mid-load.
			btnNext.setEnabled(false);
			btnBack.setEnabled(false);
			flag = false;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpClient hc = new DefaultHttpClient();
				HttpGet hg;
				// The links come from the previous response, so each step moves one page from the
				// one shown.
				if(type == 0){ hg = new HttpGet(strNextUrl); }else{ hg = new HttpGet(strBackUrl); }
				HttpResponse hr = hc.execute(hg);
				HttpEntity he = hr.getEntity();
				String json = EntityUtils.toString(he);
				JSONObject jobj = new JSONObject(json);
				JSONArray jarr = jobj.getJSONArray("data");
				// Filled aside, so a page that fails half way leaves the shown lists whole.
				ArrayList<String> urls = new ArrayList<String>();
				ArrayList<String> urlsLarge = new ArrayList<String>();
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject item = jarr.getJSONObject(i);
					if (item.getString("width").equals(
							item.getString("height"))) {
						JSONArray imgArr = item.getJSONArray("images");
						JSONObject img = imgArr.getJSONObject(imgArr.length() - 2);
						urls.add(img.getString("source"));
						JSONObject img1 = imgArr.getJSONObject(0);
						urlsLarge.add(img1.getString("source"));
						Log.d("test", img1.getString("width") + ":"
								+ img1.getString("height"));
					}
				}
				// The lists are replaced only after every item has parsed.
				imgUrls = urls;
				imgUrlsLarge = urlsLarge;
				// An exception before this point leaves the old links in place, so pressing the
				// same button again requests the same page again.
				try {
					strNextUrl = jobj.getJSONObject("paging").getString("next");
				} catch (Exception e) {
					e.printStackTrace();
					strNextUrl = "";
				}
				try {
					strBackUrl = jobj.getJSONObject("paging")
							.getString("previous");
				} catch (Exception e) {
					e.printStackTrace();
					strBackUrl = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pdia.dismiss();
			btnNext.setEnabled(true);
			btnBack.setEnabled(true);
			flag = true;
			// The page did not load: back to the page that is still shown.
			if (failed) {
				// The step from onPreExecute is undone: a failed Next from page 2 moves 3 back to
				// 2. imgUrls still holds the old list, so the adapter below redraws the page
				// already shown.
				page = type == 0 ? page - 1 : page + 1;
				Toast.makeText(ViewActivity.this, "Could not load images.", Toast.LENGTH_SHORT).show();
			}
			// A new adapter is set rather than the old one updated, because a loaded page puts a
			// new list in imgUrls.
			adapter = new StaggeredAdapter(ViewActivity.this,
					R.id.imageView1, imgUrls);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Set last, so the label shows the page after any undo.
			txtPage.setText(String.valueOf(page));
		}
	}
}
