package com.cylaren.eyl.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.androidquery.AQuery;

public class Utilities {
		
public static String convertUnicodeToString(String ss) {
	// Returns null instead of throwing when the text is not whole 4-digit hex groups, such as a
	// length not divisible by 4.
	try{
		// Spaces are dropped first, so "0041 0042" and "00410042" both decode to "AB".
		String s = ss.replaceAll(" ", "");
		
			StringBuilder output = new StringBuilder();
		    int len = s.length();
		    // every 4 hex digits form one UTF-16 code unit
		    for (int i = 0; i < len; i += 4) {
		        String hex = s.substring(i, i + 4);
		        int hex2 = Integer.parseInt(hex, 16);
		        output.append((char) hex2);
		    }

		    return new String(output.toString().getBytes(),"UTF8");
	}catch(Exception e){
		e.printStackTrace();
		
		return null;
	}
}
	public static String convertStringToUnicode(String s) {
	    char[] chars = s.toCharArray();
	    StringBuffer hex = new StringBuffer();
	    for (int i = 0; i < chars.length; i++) {
	        // Each char becomes exactly four lowercase hex digits, e.g. 'A' gives "0041", matching
	        // the grouping convertUnicodeToString reads; an empty string gives "".
	        String code = Integer.toHexString(chars[i]);
	        // left-pad to 4 hex digits
	        switch (code.length()) {
	            case 1 : {
	                code = "000"+code; break;
	            }
	            case 2 : {
	                code = "00"+code; break;
	            }
	            case 3 : {
	                code = "0"+code; break;
	            }
	        }
	        hex.append(code);
	    }
	    return hex.toString();
	}
	
	public static Animation getBlinkAnimation(Activity act){
		Animation fadeInAnimation = AnimationUtils.loadAnimation(act, android.R.anim.fade_in);
		return fadeInAnimation;
	}
	
	
	public static void hideKeyboardOfEditText(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	public static int dpToPx(Resources res, int dp) {
	    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	    return px;
	}
	
	public static int getChapterPages(int chTextLen){

		int rem=0, tLen=0, chPgNo=0;
		
		// With a title length of 100 and a text length of 500, 1200 characters leave 1100: 2 full
		// pages, remainder 100, so 4 pages in all.
		tLen = chTextLen - Page.TITLE_PAGE_LENGTH;
		rem = tLen % Page.TEXT_LENGTH;
		chPgNo = tLen / Page.TEXT_LENGTH;
		
		// one page for the title, one more for any partial text page; a text shorter than the
		// title page leaves a negative remainder and needs no more
		chPgNo++;
		if(rem > 0){
			chPgNo++;
		}
		
		return chPgNo;
	}
	
	private static double sScreenSizeInches = 0;
	
	public static double getScreenSizeInches(Activity act){

		// Zero means not yet measured; the first Activity's value is kept for all later calls.
		if(sScreenSizeInches == 0){
			DisplayMetrics metrics = new DisplayMetrics();   
			act.getWindowManager().getDefaultDisplay().getMetrics(metrics);   
			
			// Pixels divided by dpi give inches per side, and the diagonal follows: 1080/480 and
			// 1920/480 give about 4.59.
			double x = Math.pow(metrics.widthPixels/metrics.xdpi,2);
			double y = Math.pow(metrics.heightPixels/metrics.ydpi,2);
			sScreenSizeInches = Math.sqrt(x+y);
		}
		
		return sScreenSizeInches;
	}
	
	public static void setStartEndAnimation(AQuery aq){
        aq.overridePendingTransition5(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	/**
	 * Each offset must equal its attribute's position in the ChapterViewPager array.
	 */
	public static final class styleable {
        /** Attribute ids of the ChapterViewPager styleable. */
        public static final int[] ChapterViewPager = {0x7F010000, 0x7F010001, 0x7F010002, 0x7F010003};
        /**
          * <p>Offset of the fadeEnabled attribute's value in the {@link #ChapterViewPager} array.
          */
        public static final int ChapterViewPager_fadeEnabled = 1;
        /**
          * <p>Offset of the outlineEnabled attribute's value in the {@link #ChapterViewPager} array.
          */
        public static final int ChapterViewPager_outlineEnabled = 2;
        /**
          * <p>Offset of the outlineColor attribute's value in the {@link #ChapterViewPager} array.
          */
        public static final int ChapterViewPager_outlineColor = 3;
        /**
          * <p>Offset of the style attribute's value in the {@link #ChapterViewPager} array.
          */
        public static final int ChapterViewPager_style = 0;
    };
	
}
