/*
 * Lets the user compose a picture from a title, four text lines, a background color, a font and a
 * picture, with a live preview that follows each choice. Every pick is written into static fields
 * of Const, and the Next button copies the trimmed texts there too before starting
 * KeepCalmSaveActivity, so Const carries the whole design to the next screen. One shared color
 * dialog serves seven targets, told apart by the code each swatch's listener puts in Const.k_type
 * just before showing it. The picture comes either from the bundled keep_list grid, decoded once
 * on a background task, or from a gallery image the user rotates and crops to a square. Either way
 * a 200 by 200 bitmap ends up in Const.bm_keep.
 */
package com.velbetra.jobakaspecial;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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

public class KeepCalmDetailsActivity extends Activity {

    /**
     * Adapter of the picture picker, replaced each time dialog_keep builds a new picker dialog.
     */
    CustomGridKeep adpKeep;
    /**
     * Decoded full-size bitmaps of Const.keep_list, in the same order. loadKeepCalm fills it and
     * CustomGridKeep reads it by position, so it must hold one entry per keep_list item before the
     * picker is shown.
     */
    ArrayList<Bitmap> arrKeepCalm;
    /**
     * Gallery image being edited in the crop dialog; each rotate tap swaps it for a rotated copy,
     * and the crop reads whatever the crop view currently shows.
     */
    Bitmap galleryBitmap;
    EditText edt_title, edt_text1, edt_text2, edt_text3, edt_text4;
    TextView txt_preview_title, txt_preview_text1, txt_preview_text2, txt_preview_text3, txt_preview_text4, txt_select_font_style;
    ImageView img_select_color_title, img_select_color_text1, img_select_color_text2, img_select_color_text3, img_select_color_text4, img_select_color_back,
            img_select_bako, btnNext, btnUp, img_select_bako_from_gallary, img_selected_bako;
    /**
     * The color and font dialogs are built once at the end of onCreate and reused, while the
     * picture dialog is rebuilt on every picker opening; what colorDialog changes depends on
     * Const.k_type at the moment it is shown.
     */
    Dialog colorDialog, keepDialog, font_Style_Dialog;
    RelativeLayout lt_bako_img;

