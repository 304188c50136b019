/*
 * Lets the user compose a title and two text lines over a chosen picture, with a live preview of
 * their colors, background color and font. Every choice is written into static fields of Const,
 * which carry it to MainActivity when Next is pressed. onCreate resets those fields, wires the
 * views and builds three dialogs. The single color dialog decides what to recolor from
 * Const.b_type, which each swatch sets just before showing it. The picture comes from the bundled
 * drawables (decoded in the background by loadBakas) or from the gallery (cropped square), and
 * either way ends up as a 400x400 bitmap in Const.bm_baka.
 */
package com.velbetra.jobakaspecial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;

public class FirstActivity extends Activity {

    LinearLayout lt_main;
    RelativeLayout lt_bako_img;

    ScrollView sc;
    AutoCompleteTextView edt_title;
    EditText edt_text1, edt_text2;

    /**
     * Color swatches are the img_select_color_* views; each shows its current color as an oval and
     * opens colorDialog when tapped.
     */
    ImageView btnNext, btnUp, img_select_bako_from_gallary, img_select_bako, img_selected_bako, img_select_color_title, img_select_color_text1, img_select_color_text2, img_select_color_back;
    TextView txt_preview_title, txt_preview_text1, txt_preview_text2, txt_select_font_style;
    Dialog colorDialog, bakaDialog, font_Style_Dialog;
    AdView adView;
    /**
     * Latest gallery picture, replaced by each 90-degree rotation so the crop view and the next
     * rotation work on the rotated image.
     */
    Bitmap galleryBitmap;
    /**
     * Thumbnails of Const.baka_list, in the same order, filled once by loadBakas and read by
     * CustomGridBaka by position.
     */
    ArrayList<Bitmap> arrBakas;

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_first);

        arrBakas = new ArrayList<>();

        // The Const fields are static, so they would keep values from an earlier visit to this
        // screen; resetting them here starts every visit from the same defaults. The indices 67
        // and 5 point into Const.color_list and must stay within its length, or Color.parseColor
        // below fails on the array access.
        Const.b_pos_title = 67;
        Const.b_pos_text1 = 67;
        Const.b_pos_text2 = 67;
        Const.b_pos_bg = 5;
        // b_type selects the color dialog's target: 0 title, 1 first text, 2 second text, 3
        // background.
        Const.b_type = 0;
        Const.b_pos_img_baka = 0;
        Const.b_pos_txt_style = 0;

        // The texts stay empty until Next copies the edit fields into them.
        Const.b_s1 = "";
        Const.b_s2 = "";
        Const.b_s3 = "";

        // GOOGLE ANALATIC
        Tracker t = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        t.setScreenName("First Screen");
        t.send(new HitBuilders.AppViewBuilder().build());

        // ADMOB
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The ad view starts hidden and is made visible only in onAdLoaded, so a failed load
        // leaves no blank space.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

        });

        sc = (ScrollView) findViewById(R.id.sc);
        edt_title = (AutoCompleteTextView) findViewById(R.id.edt_title);
        edt_text1 = (EditText) findViewById(R.id.edt_text1);
        edt_text2 = (EditText) findViewById(R.id.edt_text2);

        txt_preview_title = (TextView) findViewById(R.id.txt_preview_title);
        img_select_color_title = (ImageView) findViewById(R.id.img_select_color_title);

        txt_preview_text1 = (TextView) findViewById(R.id.txt_preview_text1);
        img_select_color_text1 = (ImageView) findViewById(R.id.img_select_color_text1);

        txt_preview_text2 = (TextView) findViewById(R.id.txt_preview_text2);
        img_select_color_text2 = (ImageView) findViewById(R.id.img_select_color_text2);

        img_select_color_back = (ImageView) findViewById(R.id.img_select_color_back);
        txt_select_font_style = (TextView) findViewById(R.id.txt_select_font_style);


        btnNext = (ImageView) findViewById(R.id.btn_next);
        btnUp = (ImageView) findViewById(R.id.btn_up);

        img_select_bako_from_gallary = (ImageView) findViewById(R.id.img_select_bako_from_gallary);

        lt_main = (LinearLayout) findViewById(R.id.lt_main);
        lt_bako_img = (RelativeLayout) findViewById(R.id.lt_bako_img);
        img_select_bako = (ImageView) findViewById(R.id.img_select_bako);
        img_selected_bako = (ImageView) findViewById(R.id.img_selected_bako);

        // The preview picture starts at index b_pos_img_baka, which was just set to 0.
        img_selected_bako.setImageResource(Const.baka_list[Const.b_pos_img_baka]);

        // One background color is applied to the picture frame, the three previews and the font
        // selector so they read as a single panel; the background branch of the color dialog
        // repeats this same set of five views.
        lt_bako_img.setBackgroundColor(Color.parseColor(Const.color_list[Const.b_pos_bg]));
        txt_preview_text1.setBackgroundColor(Color.parseColor(Const.color_list[Const.b_pos_bg]));
        txt_preview_text2.setBackgroundColor(Color.parseColor(Const.color_list[Const.b_pos_bg]));
        txt_preview_title.setBackgroundColor(Color.parseColor(Const.color_list[Const.b_pos_bg]));
        txt_select_font_style.setBackgroundColor(Color.parseColor(Const.color_list[Const.b_pos_bg]));


        // The background swatch shows the current background color as a 100x100 oval.
        ShapeDrawable sd1 = new ShapeDrawable(new OvalShape());
        sd1.setIntrinsicHeight(100);
        sd1.setIntrinsicWidth(100);
        sd1.getPaint().setColor(Color.parseColor(Const.color_list[Const.b_pos_bg]));
        img_select_color_back.setImageDrawable(sd1);


        // The three text swatches share one black oval until a color is picked; each pick gives
        // that swatch its own new drawable.
        ShapeDrawable sd = new ShapeDrawable(new OvalShape());
        sd.setIntrinsicHeight(100);
        sd.setIntrinsicWidth(100);
        sd.getPaint().setColor(Color.BLACK);

        img_select_color_title.setImageDrawable(sd);
        img_select_color_text1.setImageDrawable(sd);
        img_select_color_text2.setImageDrawable(sd);

        // Suggestions for the title come from Const.arr_text1.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Const.arr_text1);
        edt_title.setAdapter(adapter);

        // Whatever the first setText does, the preview ends up with the edit field's text, which
        // the text watcher below also copies on every change.
        edt_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txt_preview_title.setText(Const.arr_text1[position]);
                txt_preview_title.setText(edt_title.getText().toString());
                Log.d("test", "pos:" + position);
            }
        });


        // Each swatch sets b_type before showing the shared dialog, so the grid handler in
        // dialog_color knows which view to recolor.
        img_select_color_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.b_type = 0;
                colorDialog.show();
            }
        });

        img_select_color_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.b_type = 1;
                colorDialog.show();
            }
        });

        img_select_color_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.b_type = 2;
                colorDialog.show();
            }
        });

        img_select_color_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.b_type = 3;
                colorDialog.show();
            }
        });


        img_select_bako.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh task is made on every tap because an AsyncTask instance can be executed
                // only once; the decoding work itself happens only on the first run, since
                // arrBakas keeps its contents.
                loadBakas lb = new loadBakas();
                lb.execute();

            }
        });

        txt_select_font_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font_Style_Dialog.show();
            }
        });

        // The preview is updated on every change, including changes made by picking a suggestion.
        edt_title.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                txt_preview_title.setText(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        edt_text1.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                txt_preview_text1.setText(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        edt_text2.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                txt_preview_text2.setText(s);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a field holding only spaces hands over an empty string.
                Const.b_s1 = edt_title.getText().toString().trim();
                Const.b_s2 = edt_text1.getText().toString().trim();
                Const.b_s3 = edt_text2.getText().toString().trim();

                Intent img = new Intent(FirstActivity.this, MainActivity.class);
                startActivity(img);


            }
        });

        btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting defers the scroll until the scroll view has handled pending layout, so
                // the scroll reaches the real top.
                sc.post(new Runnable() {
                    @Override
                    public void run() {
                        sc.fullScroll(ScrollView.FOCUS_UP);
                    }
                });

            }
        });


        // Three things must hold before any click can run. The dialogs have to exist, because the
        // click listeners above read colorDialog and font_Style_Dialog directly. The bakaDialog
        // built here is replaced in loadBakas.onPostExecute before it is ever shown. arrBakas
        // is still empty at this point.
        dialog_color();
        dialog_baka();
        dialog_Font_style();

        img_select_bako_from_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                // Request code 100 is the only one handled in onActivityResult.
                startActivityForResult(pickIntent, 100);

            }
        });

        // Scrolls to the bottom once the first layout has run and the content height is known.
        sc.post(new Runnable() {
            @Override
            public void run() {
                sc.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });




        // Const.bm_baka gets the default picture here, so MainActivity has a 400x400 bitmap even
        // if the user never picks one.
        Bitmap b1 = BitmapFactory.decodeResource(getResources(), Const.baka_list[Const.b_pos_img_baka]);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(b1, 400, 400, false);
        Const.bm_baka = resizedBitmap;


    }

    @SuppressLint("InflateParams")
    public void dialog_color() {
        // requestFeature has to come before setContentView; Android rejects window features
        // requested after content is set. The transparent window background leaves only the
        // inflated layout visible.
        colorDialog = new Dialog(FirstActivity.this);
        colorDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        colorDialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_color,
                null));
        colorDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        GridView grid = (GridView) colorDialog.findViewById(R.id.grid);
        // One oval per entry of Const.color_list; a grid position is an index into that array.
        grid.setAdapter(new CustomGridColor(FirstActivity.this, Const.color_list));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Example: tapping the background swatch sets b_type to 3, and picking position 2
                // then stores b_pos_bg = 2 and recolors the background swatch and all five panel
                // views. A b_type outside 0 to 3 matches no branch, so nothing changes and the
                // dialog stays open.
                if (Const.b_type == 0) {
                    Const.b_pos_title = position;
                    ShapeDrawable sd = new ShapeDrawable(new OvalShape());
                    sd.setIntrinsicHeight(100);
                    sd.setIntrinsicWidth(100);
                    sd.getPaint()
                            .setColor(
                                    Color.parseColor(Const.color_list[Const.b_pos_title]));

                    img_select_color_title.setImageDrawable(sd);
                    // The chosen index is stored in Const as well as applied to the preview, so
                    // the choice outlives this dialog.
                    txt_preview_title.setTextColor(Color.parseColor(Const.color_list[Const.b_pos_title]));

                    colorDialog.dismiss();
                } else if (Const.b_type == 1) {
                    Const.b_pos_text1 = position;
                    ShapeDrawable sd = new ShapeDrawable(new OvalShape());
                    sd.setIntrinsicHeight(100);
                    sd.setIntrinsicWidth(100);
                    sd.getPaint()
                            .setColor(
                                    Color.parseColor(Const.color_list[Const.b_pos_text1]));
                    img_select_color_text1.setImageDrawable(sd);
                    txt_preview_text1.setTextColor(Color.parseColor(Const.color_list[Const.b_pos_text1]));
                    colorDialog.dismiss();
                } else if (Const.b_type == 2) {
                    Const.b_pos_text2 = position;
                    ShapeDrawable sd = new ShapeDrawable(new OvalShape());
                    sd.setIntrinsicHeight(100);
                    sd.setIntrinsicWidth(100);
                    sd.getPaint()
                            .setColor(
                                    Color.parseColor(Const.color_list[Const.b_pos_text2]));
                    img_select_color_text2.setImageDrawable(sd);
                    txt_preview_text2.setTextColor(Color.parseColor(Const.color_list[Const.b_pos_text2]));
                    colorDialog.dismiss();
                } else if (Const.b_type == 3) {
                    Const.b_pos_bg = position;
                    ShapeDrawable sd = new ShapeDrawable(new OvalShape());
                    sd.setIntrinsicHeight(100);
                    sd.setIntrinsicWidth(100);
                    sd.getPaint()
                            .setColor(
                                    Color.parseColor(Const.color_list[Const.b_pos_bg]));
                    img_select_color_back.setImageDrawable(sd);


                    txt_preview_title.setBackgroundColor(Color.parseColor(Const.color_list[Const.b_pos_bg]));
                    txt_preview_text1.setBackgroundColor(Color.parseColor(Const.color_list[Const.b_pos_bg]));
                    txt_preview_text2.setBackgroundColor(Color.parseColor(Const.color_list[Const.b_pos_bg]));
                    lt_bako_img.setBackgroundColor(Color.parseColor(Const.color_list[Const.b_pos_bg]));
                    txt_select_font_style.setBackgroundColor(
                            Color.parseColor(Const.color_list[Const.b_pos_bg]));
                    colorDialog.dismiss();
                }
            }
        });

    }

    @SuppressLint("InflateParams")
    public void dialog_Font_style() {
        font_Style_Dialog = new Dialog(FirstActivity.this);
        font_Style_Dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        font_Style_Dialog
                .setContentView(getLayoutInflater().inflate(R.layout.dialog_font, null));
        font_Style_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        GridView grid = (GridView) font_Style_Dialog.findViewById(R.id.grid);
        grid.setAdapter(new CustomGridStyle(FirstActivity.this));

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen grid position is kept in Const so the chosen font carries past this
                // dialog.
                Const.b_pos_txt_style = position;

                // The font key is the decimal string of the grid position, "0" through "20".
                txt_select_font_style.setTypeface(Const.setFont(FirstActivity.this, "" + Const.b_pos_txt_style));

                // The same typeface goes to the three previews and to the selector itself, so the
                // selector shows the current font.
                txt_preview_title.setTypeface(Const.setFont(FirstActivity.this, "" + Const.b_pos_txt_style));
                txt_preview_text1.setTypeface(Const.setFont(FirstActivity.this, "" + Const.b_pos_txt_style));
                txt_preview_text2.setTypeface(Const.setFont(FirstActivity.this, "" + Const.b_pos_txt_style));

                font_Style_Dialog.dismiss();
            }
        });

    }

    @SuppressLint("InflateParams")
    public void dialog_baka() {
        bakaDialog = new Dialog(FirstActivity.this);
        bakaDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        bakaDialog
                .setContentView(getLayoutInflater().inflate(R.layout.dialog_bg, null));
        bakaDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        GridView grid = (GridView) bakaDialog.findViewById(R.id.grid);
        grid.setAdapter(new CustomGridBaka(FirstActivity.this, Const.baka_list));

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The full resource is decoded again, not the thumbnail, because the thumbnails
                // are subsampled; scaling to 400x400 gives the same size as the gallery crop path.
                Const.b_pos_img_baka = position;
                img_selected_bako.setImageResource(Const.baka_list[Const.b_pos_img_baka]);
                Bitmap b1 = BitmapFactory.decodeResource(getResources(), Const.baka_list[Const.b_pos_img_baka]);
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(b1, 400, 400, false);
                Const.bm_baka = resizedBitmap;

                bakaDialog.dismiss();
            }
        });

    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 100:
                if (intent != null) {
                    try {
                        Uri uri = intent.getData();
                        String[] projection = new String[1];
                        // The MediaStore column that holds the file path.
                        projection[0] = MediaStore.Images.Media.DATA;
                        String path;
                        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
                            // A null cursor, an empty cursor or a missing column throws here. The
                            // cursor is still closed, the outer catch says the picture can't be
                            // opened, and no crop dialog is shown.
                            cursor.moveToFirst();
                            path = cursor.getString(cursor.getColumnIndex(projection[0]));
                        }


                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 2 decodes at half width and half height, a quarter of the
                        // pixels; a 4000x3000 photo becomes 2000x1500.
                        options.inSampleSize = 2;
                        galleryBitmap = BitmapFactory.decodeFile(path, options);
                        // A null path, or a file that doesn't decode, gives no bitmap to crop.
                        if (galleryBitmap == null) throw new IOException("can't decode " + path);
                        final Dialog settingsDialog = new Dialog(FirstActivity.this);
                        settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        settingsDialog.setContentView(getLayoutInflater().inflate(R.layout.layout_crop_img, null));


                        final Button btn_crop = (Button) settingsDialog.findViewById(R.id.btn_crop);
                        Button btn_rotate = (Button) settingsDialog.findViewById(R.id.btn_rotate);
                        final CropImageView cropImageView = (CropImageView) settingsDialog.findViewById(R.id.CropImageView);
                        // A fixed 1:1 crop frame means the later scaling to 400x400 keeps
                        // proportions instead of stretching.
                        cropImageView.setAspectRatio(400, 400);
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setImageBitmap(galleryBitmap);

                        btn_crop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cropped region is scaled to 400x400 without filtering and
                                // replaces Const.bm_baka and the preview.
                                Const.bm_baka = Bitmap.createScaledBitmap(cropImageView.getCroppedImage(), 400, 400, false);
                                img_selected_bako.setImageBitmap(Const.bm_baka);
                                settingsDialog.dismiss();

                            }
                        });

                        btn_rotate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(90);
                                    // Each tap turns the current bitmap 90 degrees and swaps its
                                    // sides, so 2000x1500 becomes 1500x2000. Four taps bring it
                                    // back to its starting orientation. If an exception is thrown,
                                    // it is printed and the crop view keeps the previous image.
                                    galleryBitmap = Bitmap.createBitmap(galleryBitmap, 0, 0,
                                            galleryBitmap.getWidth(), galleryBitmap.getHeight(), matrix, true);
                                    cropImageView.setImageBitmap(galleryBitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });


                        settingsDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(FirstActivity.this, "could not open this picture", Toast.LENGTH_SHORT).show();
                    }
                }
                break;


        }
    }

    /**
     * Shows a progress dialog that can't be cancelled, decodes the thumbnails off the UI thread,
     * then rebuilds and shows bakaDialog back on the UI thread.
     */
    class loadBakas extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(FirstActivity.this);
            pd.setMessage("loading...");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Decoding is done only while the list is empty; later runs skip straight to showing
            // the dialog.
            if (arrBakas.size() == 0) {
                for (int i = 0; i < Const.baka_list.length; i++) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The decoder rounds inSampleSize down to a power of two, so 5 acts as 4: an
                    // 800x800 drawable gives a 200x200 thumbnail.
                    options.inSampleSize = 5;

                    Bitmap b = BitmapFactory.decodeResource(getResources(), Const.baka_list[i], options);
                    arrBakas.add(b);

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Rebuilding the dialog here, after arrBakas is filled, gives the grid its thumbnails
            // before it is shown.
            dialog_baka();
            bakaDialog.show();
        }

    }


    /**
     * Grid adapter with one oval per color string; the click handlers work from the position
     * alone, so getItem and getItemId return placeholder values.
     */
    public class CustomGridColor extends BaseAdapter {
        private Context mContext;
        String[] lst_color;

        @Override
        public int getCount() {

            return lst_color.length;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @SuppressLint("InflateParams")
        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call, and convertView is not reused.
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View grid = inflater.inflate(R.layout.item_color_lst, null);
            ImageView textView = (ImageView) grid.findViewById(R.id.img_color);
            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            sd.setIntrinsicHeight(100);
            sd.setIntrinsicWidth(100);
            // Each string must be one that Color.parseColor accepts, or drawing that cell throws.
            sd.getPaint().setColor(Color.parseColor(lst_color[position]));
            textView.setImageDrawable(sd);

            return grid;
        }

        public CustomGridColor(Context c, String[] lst_color) {
            mContext = c;
            this.lst_color = lst_color;
        }
    }

    /**
     * Adapter showing a sample "A" in each font. The count is fixed, so setFont is only ever given
     * keys "0" through "20".
     */
    public class CustomGridStyle extends BaseAdapter {
        private Context mContext;

        @Override
        public int getCount() {

            return 21;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @SuppressLint("InflateParams")
        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View grid = inflater.inflate(R.layout.item_font_lst, null);
            TextView textView = (TextView) grid.findViewById(R.id.img_color);
            textView.setText("A");
            // The position becomes the key string, as in the selection handler, so cell n shows a
            // sample in the font that picking cell n applies.
            textView.setTypeface(Const.setFont(mContext, position + ""));
            return grid;
        }

        public CustomGridStyle(Context c) {
            mContext = c;
        }
    }

    /**
     * The count comes from lst_baka but each image comes from arrBakas, so both must have the same
     * length; cell n shows the thumbnail of baka_list[n], matching the index the click handler
     * uses.
     */
    public class CustomGridBaka extends BaseAdapter {
        private Context mContext;
        int[] lst_baka;

        @Override
        public int getCount() {

            return lst_baka.length;
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @SuppressLint("InflateParams")
        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View grid = inflater.inflate(R.layout.item_bg_lst, null);
            ImageView img_bg = (ImageView) grid.findViewById(R.id.img_bg);
            // Reading past the end of arrBakas throws, so this adapter only works after loadBakas
            // has filled the list.
            img_bg.setImageBitmap(arrBakas.get(position));
            return grid;
        }

        public CustomGridBaka(Context c, int[] lst_baka) {
            mContext = c;
            this.lst_baka = lst_baka;
        }


    }


}
