/*
 * Holds shared, mutable static state and lookup tables: text slots, two bitmaps, integer
 * selections, a phrase list, hex colour strings, drawable resource id lists and a font loader.
 * Every field is public static and non-final, so any code can read or overwrite it, and a write is
 * seen by every later reader; nothing here synchronizes access. setFont turns a numeric string id
 * into a Typeface, loading the matching font file from the app's assets on each call.
 */
package com.velbetra.jobakaspecial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

public class Const {
	/**
	 * All these strings start as null until something assigns them, so readers must handle null.
	 */
	public static  String k_s1,k_s2,k_s3,k_s4,k_s5;
	public static  String b_s1,b_s2,b_s3;
	public static  String y_s1,y_s2,y_s3;
	
	
	/**
	 * Static references keep these bitmaps in memory until the fields are reassigned or cleared.
	 */
	public static Bitmap bm_baka,bm_keep;

	/**
	 * Each group of selections starts from the same defaults: 66 for the title and text entries.
	 * color_list has 68 entries, so valid indices there run from 0 to 67.
	 */
	public static int b_pos_title=66,b_pos_text1=66,b_pos_text2=66;
	public static int b_pos_bg=5,b_type=0,b_pos_img_baka=0,b_pos_txt_style=0;
	
	public static int k_pos_title=66,k_pos_text1=66,k_pos_text2=66,k_pos_text3=66,k_pos_text4=66;
	public static int k_pos_bg=13,k_type=0,k_pos_img_baka=0,k_pos_txt_style=0,k_posKeepCalm=0;
	
	public static int y_pos_title=66,y_pos_text1=66,y_pos_text2=66,y_type=0;
	public static int y_pos_bg=13,y_pos_txt_style=0;
	
	/**
	 * 14 phrases, indices 0 to 13.
	 */
	public static String[] arr_text1={"Jo Baka","Jo Bakudi","Dekh Bhai","Look Dear","Jo Babu","Jo Bhura",
									  "Jo Bhuri","Dear Boys","Jo Mota","Jo Moti","Jo Vadil","Jo Diku","Jo Bhai",
									  "Jo Maro Bhai"
										};
	
	/**
	 * Each entry is a "#RRGGBB" string, the form android.graphics.Color.parseColor accepts.
	 */
	public static String[] color_list={
		"#2c4762",
		
		"#FFFFFF",
		
		"#F2F5A9","#F3F781","#F4FA58","#F7FE2E",
		"#FFFF00",
		
		"#F5D0A9","#F7BE81","#FAAC58","#FE9A2E","#FF8000",
		
		"#F5A9A9","#F78181","#FA5858","#FE2E2E","#FF0000",
		
		"#D0F5A9","#BEF781","#ACFA58","#9AFE2E","#80FF00",
		"#A9F5A9","#9FF781","#82FA58","#2EFE2E","#00FF00",
		"#A9F5D0","#81F7BE","#58FAAC","#2EFE9A","#00FF80",

		"#A9F5F2","#81F7F3","#58FAF4","#2EFEF7","#00FFFF",
		"#A9D0F5","#81BEF7","#58ACFA","#2E9AFE","#0080FF",
		"#A9A9F5","#8181F7","#5858FA","#2E2EFE","#0000FF",
		"#D0A9F5","#BE81F7","#AC58FA","#9A2EFE","#8000FF",
		
		"#F5A9F2","#F781F3","#FA58F4","#FE2EF7","#FF00FF",
		"#F5A9BC","#F7819F","#FA5882","#FE2E64","#FF0040",
		
		"#E6E6E6","#D8D8D8","#BDBDBD","#A4A4A4","#848484","#000000"};
	
	
	/**
	 * 54 resource ids, indices 0 to 53; the numbers in the drawable names skip values, so a list
	 * index does not equal the number in the name (index 2 holds ic_baka_4).
	 */
	public static int[] baka_list={R.drawable.ic_baka_1,R.drawable.ic_baka_2,R.drawable.ic_baka_4,
		R.drawable.ic_baka_5,R.drawable.ic_baka_6,R.drawable.ic_baka_7,R.drawable.ic_baka_9,
		R.drawable.ic_baka_10,R.drawable.ic_baka_11,R.drawable.ic_baka_12,R.drawable.ic_baka_13,
		R.drawable.ic_baka_14,R.drawable.ic_baka_15,R.drawable.ic_baka_16,R.drawable.ic_baka_17,
		R.drawable.ic_baka_19,R.drawable.ic_baka_20,R.drawable.ic_baka_21,R.drawable.ic_baka_22,
		R.drawable.ic_baka_24,R.drawable.ic_baka_25,R.drawable.ic_baka_26,R.drawable.ic_baka_27,
		R.drawable.ic_baka_29,R.drawable.ic_baka_30,R.drawable.ic_baka_31,R.drawable.ic_baka_32,
		R.drawable.ic_baka_34,R.drawable.ic_baka_35,R.drawable.ic_baka_36,R.drawable.ic_baka_37,
		R.drawable.ic_baka_39,R.drawable.ic_baka_40,R.drawable.ic_baka_41,R.drawable.ic_baka_42,
		R.drawable.ic_baka_44,R.drawable.ic_baka_45,R.drawable.ic_baka_46,R.drawable.ic_baka_47,
		R.drawable.ic_baka_49,R.drawable.ic_baka_71,R.drawable.ic_baka_72,R.drawable.ic_baka_74,
		R.drawable.ic_baka_75,R.drawable.ic_baka_76,R.drawable.ic_baka_77,R.drawable.ic_baka_79,
		R.drawable.ic_baka_80,R.drawable.ic_baka_81,R.drawable.ic_baka_83,R.drawable.ic_baka_86,
		R.drawable.ic_baka_87,R.drawable.ic_baka_88,R.drawable.ic_baka_89};
	