    LinearLayout lt_main;
    ScrollView sc;
    ImageView btnColor;
    /**
     * Set true after a grid pick or a recolor and false after a gallery crop, always together with
     * the visibility of btnColor.
     */
    boolean flagKeep = false;

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_keep_calm);

        // Resets the shared design state on each creation so values from an earlier visit don't
        // carry over. The k_pos_* values are indexes into Const.color_list and must stay below its
        // length, because each one reaches Color.parseColor through that array.
        Const.k_pos_title = 67;
        Const.k_pos_text1 = 67;
        Const.k_pos_text2 = 67;
        Const.k_pos_text3 = 67;
        Const.k_pos_text4 = 67;
        Const.k_pos_bg = 13;
        // Type 0 means the color dialog targets the title until a swatch listener sets another
        // code.
        Const.k_type = 0;
        Const.k_pos_img_baka = 0;
        Const.k_pos_txt_style = 0;
        Const.k_posKeepCalm = 0;
        Const.k_s1 = "";
        Const.k_s2 = "";
        Const.k_s3 = "";
        Const.k_s4 = "";
        Const.k_s5 = "";

        // Get tracker.
        Tracker t = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);

        // Set screen name.
        t.setScreenName("Enter Keep Calm Screen");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

        // The ad view starts hidden and is shown only from onAdLoaded, so a pending or failed load
        // takes no space in the layout.
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });


        // Empty until the first picture-picker tap; loadKeepCalm fills it once and later taps
        // reuse it.
        arrKeepCalm = new ArrayList<>();

        sc = (ScrollView) findViewById(R.id.sc);

        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_text1 = (EditText) findViewById(R.id.edt_text1);
        edt_text2 = (EditText) findViewById(R.id.edt_text2);
        edt_text3 = (EditText) findViewById(R.id.edt_text3);
        edt_text4 = (EditText) findViewById(R.id.edt_text4);

        txt_preview_title = (TextView) findViewById(R.id.txt_preview_title);
        img_select_color_title = (ImageView) findViewById(R.id.img_select_color_title);

        txt_preview_text1 = (TextView) findViewById(R.id.txt_preview_text1);
        img_select_color_text1 = (ImageView) findViewById(R.id.img_select_color_text1);

        txt_preview_text2 = (TextView) findViewById(R.id.txt_preview_text2);
        img_select_color_text2 = (ImageView) findViewById(R.id.img_select_color_text2);

        txt_preview_text3 = (TextView) findViewById(R.id.txt_preview_text3);
        img_select_color_text3 = (ImageView) findViewById(R.id.img_select_color_text3);

        txt_preview_text4 = (TextView) findViewById(R.id.txt_preview_text4);
        img_select_color_text4 = (ImageView) findViewById(R.id.img_select_color_text4);

        img_select_color_back = (ImageView) findViewById(R.id.img_select_color_back);

        txt_select_font_style = (TextView) findViewById(R.id.txt_select_font_style);

        btnNext = (ImageView) findViewById(R.id.btn_next);

        btnUp = (ImageView) findViewById(R.id.btn_up);

        img_select_bako_from_gallary = (ImageView) findViewById(R.id.img_select_bako_from_gallary);

        lt_main = (LinearLayout) findViewById(R.id.lt_main);

        lt_bako_img = (RelativeLayout) findViewById(R.id.lt_bako_img);


        img_select_bako = (ImageView) findViewById(R.id.img_select_bako);
        img_selected_bako = (ImageView) findViewById(R.id.img_selected_bako);
        btnColor = (ImageView) findViewById(R.id.btn_color);

        // This resource image is only shown until the scaled keep_list bitmap set further down
        // replaces it, which happens before the screen is first drawn.
        img_selected_bako.setImageResource(Const.baka_list[Const.k_pos_img_baka]);

        // The background swatch starts with the starting background color; the five text swatches
        // below share one black oval drawable.
        ShapeDrawable sd = new ShapeDrawable(new OvalShape());
        sd.setIntrinsicHeight(100);
        sd.setIntrinsicWidth(100);
        sd.getPaint().setColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));
        img_select_color_back.setImageDrawable(sd);


        ShapeDrawable sd1 = new ShapeDrawable(new OvalShape());
        sd1.setIntrinsicHeight(100);
        sd1.setIntrinsicWidth(100);
        sd1.getPaint().setColor(Color.BLACK);
        img_select_color_title.setImageDrawable(sd1);
        img_select_color_text1.setImageDrawable(sd1);
        img_select_color_text2.setImageDrawable(sd1);
        img_select_color_text3.setImageDrawable(sd1);
        img_select_color_text4.setImageDrawable(sd1);

        // The background color is painted on the picture holder, all five previews and the font
        // label; the type 3 branch in dialog_color repaints the same views, so the two lists must
        // be changed together.
        lt_bako_img.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));
        txt_preview_text1.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));
        txt_preview_text2.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));
        txt_preview_text3.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));
        txt_preview_text4.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));
        txt_preview_title.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));
        txt_select_font_style.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));

        // Each swatch sets its target code before opening the shared color dialog: 0 title, 1
        // text1, 2 text2, 4 text3, 5 text4, 3 background, 6 picture recolor. colorDialog is still
        // null at this point, but clicks only arrive after onCreate has run dialog_color.
        img_select_color_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.k_type = 0;
                colorDialog.show();
            }
        });

        img_select_color_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.k_type = 1;
                colorDialog.show();
            }
        });

        img_select_color_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.k_type = 2;
                colorDialog.show();
            }
        });

        img_select_color_text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.k_type = 4;
                colorDialog.show();
            }
        });

        img_select_color_text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.k_type = 5;
                colorDialog.show();
            }
        });

        img_select_color_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.k_type = 3;
                colorDialog.show();
            }
        });

        // Decodes the picture list off the UI thread and then opens the picker; loadKeepCalm does
        // both.
        img_select_bako.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadKeepCalm lkc = new loadKeepCalm();
                lkc.execute();

            }
        });

        txt_select_font_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                font_Style_Dialog.show();
            }
        });

        // Each watcher copies its field into the matching preview on every change; the before and
        // after callbacks do nothing.
        edt_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_preview_title.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_preview_text1.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_text2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_preview_text2.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_text3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_preview_text3.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_text4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txt_preview_text4.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The texts reach Const only here, trimmed, at the moment Next is tapped, so edits made
        // later need another tap. Example: "  Stay  " is stored as "Stay".
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Const.k_s1 = edt_title.getText().toString().trim();
                Const.k_s2 = edt_text1.getText().toString().trim();
                Const.k_s3 = edt_text2.getText().toString().trim();
                Const.k_s4 = edt_text3.getText().toString().trim();
                Const.k_s5 = edt_text4.getText().toString().trim();

                Intent img = new Intent(KeepCalmDetailsActivity.this, KeepCalmSaveActivity.class);
                startActivity(img);
            }
        });

        btnUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posting defers the scroll to the view's message queue, so it runs after any
                // pending layout pass.
                sc.post(new Runnable() {
                    @Override
                    public void run() {
                        sc.fullScroll(ScrollView.FOCUS_UP);
                    }
                });
            }
        });

        // Built here once; the listeners above only show these dialogs.
        dialog_color();

        dialog_Font_style();

        img_select_bako_from_gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is the value onActivityResult matches to handle the chosen
                // image.
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");

                startActivityForResult(pickIntent, 100);
            }
        });

        // Opens the form scrolled to the bottom; the scroll is posted so it runs after the first
        // layout gives the scroll view its content height.
        sc.post(new Runnable() {
            @Override
            public void run() {
                sc.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });


        // Default picture: the first keep_list image scaled to 200 by 200 without filtering, the
        // same size every other path in this activity stores in Const.bm_keep.
        Bitmap b1 = BitmapFactory.decodeResource(getResources(), Const.keep_list[Const.k_pos_img_baka]);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(b1, 200, 200, false);
        Const.bm_keep = resizedBitmap;
        img_selected_bako.setImageBitmap(resizedBitmap);


        // Recolors the current grid picture through the color dialog; the button is made visible
        // after a grid pick and hidden after a gallery crop.
        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Const.k_type = 6;
                colorDialog.show();
            }
        });

    }

    /**
     * Builds the shared color dialog, a grid of Const.color_list swatches. A click applies its
     * position to the target named by Const.k_type: a text target stores the index in its k_pos_*
     * field and sets its swatch and preview text color, type 3 repaints the background everywhere,
     * and type 6 recolors the picture. Each branch closes the dialog itself, so a k_type outside 0
     * to 6 leaves it open and changes nothing.
     */
    public void dialog_color() {
        colorDialog = new Dialog(KeepCalmDetailsActivity.this);
        // requestFeature has to come before setContentView; window features can't be requested
        // once content is set.
        colorDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        colorDialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_color, null));
        colorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        GridView grid = (GridView) colorDialog.findViewById(R.id.grid);

        // The adapter lists color_list in order, so a click position is a direct index into
        // Const.color_list.
        grid.setAdapter(new CustomGridColor(KeepCalmDetailsActivity.this, Const.color_list));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Example: the title swatch sets k_type to 0, then picking cell 5 stores
                // k_pos_title as 5 and paints both the swatch and the title text with
                // color_list[5].
                if (Const.k_type == 0) {
                    Const.k_pos_title = position;

                    ShapeDrawable sd = new ShapeDrawable(new OvalShape());
                    sd.setIntrinsicHeight(100);
                    sd.setIntrinsicWidth(100);
                    sd.getPaint().setColor(Color.parseColor(Const.color_list[Const.k_pos_title]));

                    img_select_color_title.setImageDrawable(sd);
                    txt_preview_title.setTextColor(Color.parseColor(Const.color_list[Const.k_pos_title]));

                    colorDialog.dismiss();

                } else if (Const.k_type == 1) {
                    Const.k_pos_text1 = position;

                    ShapeDrawable sd = new ShapeDrawable(new OvalShape());
                    sd.setIntrinsicHeight(100);
                    sd.setIntrinsicWidth(100);
                    sd.getPaint().setColor(Color.parseColor(Const.color_list[Const.k_pos_text1]));

                    img_select_color_text1.setImageDrawable(sd);
                    txt_preview_text1.setTextColor(Color.parseColor(Const.color_list[Const.k_pos_text1]));

                    colorDialog.dismiss();

                } else if (Const.k_type == 2) {
                    Const.k_pos_text2 = position;

                    ShapeDrawable sd = new ShapeDrawable(new OvalShape());
                    sd.setIntrinsicHeight(100);
                    sd.setIntrinsicWidth(100);
                    sd.getPaint().setColor(Color.parseColor(Const.color_list[Const.k_pos_text2]));

                    img_select_color_text2.setImageDrawable(sd);
                    txt_preview_text2.setTextColor(Color.parseColor(Const.color_list[Const.k_pos_text2]));

                    colorDialog.dismiss();

                } else if (Const.k_type == 3) {
                    Const.k_pos_bg = position;

                    ShapeDrawable sd = new ShapeDrawable(new OvalShape());
                    sd.setIntrinsicHeight(100);
                    sd.setIntrinsicWidth(100);
                    sd.getPaint().setColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));

                    img_select_color_back.setImageDrawable(sd);


                    txt_preview_title.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));
                    txt_preview_text1.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));
                    txt_preview_text2.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));
                    txt_preview_text3.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));
                    txt_preview_text4.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));

                    lt_bako_img.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));

                    txt_select_font_style.setBackgroundColor(Color.parseColor(Const.color_list[Const.k_pos_bg]));

                    colorDialog.dismiss();

                } else if (Const.k_type == 4) {
                    Const.k_pos_text3 = position;

                    ShapeDrawable sd = new ShapeDrawable(new OvalShape());
                    sd.setIntrinsicHeight(100);
                    sd.setIntrinsicWidth(100);
                    sd.getPaint().setColor(Color.parseColor(Const.color_list[Const.k_pos_text3]));

                    img_select_color_text3.setImageDrawable(sd);
                    txt_preview_text3.setTextColor(Color.parseColor(Const.color_list[Const.k_pos_text3]));

                    colorDialog.dismiss();

                } else if (Const.k_type == 5) {
                    Const.k_pos_text4 = position;

                    ShapeDrawable sd = new ShapeDrawable(new OvalShape());
                    sd.setIntrinsicHeight(100);
                    sd.setIntrinsicWidth(100);
                    sd.getPaint().setColor(Color.parseColor(Const.color_list[Const.k_pos_text4]));

                    img_select_color_text4.setImageDrawable(sd);
                    txt_preview_text4.setTextColor(Color.parseColor(Const.color_list[Const.k_pos_text4]));

                    colorDialog.dismiss();

                } else if (Const.k_type == 6) {
                    // The shape comes from k_posKeepCalm, the last picture picked in the grid,
                    // while k_pos_img_baka takes the color position. With no grid pick yet,
                    // k_posKeepCalm is still 0 from onCreate, so the first picture's shape is
                    // used.
                    flagKeep = true;
                    btnColor.setVisibility(View.VISIBLE);
                    Const.k_pos_img_baka = position;
                    // getShapedColorBitmap keeps only the picture's outline and fills it with
                    // color_list[position].
                    Const.bm_keep = getShapedColorBitmap(position, Const.keep_list[Const.k_posKeepCalm]);
                    img_selected_bako.setImageBitmap(Const.bm_keep);
                    colorDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the font dialog; a pick stores its position in Const.k_pos_txt_style and applies the
     * typeface Const.setFont returns for that position, passed as a string such as "3", to the
     * font label and all five previews.
     */
    public void dialog_Font_style() {
        font_Style_Dialog = new Dialog(KeepCalmDetailsActivity.this);
        font_Style_Dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        font_Style_Dialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_font, null));
        font_Style_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        GridView grid = (GridView) font_Style_Dialog.findViewById(R.id.grid);

        grid.setAdapter(new CustomGridStyle(KeepCalmDetailsActivity.this));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Const.k_pos_txt_style = position;

                txt_select_font_style.setTypeface(Const.setFont(KeepCalmDetailsActivity.this, "" + Const.k_pos_txt_style));
                txt_preview_title.setTypeface(Const.setFont(KeepCalmDetailsActivity.this, "" + Const.k_pos_txt_style));
                txt_preview_text1.setTypeface(Const.setFont(KeepCalmDetailsActivity.this, "" + Const.k_pos_txt_style));
                txt_preview_text2.setTypeface(Const.setFont(KeepCalmDetailsActivity.this, "" + Const.k_pos_txt_style));
                txt_preview_text3.setTypeface(Const.setFont(KeepCalmDetailsActivity.this, "" + Const.k_pos_txt_style));
                txt_preview_text4.setTypeface(Const.setFont(KeepCalmDetailsActivity.this, "" + Const.k_pos_txt_style));

                font_Style_Dialog.dismiss();
            }
        });
    }

    /**
     * Builds a new picture-picker dialog on each call, so it has to run after arrKeepCalm is
     * filled; loadKeepCalm calls it from onPostExecute for that reason. A pick records the index
     * in both k_pos_img_baka and k_posKeepCalm, stores a 200 by 200 copy in Const.bm_keep and
     * shows the recolor button.
     */
    public void dialog_keep() {
        keepDialog = new Dialog(KeepCalmDetailsActivity.this);
        keepDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        keepDialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_keep, null));
        keepDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        GridView grid = (GridView) keepDialog.findViewById(R.id.grid);

        // The adapter's count comes from keep_list, but its images come from arrKeepCalm by
        // position.
        adpKeep = new CustomGridKeep(this, Const.keep_list);
        grid.setAdapter(adpKeep);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                flagKeep = true;
                btnColor.setVisibility(View.VISIBLE);

                Const.k_pos_img_baka = position;
                Const.k_posKeepCalm = position;
                // Decodes the chosen resource again instead of reusing the arrKeepCalm copy, then
                // scales it without filtering.
                Bitmap b1 = BitmapFactory.decodeResource(getResources(), Const.keep_list[Const.k_pos_img_baka]);
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(b1, 200, 200, false);
                Const.bm_keep = resizedBitmap;
                img_selected_bako.setImageBitmap(Const.bm_keep);
                keepDialog.dismiss();
            }
        });

    }

    /**
     * Handles the gallery pick: resolves the chosen image to a file path, decodes it at reduced
     * size and opens a crop dialog locked to a square. A failure anywhere on the way is caught by
     * the outer catch, which shows a toast and leaves Const.bm_keep as it was. A null intent is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 100:
                if (intent != null) {
                    try {
                        // URI OF THE PICKED GALLERY IMAGE
                        Uri uri = intent.getData();
                        String[] projection = {MediaStore.Images.Media.DATA};
                        // Resolves the content URI to a file path through MediaStore's DATA
                        // column. A null cursor or a missing path throws and lands in the catch
                        // below, leaving the current picture unchanged; the cursor is still closed.
                        String imagePath;
                        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
                            cursor.moveToFirst();

                            imagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 2 keeps every second pixel in each direction, so a 4000 by
                        // 3000 photo loads as 2000 by 1500, a quarter of the pixels.
                        options.inSampleSize = 2;
                        galleryBitmap = BitmapFactory.decodeFile(imagePath, options);
                        // A null path, or a file that doesn't decode, gives no bitmap to crop.
                        if (galleryBitmap == null) throw new IOException("can't decode " + imagePath);

                        // SHOW DIALOG WITH WHERE YOU CAN ROTATE IMAGE
                        // OR
                        // YOU CROP IMAGE AS BE & MATCH YOUR NEED

                        final Dialog settingsDialog = new Dialog(
                                KeepCalmDetailsActivity.this);
                        settingsDialog.getWindow().requestFeature(
                                Window.FEATURE_NO_TITLE);
                        settingsDialog.setContentView(getLayoutInflater().inflate(
                                R.layout.layout_crop_img, null));

                        Button btn_crop = (Button) settingsDialog
                                .findViewById(R.id.btn_crop);

                        Button btn_rotate = (Button) settingsDialog
                                .findViewById(R.id.btn_rotate);

                        final CropImageView cropImageView = (CropImageView) settingsDialog
                                .findViewById(R.id.CropImageView);

                        // 400 by 400 is simply a 1:1 ratio; with it fixed the crop frame stays
                        // square, so scaling the result to 200 by 200 doesn't stretch it.
                        cropImageView.setAspectRatio(400, 400);
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setImageBitmap(galleryBitmap);

                        btn_crop.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // A gallery picture has no grid outline to recolor, so the recolor
                                // button is hidden and flagKeep is cleared.
                                flagKeep = false;
                                btnColor.setVisibility(View.GONE);

                                Bitmap bm_gallary = cropImageView.getCroppedImage();
                                // The crop can be any square size; it is scaled to 200 by 200
                                // without filtering to match the grid pictures.
                                Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm_gallary, 200, 200, false);
                                Const.bm_keep = resizedBitmap;
                                img_selected_bako.setImageBitmap(resizedBitmap);

                                settingsDialog.dismiss();

                            }
                        });

                        // Each tap rotates 90 degrees clockwise and replaces galleryBitmap, so
                        // turns add up: a 2000 by 1500 image becomes 1500 by 2000, and four taps
                        // bring back the first orientation.
                        btn_rotate.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // If building the rotated copy throws, galleryBitmap and the crop
                                // view keep the previous image.
                                try {
                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(90f);

                                    galleryBitmap = Bitmap.createBitmap(
                                            galleryBitmap, 0, 0,
                                            galleryBitmap.getWidth(),
                                            galleryBitmap.getHeight(), matrix,
                                            true);
                                    cropImageView.setImageBitmap(galleryBitmap);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });

                        settingsDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(KeepCalmDetailsActivity.this, "could not open this picture", Toast.LENGTH_SHORT).show();
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * One oval swatch per color string, in list order, so the clicked position indexes the same
     * array; getItem and getItemId carry no data because the click handler reads only the
     * position.
     */
    public class CustomGridColor extends BaseAdapter {
        private Context mContext;
        String[] lst_color;

        public CustomGridColor(Context c, String[] aList) {
            mContext = c;
            lst_color = aList;
        }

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View grid = inflater.inflate(R.layout.item_color_lst, null);

            ImageView imageView = (ImageView) grid.findViewById(R.id.img_color);

            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            sd.setIntrinsicHeight(100);
            sd.setIntrinsicWidth(100);
            // Color.parseColor throws on a string it can't read, so each color_list entry must be
            // a valid color string.
            sd.getPaint().setColor(Color.parseColor(lst_color[position]));

            imageView.setImageDrawable(sd);

            return grid;
        }
    }

    /**
     * Font grid: each cell shows the letter A in the typeface for its position, the same lookup
     * the click handler uses.
     */
    public class CustomGridStyle extends BaseAdapter {
        private Context mContext;

        public CustomGridStyle(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // Fixed number of font cells. Positions 0 to 20 are passed to Const.setFont, so this
            // count must match the fonts Const.setFont accepts.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View grid = inflater.inflate(R.layout.item_font_lst, null);

            TextView textView = (TextView) grid.findViewById(R.id.img_color);
            textView.setText("A");
            textView.setTypeface(Const.setFont(mContext, "" + position));

            return grid;
        }
    }

    /**
     * Picture grid. Its count comes from lst_keep, but the images come from arrKeepCalm by
     * position, so the two must be the same length.
     */
    public class CustomGridKeep extends BaseAdapter {
        private Context mContext;
        int[] lst_keep;

        public CustomGridKeep(Context c, int[] aList) {
            mContext = c;
            lst_keep = aList;
        }

        @Override
        public int getCount() {
            return lst_keep.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * arrKeepCalm.get(position) throws while the list is shorter than keep_list, which is why
         * the picker is only built after loadKeepCalm has filled it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View grid = inflater.inflate(R.layout.item_bg_lst, null);

            SquareImageView img_bg = (SquareImageView) grid.findViewById(R.id.img_bg);
            img_bg.setImageBitmap(arrKeepCalm.get(position));

            return grid;
        }
    }

    /**
     * Cuts the ic_blank image to the outline of resource imgID. Both are scaled to 200 by 200; the
     * blank is drawn first, then the mask is drawn with DST_IN, which keeps each destination pixel
     * multiplied by the mask's alpha there. Where the mask is transparent the result is
     * transparent, and where it is opaque the blank image shows through unchanged.
     */
    public Bitmap getShapedBitmap(int imgID) {
        Bitmap original = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_blank);
        original = Bitmap.createScaledBitmap(original, 200, 200, false);
        Bitmap mask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), imgID), 200, 200, false);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(original, 0, 0, null);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return result;

    }

    /**
     * Fills a 200 by 200 canvas with Const.color_list[pos], then draws the imgID picture with
     * DST_IN so only the color inside the picture's opaque area remains. Example: a mask pixel
     * with alpha 255 keeps the full color, alpha 128 gives the color at about half opacity, alpha
     * 0 becomes transparent. The picture's own colors are dropped; only its shape survives. pos
     * must be a valid color_list index.
     */
    public Bitmap getShapedColorBitmap(int pos, int imgID) {
        Bitmap mask = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), imgID), 200, 200, false);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        Paint p1 = new Paint();
        p1.setColor(Color.parseColor(Const.color_list[pos]));
        // The rectangle covers exactly the 200 by 200 mask, so every pixel the mask can keep has
        // color under it.
        mCanvas.drawRect(0, 0, 200, 200, p1);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);

        return result;
    }

    /**
     * Decodes every keep_list picture on a worker thread behind a progress dialog that can't be
     * cancelled, then builds and shows the picker on the UI thread. Since arrKeepCalm is created
     * in onCreate, the decode happens at most once per activity instance and later taps go
     * straight to the picker.
     */
    class loadKeepCalm extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(KeepCalmDetailsActivity.this);
            pd.setMessage("loading...");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The bitmaps are kept at full size; the grid cells display them as they are.
            if (arrKeepCalm.size() == 0) {
                for (int i = 0; i < Const.keep_list.length; i++) {
                    arrKeepCalm.add(BitmapFactory.decodeResource(getResources(), Const.keep_list[i]));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pd.dismiss();
            // The picker is built only now, with the list full, because its adapter reads
            // arrKeepCalm by position.
            dialog_keep();
            keepDialog.show();
        }
    }
}
