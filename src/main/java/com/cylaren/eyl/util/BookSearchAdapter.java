/*
 * Fills one search-result row per paragraph with the title of the paragraph's chapter and the
 * paragraph text, which Utilities converts before it is shown. Rows are reused when the list
 * offers one.
 */
package com.cylaren.eyl.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;
import com.cylaren.eyl.R;
import com.cylaren.eyl.db.dao.Paragraph;

import java.util.List;

/**
 * Binds the paragraphs a search found: the chapter title and the paragraph's text.
 */
public class BookSearchAdapter extends ArrayAdapter<Paragraph> {

	private int layoutResourceId;
	private LayoutInflater inflater;

	public BookSearchAdapter(Activity context, int layoutResourceId, List<Paragraph> paragraphs) {
		super(context, layoutResourceId, paragraphs);
		this.layoutResourceId = layoutResourceId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		Paragraph paragraph = getItem(position);

		// A row the list recycles keeps its views; only a missing row is inflated, with no parent
		// attached.
		if (row == null)
			row = inflater.inflate(layoutResourceId, null);

		AQuery aq = new AQuery(row);
		aq.id(R.id.noteChaptrTitleTextView).text(paragraph.getChapter().getTitle());
		aq.id(R.id.noteListTextView).text(Utilities.convertUnicodeToString(paragraph.getPara_text()));
		// The row keeps its paragraph, so the paragraph can be read back from the row view.
		row.setTag(paragraph);
		return row;
	}
}