	/**
	 * 18 resource ids, indices 0 to 17.
	 */
	public static int[] keep_list={
		R.drawable.ic_crown1,R.drawable.ic_heart,R.drawable.ic_cross,
		R.drawable.ic_glass,R.drawable.ic_gym,R.drawable.ic_cupcake,R.drawable.ic_headphone,
		R.drawable.ic_mustache,R.drawable.ic_bottle,R.drawable.ic_mail,R.drawable.ic_message,
		R.drawable.ic_phone,R.drawable.ic_user,R.drawable.ic_video,R.drawable.ic_tree,
		R.drawable.ic_scissor,R.drawable.ic_skull1,R.drawable.ic_radiation
		};


	
	
	 /**
	  * Accepts only the ids "0" through "20". The id is not the number in the file name: for
	  * example, "3" loads f4.ttf and "20" loads f0.ttf. "0" returns the system default without
	  * touching the assets. A null font_id throws NullPointerException from equals. Each call
	  * builds a new Typeface, so callers that apply the same font repeatedly pay the asset load
	  * each time.
	  */
	 public static Typeface setFont(Context context,String font_id)
     {
		 // Stays null when no branch matches, which is what an unknown id returns.
		 Typeface tf=null;
		 if(font_id.equals("0"))
			tf=(Typeface.DEFAULT);
		 else if(font_id.equals("1"))
			tf=(Typeface.createFromAsset(context.getAssets(),"f1.ttf"));
		 else if(font_id.equals("2"))
			tf=(Typeface.createFromAsset(context.getAssets(),"f2.ttf"));
		 else if(font_id.equals("3"))
			tf=(Typeface.createFromAsset(context.getAssets(),"f4.ttf"));
		 else if(font_id.equals("4"))
	     	tf=(Typeface.createFromAsset(context.getAssets(),"f6.ttf"));
		 else if(font_id.equals("5"))
			tf=(Typeface.createFromAsset(context.getAssets(),"f7.ttf"));
		 else if(font_id.equals("6"))
	     	tf=(Typeface.createFromAsset(context.getAssets(),"f8.ttf"));
		 else if(font_id.equals("7"))
			tf=(Typeface.createFromAsset(context.getAssets(),"f9.ttf"));
		 else if(font_id.equals("8"))
	     	tf=(Typeface.createFromAsset(context.getAssets(),"f11.ttf"));
		 else if(font_id.equals("9"))
			tf=(Typeface.createFromAsset(context.getAssets(),"f13.ttf"));
		 else if(font_id.equals("10"))
		     tf=(Typeface.createFromAsset(context.getAssets(),"f14.ttf"));
		 else if(font_id.equals("11"))
			 tf=(Typeface.createFromAsset(context.getAssets(),"f15.ttf"));
	     else if(font_id.equals("12"))
	    	 tf=(Typeface.createFromAsset(context.getAssets(),"f16.ttf"));
		 else if(font_id.equals("13"))
			 tf=(Typeface.createFromAsset(context.getAssets(),"f17.ttf"));
	     else if(font_id.equals("14"))
	    	 tf=(Typeface.createFromAsset(context.getAssets(),"f18.ttf"));
		 else if(font_id.equals("15"))
			 tf=(Typeface.createFromAsset(context.getAssets(),"f19.ttf"));
	     else if(font_id.equals("16"))
	    	 tf=(Typeface.createFromAsset(context.getAssets(),"f20.ttf"));
		 else if(font_id.equals("17"))
			 tf=(Typeface.createFromAsset(context.getAssets(),"f22.ttf"));
	     else if(font_id.equals("18"))
	    	 tf=(Typeface.createFromAsset(context.getAssets(),"f23.ttf"));
		 else if(font_id.equals("19"))
			 tf=(Typeface.createFromAsset(context.getAssets(),"f24.ttf"));
	     else if(font_id.equals("20"))
	    	 tf=(Typeface.createFromAsset(context.getAssets(),"f0.ttf"));
	    	 // Returns null for any id outside "0" to "20".
	    	 return tf;
     }
	 

}
