/*
 * Shows a splash screen, opens the DAO session and, when the static Screen and Page values are
 * still zero, fills them from the display metrics and the default text size. After three seconds,
 * or on a tap, it opens the chapter list if the preferences check passes; otherwise it shows a
 * dialog that closes the activity. The three setup methods must run in their listed order, because
 * the page length divides by screen width and character width.
 */
package com.cylaren.eyl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.cylaren.eyl.dao.DaoManager;
import com.cylaren.eyl.util.Page;
import com.cylaren.eyl.util.Screen;
import com.cylaren.eyl.util.Utilities;

public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds before the splash moves on by itself.
	 */
	private static int SPLASH_TIME_OUT = 3000;
	private Handler timeOutHandler = new Handler();
	private Runnable splashRunnable = new Runnable() {
		public void run() {
			gotoMainScreen();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		try {
			DaoManager.getSession(this);
			DaoManager.getSession(this).getBookDao();
			// A zero value means the layout values are not computed yet in this process, so each
			// block runs only on the first launch.
			if (Screen.WIDTH == 0) {
				setScreenSize();
			}
			if (Page.CHAR_HEIGHT == 0) {
				setTextsize();
			}
			if (Page.LINES == 0) {
				setPageTextLength();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.splashLayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						gotoMainScreen();
						// Drops the pending timer so the chapter list is not started a second
						// time.
						timeOutHandler.removeCallbacks(splashRunnable);
					}
				});

		timeOutHandler.postDelayed(splashRunnable, SPLASH_TIME_OUT);

	}

	private void gotoMainScreen() {
		if (checkDbAvailability()) {
			final Intent intent = new Intent(this, ChapterListActivity.class);
			startActivity(intent);
			AQuery aq = new AQuery(this);
			Utilities.setStartEndAnimation(aq);
			finish();
		} else {
			handleDbCopyDialog();
		}

	}

	private boolean checkDbAvailability() {
		boolean available = false;
		try {
			if (DaoManager.checkPreferencesExists(this)) {
				available = true;
			}
		} catch (Exception exception) {
			// A failing check counts as unavailable, which leads to the dialog.
			available = false;
		}
		return available;
	}

	private void setScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		Screen.WIDTH = metrics.widthPixels;
		Screen.HEIGHT = metrics.heightPixels;
		// For a 1080 by 1920 display: horizontal padding is 1080*3/100 = 32, vertical padding is
		// 38, and the seek bar height is 57.
		Page.HORIZONTAL_PADDING = (Screen.WIDTH * 3) / 100;
		Page.VERTICAL_PADDING =(Screen.HEIGHT * 2) / 100;
		Page.SEEKBAR_HEIGHT =(Screen.HEIGHT * 3) / 100;
		Page.REGULAR_FORNT = Typeface.createFromAsset(getAssets(),
				"fonts/PT_Serif-Web-Regular.ttf");
		Page.HELVETICA_FONT = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica.ttf");
		Page.TITLE_FONT = Typeface.createFromAsset(getAssets(),
				"fonts/Brushsci.ttf");
		// Same display: 1920/20 = 96 and 1080/10 = 108.
		Screen.HEIGHT_FACTOR = Screen.HEIGHT / 20;
		Screen.WIDTH_FACTOR = Screen.WIDTH / 10;
	}

	private void setTextsize() {
		Paint textPaint = new Paint();
		Rect textRect = new Rect();
		textPaint.setTypeface(Typeface.DEFAULT);
		// Takes the default EditText text size in pixels and cuts off the fraction.
		Page.TEXT_SIZE = (int) (new EditText(this).getTextSize());
		textPaint.setTextSize(Page.TEXT_SIZE);
		String dummy = "A";
		// The bounds of one "A" serve as the size of a typical character.
		textPaint.getTextBounds(dummy, 0, dummy.length(), textRect);
		Page.CHAR_HEIGHT = textRect.height();
		Page.CHAR_WIDTH = textRect.width();
	}

	private void setPageTextLength() {
		// Integer division: a width of 1080 with a character width of 20 gives 54 characters per
		// line.
		Page.LINE_TEXT_LENGTH = Screen.WIDTH / Page.CHAR_WIDTH;
		Page.LINES = Screen.HEIGHT / (new EditText(this).getLineHeight());
		// Page text length is characters per line times the lines left after EXCLUDE_LINES; title
		// pages subtract TITLE_EXC_LINES instead.
		Page.TEXT_LENGTH = Page.LINE_TEXT_LENGTH
				* (Page.LINES - Page.EXCLUDE_LINES);
		Page.TITLE_PAGE_LENGTH = Page.LINE_TEXT_LENGTH
				* (Page.LINES - Page.TITLE_EXC_LINES);
	}

	/**
	 * Handling is shown when sd card or write permissions are not there
	 */
	private void handleDbCopyDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Write Access Denied!");

		// set dialog message
		alertDialogBuilder
				.setMessage("Please check your SD-card or Enable write permissions")
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						finish();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		// Closes the activity when the dialog is cancelled by back press or by the OK button's
		// cancel call.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				finish();
			}
		});
	}
}
