package com.cylaren.eyl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.cylaren.eyl.dao.DaoManager;
import com.cylaren.eyl.db.dao.Book;
import com.cylaren.eyl.db.dao.Chapter;
import com.cylaren.eyl.db.dao.ChapterDao;
import com.cylaren.eyl.db.dao.DaoSession;

import java.util.List;

/**
 * Lists the book's chapters with a mark for the read ones; a tap opens the chapter in the reader.
 */
public class ChapterListActivity extends Activity {

	public static List<Chapter> sChapterList;
	public static Book sCurrentBook;
	public static ChapterDao sChapterDao;

	private ChapterListAdapter mChapterListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapterlist);

		DaoSession session = DaoManager.getSession(this);
		sCurrentBook = session.getBookDao().loadByRowId(1);
		sChapterDao = session.getChapterDao();
		sChapterList = sChapterDao.queryBuilder().orderAsc(ChapterDao.Properties.Chapter_id).list();

		ListView listView = (ListView) findViewById(R.id.chapterListView);
		mChapterListAdapter = new ChapterListAdapter(this, R.layout.chapterlist_item);
		listView.setAdapter(mChapterListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A chapter opened from the list starts at its front, not at an earlier search's word.
				ChapterDisplayActivity.sSearchText = "";
				ChapterDisplayActivity.sCurrentChapter = sChapterList.get(position);
				PreferenceManager.getDefaultSharedPreferences(ChapterListActivity.this).edit()
						.putInt("chapterSelectedKey", position).commit();
				startActivity(new Intent(ChapterListActivity.this, ChapterDisplayActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The reader marks chapters read and the settings change the font colour while this
		// screen is behind them.
		SettingsActivity.loadFontColor(this);
		mChapterListAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows each chapter's title and its read or unread mark.
	 */
	private class ChapterListAdapter extends ArrayAdapter<Chapter> {

		private int layoutResourceId;
		private LayoutInflater inflater;

		public ChapterListAdapter(Activity context, int layoutResourceId) {
			super(context, layoutResourceId, sChapterList);
			this.layoutResourceId = layoutResourceId;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			Chapter chapter = getItem(position);

			if (row == null)
				row = inflater.inflate(layoutResourceId, null);

			boolean read = chapter.getIs_read() == 1;
			AQuery aq = new AQuery(row);
			aq.id(R.id.chaptrTitleTextView).text(chapter.getTitle());
			aq.id(R.id.chapterReadImageView).visibility(read ? View.VISIBLE : View.GONE);
			aq.id(R.id.chapterUnReadImageView).visibility(read ? View.GONE : View.VISIBLE);
			return row;
		}
	}
}
