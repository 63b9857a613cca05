package com.cylaren.eyl.util;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Page measures of the reader. SplashActivity measures the screen and the text once per process
 * and sets these; the reader cuts each chapter into pages with them.
 */
public class Page {

	/** Characters on a chapter's first page, which also carries the title. */
	public static int TITLE_PAGE_LENGTH;
	/** Characters on any later page. */
	public static int TEXT_LENGTH;
	/** Characters on one line. */
	public static int LINE_TEXT_LENGTH;
	/** Text lines that fit the screen's height. */
	public static int LINES;
	/** Lines taken by the title bar, page number, banner, bottom bar and the chapter title line under the text. */
	public static int EXCLUDE_LINES = 10;
	/**
	 * Lines taken on the first page: the bars, the chapter title with its blank line, the seek bar
	 * that shows when the bars are hidden, and a line for a cut that runs on to a sentence's end.
	 */
	public static int TITLE_EXC_LINES = 14;
	public static int CHAR_WIDTH;
	public static int CHAR_HEIGHT;
	public static int TEXT_SIZE;
	/** Page text colour; SettingsActivity sets the user's choice. */
	public static int TEXT_COLOR = Color.BLACK;
	public static int HORIZONTAL_PADDING;
	public static int VERTICAL_PADDING;
	public static int SEEKBAR_HEIGHT;
	public static Typeface REGULAR_FORNT;
	public static Typeface HELVETICA_FONT;
	public static Typeface TITLE_FONT;
}
