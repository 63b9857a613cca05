package com.cylaren.eyl.util;

import android.content.Context;
import android.widget.EditText;

import com.cylaren.eyl.ChapterDisplayActivity;

/**
 * The text view of one page. Its selection is what the reader's selection menu looks up.
 */
public class ChapterCustomTextView extends EditText {

	public ChapterCustomTextView(Context context) {
		super(context);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		ChapterDisplayActivity.sSelectedText = getText().subSequence(Math.min(selStart, selEnd), Math.max(selStart, selEnd)).toString();
	}
}
