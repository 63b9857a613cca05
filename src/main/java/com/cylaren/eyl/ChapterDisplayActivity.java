package com.cylaren.eyl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cylaren.eyl.dao.DaoManager;
import com.cylaren.eyl.db.dao.Chapter;
import com.cylaren.eyl.db.dao.ChapterDao;
import com.cylaren.eyl.db.dao.Notes;
import com.cylaren.eyl.db.dao.NotesDao;
import com.cylaren.eyl.db.dao.Paragraph;
import com.cylaren.eyl.db.dao.ParagraphDao;
import com.cylaren.eyl.db.dao.Product;
import com.cylaren.eyl.util.AdsIntegratedClass;
import com.cylaren.eyl.util.BookSearchAdapter;
import com.cylaren.eyl.util.ChapterCustomTextView;
import com.cylaren.eyl.util.ChapterViewPager;
import com.cylaren.eyl.util.GoogleAnalyticsClass;
import com.cylaren.eyl.util.InterstitialFullScreenAds;
import com.cylaren.eyl.util.Page;
import com.cylaren.eyl.util.Screen;
import com.cylaren.eyl.util.Utilities;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChapterDisplayActivity extends Activity {

	public static Chapter sCurrentChapter;
	public static String sSelectedText = "";
	public static String sSearchText = "";
	public static String  sPageKey = "currentPage";
	private static int sPreviousPages = 0;
	private final String TAB = "&nbsp;&nbsp;&nbsp;&nbsp;";

	private SeekBar mSeekBar;
	private int currentPage;
	private LinearLayout topLayout;
	private ArrayList<String> mPagesTextList = new ArrayList<String>();
	private ArrayList<RelativeLayout> mPageLayoutsList = new ArrayList<RelativeLayout>();
	private Notes mChapterNote = null;
	private LinearLayout bottomLayout;
	private String mChapterText = "";
	private ChapterViewPager mChapterPager;
	private int mStartPage = 1;
	private int mCurrentBookPage = 0;
	private Context mContext;
	private Dialog mSearchDialog;
	private ListView mSearchListView;
	private Dialog mNoteDialog;
	private ListView mNoteListView;
	private Button mSaveNoteBtn;
	private Button mAllNoteBtn;
	private EditText mSearchEditText;
	private EditText mNoteEditText;
	private Button mNoteBackBtn;
	private ProgressDialog mProgressDialog = null;
	private boolean mChapterLastPage = false;
	private Product mProduct;
	private AQuery mAQ;
	private SharedPreferences mSharedPreferences = null;
	private List<Notes> mBookNoteList;
	BookNoteAdapter mBookNoteAdapter;
	Notes mNoteForDelete;
	private long mLastTimeAdShown = 0;
	private InterstitialFullScreenAds mInterstialAds;

	/**
	 * Calculates and stores the page counts of all chapters and of the book
	 * in a background thread
	 */
	private class ChapterConfigurationTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				ParagraphDao paraDao = DaoManager.getSession(ChapterDisplayActivity.this).getParagraphDao();
				ChapterDao chDao = DaoManager.getSession(ChapterDisplayActivity.this).getChapterDao();
				String chapterText = "";
				int pageNo = 0;

				for (Chapter chaptr : ChapterListActivity.sChapterList) {
					List<Paragraph> paragraphList = paraDao.queryBuilder().where(ParagraphDao.Properties.Chapter_id.eq(chaptr.getId())).build().list();

					// Measures the text as getChapterParagraphs builds it, which is the text the
					// reader cuts into this many pages.
					for (Paragraph para : paragraphList) {
						chapterText = chapterText + TAB + Utilities.convertUnicodeToString(para.getPara_text()) + "<br/><br/>";
					}

					// Only chapters still at zero are measured and saved. Stored counts are
					// reused, so later runs only add them up.
					if (chaptr.getPage_no() == 0) {
						int pages = Utilities.getChapterPages(chapterText.length());
						chaptr.setPage_no(pages);
						chDao.update(chaptr);
						pageNo += pages;
					} else {
						pageNo += chaptr.getPage_no();
					}
					chapterText = "";
				}

				ChapterListActivity.sCurrentBook.setPage_no(pageNo);
				DaoManager.getSession(ChapterDisplayActivity.this).getBookDao().update(ChapterListActivity.sCurrentBook);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// The dialog can be null here if it was never shown.
			if( mProgressDialog != null)
				mProgressDialog.dismiss();			

			// Recomputed because page counts change once configuration finishes. The seek bar max
			// is likewise set only after the book total exists, and before the label, since a new
			// max makes the seek bar report its progress to the listener, which sets the label.
			mSeekBar.setMax(ChapterListActivity.sCurrentBook.getPage_no());
			mCurrentBookPage = getPreviousPages() + mStartPage;
			setupProgressStatus();
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}
	}

	/**
	 * Used for load paragraphs resources in background thread
	 */
	private class ChapterLoadingResourceTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				getChapterParagraphs(sCurrentChapter.getId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			if( mProgressDialog != null)
				mProgressDialog.dismiss();

			loadAndSetChapterCompnents();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_display);
		
		mProduct   = DaoManager.getSession(ChapterDisplayActivity.this).getProductDao().loadByRowId(1);
		
		initilizeResources();
		setupDisplayLayouts();
		setupProgressStatus();
		currentPage=0;
		mPagesTextList.clear();
		mPageLayoutsList.clear();
		setBookPages();
		
		// Status 0 turns ads on. Failures while setting them up are ignored and the chapter still
		// opens.
		if( mProduct.getStatus()==0 ) {
			try{
				AdsIntegratedClass.setupAds((LinearLayout)mAQ.id(R.id.mainBannerLinearLayout).getView(), this);
				mInterstialAds = new InterstitialFullScreenAds(this);
			} catch(Exception e) { }
		}
	}

	private void loadAndSetChapterCompnents() {

		setParagraphTextAndLayouts();
		setupPageEffect(ChapterViewPager.TransitionEffect.Standard);
		mCurrentBookPage = getPreviousPages() + mStartPage;

		if (getIntent().hasExtra(sPageKey)) {

			// The page extra is the zero-based page inside the chapter, so it is added to the
			// number of the chapter's first page.
			int pag = getIntent().getExtras().getInt(sPageKey);

			mCurrentBookPage += pag;
		}

		mSeekBar.setProgress(1);
		// Progress is the book page number, up to the total pages; the listeners treat 0 as page 1.
		mSeekBar.setMax(ChapterListActivity.sCurrentBook.getPage_no());
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);

		mSeekBar.setProgress(mCurrentBookPage);
		// Called directly because setProgress notifies only when the value changes, and the label
		// must be refreshed in any case.
		mSeekBarChangeListener.onProgressChanged(mSeekBar, mCurrentBookPage, true);
		
		if(sSearchText.length() > 0)  setupSearchTextOnLayout();
	}

	/**
	 * All intialize components of layout and variable of Class is initilized here
	 */
	private void initilizeResources() {

		mContext = getApplicationContext();
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		// These statics outlive the instance, and every chapter change starts a new instance, so
		// the page offset must be cleared here or the previous chapter's offset would be reused.
		sPreviousPages = 0;
		sSelectedText = "";
		mAQ = new AQuery(this);
		
		mAQ.id(R.id.title_bar).typeface(Page.TITLE_FONT).textSize(Screen.WIDTH_FACTOR/2.5f);
		mChapterPager = (ChapterViewPager) mAQ.id(R.id.chapterViewPager).getView();
		mAQ.id(R.id.PagesSeekBar).margin(Page.HORIZONTAL_PADDING, 0,Page.HORIZONTAL_PADDING,Screen.HEIGHT_FACTOR/12);
		mSeekBar = (SeekBar) mAQ.id(R.id.PagesSeekBar).getView();
		mAQ.id(R.id.page_no).margin(0, 0,Page.VERTICAL_PADDING, 0);
		topLayout = (LinearLayout) mAQ.id(R.id.linear_pagertop).getView();
		bottomLayout = (LinearLayout) mAQ.id(R.id.linear_pagerbottom).getView();

		mAQ.id(R.id.chapterListImageView).clicked(this, "bottomControlClicked");
		mAQ.id(R.id.chapterBookmarkImageView).clicked(this, "bottomControlClicked");
		mAQ.id(R.id.chapterNoteImageView).clicked(this, "bottomControlClicked");
		mAQ.id(R.id.chapterSearchImageView).clicked(this, "bottomControlClicked");
		mAQ.id(R.id.chapterSettingImageView).clicked(this, "bottomControlClicked");
		
	}

	/**
	 * Used for setup progress of pages viewing of book
	 */
	private void setupProgressStatus() {

		mAQ.id(R.id.page_no).text(Html.fromHtml("<font color=\"#a8a8a8\"><small>" + mCurrentBookPage + " of "+ ChapterListActivity.sCurrentBook.getPage_no() + "</small></font>"));
	}

	/**
	 * Used for setup pages of book and if page numbers of book are not calculated yet then they are calculated in background here
	 */
	private void setBookPages() {

		ChapterListActivity.sCurrentBook = DaoManager.getSession(this).getBookDao().loadByRowId(1);

		// A non-zero book count means all chapter counts are stored, so paragraphs load in the
		// background. Otherwise the chapter is laid out on this thread first, and the
		// configuration task computes every count behind a progress dialog.
		if (ChapterListActivity.sCurrentBook.getPage_no() != 0) {
			mProgressDialog = ProgressDialog.show(ChapterDisplayActivity.this, "Loading Chapter", "Please wait...", true);
			mProgressDialog.setCancelable(false);
			new ChapterLoadingResourceTask().execute("");
		} else {
			getChapterParagraphs(sCurrentChapter.getId());
			loadAndSetChapterCompnents();
			mProgressDialog = ProgressDialog.show(ChapterDisplayActivity.this, "Configuring", "Please wait...", true);
			mProgressDialog.setCancelable(false);
			new ChapterConfigurationTask().execute("");
		}
	}

	/**
	 * Used for setup display layouts of chapter text is hides/show according to user choice of show or hide previously
	 */
	private void setupDisplayLayouts() {

		// True means the top and bottom bars are hidden and the seek bar is shown.
		boolean islayoutHide = mSharedPreferences.getBoolean("layoutDisplayPrefKey", false);

		if (islayoutHide) {
			hideLayout();
		} else {
			showLayout();
		}
	}

	/**
	 * Return previous pages before the start of current chapter
	 * @return
	 */
	private int getPreviousPages() {
		// Zero means "not yet summed", so the total is rebuilt on the first call after
		// initilizeResources resets it. Example: chapterSelectedKey 3 gives position 2, which sums
		// the page counts of chapters 0, 1 and 2. For the first chapter the loop runs zero times
		// and the zero result is recomputed on every call.
		if (ChapterDisplayActivity.sPreviousPages == 0) {
			int position = mSharedPreferences.getInt("chapterSelectedKey", 0);
			position--;
			for (int i = 0; i <= position; i++) {
				ChapterDisplayActivity.sPreviousPages += ChapterListActivity.sChapterList.get(i).getPage_no();
			}
		}
		return ChapterDisplayActivity.sPreviousPages;
	}

	/**
	 * Sets the transition effect for changing of pages and the pager adapter
	 * @param effect
	 */
	private void setupPageEffect(ChapterViewPager.TransitionEffect effect) {

		mChapterPager.setTransitionEffect(effect);
		ChapterTextAdapter adapter = new ChapterTextAdapter();
		mChapterPager.setAdapter(adapter);
		// The gap between pages is 5% of the screen width.
		mChapterPager.setPageMargin(Screen.WIDTH * 5 / 100);
		mChapterPager.setCurrentItem(0, false);

		if (getIntent().hasExtra(sPageKey)) {
			mChapterPager.setCurrentItem(getIntent().getExtras().getInt(sPageKey), false);
			// The page change listener is not set yet, so the one-based page is kept here for the
			// swipes past the chapter's ends.
			currentPage = mChapterPager.getCurrentItem() + 1;
		}

		// False means the user swiped back from the following chapter, so this chapter opens on
		// its last page. ViewPager clamps an item equal to the page count to the last index. The
		// jump has no slide: a slide would end in an idle scroll state that updatePageState takes
		// for a swipe past the last page. The flag is reset to true so the next open starts at
		// the front again.
		if (!mSharedPreferences.getBoolean("PageRightPrefKey", true)) {
			mStartPage = sCurrentChapter.getPage_no();
			mChapterPager.setCurrentItem(mStartPage, false);
			mCurrentBookPage = getPreviousPages() + mStartPage;
			currentPage = mStartPage;
			setupProgressStatus();
			mSharedPreferences.edit().putBoolean("PageRightPrefKey", true).commit();
		}

		mChapterPager.setOnPageChangeListener(chapterPageChangeListener);
	}

	/**
	 * Makes the searched text bold on the first page containing it and shows that page
	 */
	private void setupSearchTextOnLayout() {
		int pageno = 0;

		for (String chapterText : mPagesTextList) {

			if (chapterText.contains(sSearchText)) {

				// Relies on the page text view being child 0 of the page layout, as
				// getDisplayLayouts adds it.
				EditText etText = ((EditText) mPageLayoutsList.get(pageno).getChildAt(0));
				String text = etText.getText().toString();
				// getText() returns plain text without the HTML styling. Only the first page
				// containing the search text is bolded, using a case-sensitive replace.
				text = text.replace(sSearchText, "<b>" + sSearchText + "</b>");

				// The title's bold markup was lost with getText(), so it is removed from the body
				// and added back in bold.
				if (pageno == 0) {
					String title = sCurrentChapter.getTitle();
					text = text.replace(title, "");
					text = "<b>" + title + "</b><br/>" + text;
				}

				etText.setText(Html.fromHtml(text));
				mChapterPager.setCurrentItem(pageno, false);
				break;
			}

			pageno++;
		}

	}

	/**
	 * Listener on change of page imediately called when page changed, it is
	 * used for calculate currnet page number on behalf of start page
	 */
	ViewPager.OnPageChangeListener chapterPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pageNo) {

			// Interstitials are limited to one per 10000 ms across page swipes and seek bar
			// releases.
			if (mInterstialAds != null
					&& Calendar.getInstance().getTimeInMillis() - mLastTimeAdShown > 10000) {
				mInterstialAds.showInterstitial();
				mLastTimeAdShown = Calendar.getInstance().getTimeInMillis();
			}

			// The pager index is zero-based and the displayed page is one-based. Example: 10
			// previous pages and index 0 show book page 11.
			currentPage = pageNo + 1;
			mCurrentBookPage = getPreviousPages() + currentPage;

			setupProgressStatus();
			mSeekBar.setProgress(mCurrentBookPage);
			mSeekBarChangeListener.onProgressChanged(mSeekBar, mCurrentBookPage, true);

			// Reaching the last page marks the chapter read once; chapters already marked are not
			// written again.
			if (currentPage == sCurrentChapter.getPage_no() && sCurrentChapter.getIs_read() == 0) {
				sCurrentChapter.setIs_read(1);
				ChapterListActivity.sChapterDao.update(sCurrentChapter);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int scrollState) {

			updatePageState(scrollState);
		}
	};

	/**
	 * Called When page state changed, it update chapter on changing of last page of chapter
	 * @param scrollState
	 */
	private void updatePageState(int scrollState) {

		if (scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
			mChapterLastPage = false;
		}

		if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
			mChapterLastPage = true;
		}

		// Going idle after a drag with no settle means the pager could not move, so the user
		// swiped past the first or last page. That swipe switches to the neighbouring chapter.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE && !mChapterLastPage) {

			int index = -1;
			int option = 0;

			if (currentPage == sCurrentChapter.getPage_no()) {
				index = mSharedPreferences.getInt("chapterSelectedKey", 0) + 1;
				option = 1;
			} else if (currentPage <= 1) {
				index = mSharedPreferences.getInt("chapterSelectedKey", 0) - 1;
				option = 2;
			}

			// The index is -1 on the first chapter and equals the list size on the last one, so a
			// swipe past either end of the book does nothing and leaves the page flag as it was. A
			// backward move stores false, so the previous chapter opens on its last page.
			if (index < ChapterListActivity.sChapterList.size() && index >= 0) {
				sSearchText = "";
				sCurrentChapter = ChapterListActivity.sChapterList.get(index);
				mSharedPreferences.edit().putInt("chapterSelectedKey", index).putBoolean("PageRightPrefKey", option == 1).commit();
				// Restarts this same activity with page extra 0 and finishes the current one. The
				// new chapter is passed through the static sCurrentChapter, not the intent.
				startActivity(getIntent().putExtra(sPageKey, 0));

				// Option 2 is a move backwards, so the animations run in the reverse direction of
				// a forward move.
				if (option == 2)
					overridePendingTransition(R.anim.animation_enter,R.anim.animation_exit);
				else
					overridePendingTransition(R.anim.animation_exit,R.anim.animation_enter);

				finish();
				System.gc();
			}
		}
	}

	/**
	 * Returns the index of the given book page inside the chapter spanning lower to upper
	 * @param lower
	 * @param upper
	 * @param progress
	 * @return
	 */
	private int getCurrentPageIndex(int lower, int upper, int progress) {
		// Counts steps from the chapter's first page, lower + 1, to progress, giving a zero-based
		// page index inside the chapter. Example: lower 10, upper 15, progress 12 gives 1. A
		// progress outside the range gives the last index, upper minus lower minus one.
		int result = 0;
		for (int i = lower + 1; i < upper; i++) {
			if (i == progress)
				break;
			result++;
		}
		return result;
	}

	/**
	 * Listener when change of Book Pager SeekBar called when user update to change any page, show next chapter for user
	 */
	SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {// called when user has left the SeekBar
			int progress = seekBar.getProgress();

			// Progress 0 is treated as page 1, so the first book page is reachable.
			if (progress == 0)
				progress = 1;

			int lowerLimit = getPreviousPages();
			int upperLimit = lowerLimit + sCurrentChapter.getPage_no();

			// Book pages lower+1 through upper belong to this chapter. Example: 10 previous pages
			// and 5 in this chapter keep progress 11 to 15 inside it. Any other value switches
			// chapter.
			if (progress <= upperLimit && progress > lowerLimit) {

				int difference = getCurrentPageIndex(lowerLimit, upperLimit, progress);
				mChapterPager.setCurrentItem(difference, false);
			} else {
				setChapterAfterProgressChanged(progress);
			}
			
			if (mInterstialAds != null
					&& Calendar.getInstance().getTimeInMillis() - mLastTimeAdShown > 10000) {
				mInterstialAds.showInterstitial();
				mLastTimeAdShown = Calendar.getInstance().getTimeInMillis();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// called when user starts moving the SeekBar
		}

		/**
		 * Called On When Progress Changed
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			if (progress == 0)
				progress = 1;

			mCurrentBookPage = progress;
			setupProgressStatus();
		}
	};

	/**
	 * Update start page of chapter according to given progress
	 * @param progress
	 */
	private void setChapterAfterProgressChanged(int progress) {

		try {

			if (progress == 0)
				progress = 1;

			int currentChapterIndex = mSharedPreferences.getInt("chapterSelectedKey", 0);
			int uperLimit = getPreviousPages();
			int lowerLimit = 0;
			int option = 0;

			// Walks forward from the current chapter, adding page counts until the running end
			// reaches progress. Example: previous pages 10, current chapter 5 pages, next chapter
			// 4 pages, progress 16. After the current chapter the end is 15, which is below 16;
			// after the next chapter it is 19, so that chapter is chosen with lower 15 and upper
			// 19. Progress 19 itself, that chapter's last page, chooses it too.
			if (sPreviousPages < progress) {

				int size = ChapterListActivity.sChapterList.size();
				
				for (; currentChapterIndex < size; currentChapterIndex++) {
					uperLimit += ChapterListActivity.sChapterList.get(currentChapterIndex).getPage_no();

					if (progress <= uperLimit)
						break;
				}

				lowerLimit = uperLimit- ChapterListActivity.sChapterList.get(currentChapterIndex).getPage_no();
				option = 1;
			} else {

				// Walks backward, subtracting page counts until progress lies above the running
				// start. Example: chapters of 4 and 6 pages before the current one and progress 3.
				// The start drops to 4, then to 0, so chapter 0 spans 0 to 4 and the page index is
				// 2.
				currentChapterIndex--;

				for (; currentChapterIndex >= 0; currentChapterIndex--) {
					uperLimit -= ChapterListActivity.sChapterList.get(currentChapterIndex).getPage_no();

					if (progress > uperLimit)
						break;
				}

				lowerLimit = uperLimit;
				uperLimit += ChapterListActivity.sChapterList.get(currentChapterIndex).getPage_no();
				option = 2;
			}

			sSearchText = "";
			sCurrentChapter = ChapterListActivity.sChapterList.get(currentChapterIndex);
			mSharedPreferences.edit().putInt("chapterSelectedKey", currentChapterIndex).commit();

			startActivity(getIntent().putExtra(sPageKey,getCurrentPageIndex(lowerLimit, uperLimit, progress)));

			if (option == 2)
				overridePendingTransition(R.anim.animation_enter,R.anim.animation_exit);
			else
				overridePendingTransition(R.anim.animation_exit,R.anim.animation_enter);

			finish();
			System.gc();

		} catch (Exception e) {
		}
	}

	/**
	 * Used for hide top and bottom layout of chapter
	 */
	private void hideLayout() {
		topLayout.setVisibility(View.INVISIBLE);
		bottomLayout.setVisibility(View.INVISIBLE);
		mSeekBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Used for show top and bottom layout of chapter
	 */
	private void showLayout() {
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		mSeekBar.setVisibility(View.GONE);
	}

	/**
	 * Used for get all paragraphs of given chapter from database
	 * @param chapter_id
	 */
	public void getChapterParagraphs(long chapter_id) {

		ParagraphDao paraDao = DaoManager.getSession(this).getParagraphDao();	
		List<Paragraph> paragraphList = paraDao.queryBuilder().where(ParagraphDao.Properties.Chapter_id.eq(chapter_id)).build().list();

		for (Paragraph para : paragraphList) {
			// Each paragraph is indented with TAB and followed by two breaks. This markup counts
			// toward the character length used for cutting pages. The entity keeps its stored
			// text, since the session hands the same object to later reads.
			mChapterText += TAB + Utilities.convertUnicodeToString(para.getPara_text()) + "<br/><br/>";
		}

	}

	/**
	 * On click event for controlling of all bookmark, search, seek, note.
	 * @param v
	 */

	public void bottomControlClicked(View v) {
		switch (v.getId()) {

		case R.id.chapterListImageView:

			findViewById(R.id.chapterListImageView).startAnimation(Utilities.getBlinkAnimation(ChapterDisplayActivity.this));
			finish();
			break;
		case R.id.chapterBookmarkImageView:
			findViewById(R.id.chapterBookmarkImageView).startAnimation(Utilities.getBlinkAnimation(ChapterDisplayActivity.this));
			setupDisplayLayoutOnClick();
			break;
		case R.id.chapterNoteImageView:
			findViewById(R.id.chapterNoteImageView).startAnimation(Utilities.getBlinkAnimation(ChapterDisplayActivity.this));
			handleChapterNote();
			break;
		case R.id.chapterSearchImageView:

			findViewById(R.id.chapterSearchImageView).startAnimation(Utilities.getBlinkAnimation(ChapterDisplayActivity.this));
			handleContentSearch();
			break;
		case R.id.chapterSettingImageView:
			findViewById(R.id.chapterSettingImageView).startAnimation(Utilities.getBlinkAnimation(ChapterDisplayActivity.this));
			finish();
			Intent intent = new Intent(this, SettingsActivity.class);
			intent.putExtra("settingsOption", 0);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Used for setup all layout of pages of given chapter are ready to display
	 */
	@SuppressWarnings("deprecation")
	private void setParagraphTextAndLayouts() {

		int i = 0;
		int start = 0;
		int end = 0;
		int chCount = mChapterText.length();
		// A stored count always wins over the HTML length here. The configuration task measures
		// the same HTML text, so a count it saved cuts the whole chapter too.
		int chapterPages = sCurrentChapter.getPage_no() != 0 ? sCurrentChapter.getPage_no()	: Utilities.getChapterPages(chCount);

		try {

			for (; i < chapterPages; i++) {

				// Each cut target is absolute: the title page length plus TEXT_LENGTH for each page
				// after the first, as getChapterPages counts them. Extending one page to a sentence
				// end therefore shortens the next page instead of shifting every later cut.
				end = Page.TITLE_PAGE_LENGTH + Page.TEXT_LENGTH * i;

				if (end > chCount)
					end = chCount;

				if (end < chCount) {
					// Moves the cut forward to the next '.', '!', '?' or ':' so a page does not
					// end mid-sentence. The end of the text stops the scan.
					for (; mChapterText.charAt(end) != '.'
							&& mChapterText.charAt(end) != '!'
							&& mChapterText.charAt(end) != '?'
							&& mChapterText.charAt(end) != ':'; end++)
						if (end + 1 >= chCount)
							break;
				}

				// Includes the punctuation mark, plus a closing quote directly after it.
				end++;
				
				if (end >= chCount)
					end = chCount - 1;
				else if (mChapterText.charAt(end) == '”')
					end++;
				
				// If an earlier extension passed this page's target, start exceeds end and
				// substring throws. The catch below then ends paging and keeps the pages built so
				// far.
				String pageText = mChapterText.substring(start, end);

				// Removes a leading paragraph break so the page does not open with blank lines.
				if (pageText.startsWith("<br/><br/>"))
					pageText = pageText.replaceFirst("<br/><br/>", "");

				mPagesTextList.add(pageText);
				start = end;
				mPageLayoutsList.add(getDisplayLayouts(i));
			}
		} catch (IndexOutOfBoundsException e) {

		} catch (Exception e) {
		}

		// Stores the count only when none was saved, so later opens and the pager's getCount use
		// the same number.
		if (sCurrentChapter.getPage_no() == 0) {
			sCurrentChapter.setPage_no(chapterPages);
			ChapterListActivity.sChapterDao.update(sCurrentChapter);
		}
	}

	private RelativeLayout getDisplayLayouts(int index) {

		EditText textf = getTextLayout();
		// The text view is always inserted at index 0; the page title line follows at index 1.
		textf.setId(1);

		TextView bottomTV = new TextView(mContext);
		bottomTV.setText(Html.fromHtml("<font color=\"#a8a8a8\"><small>"+ sCurrentChapter.getTitle() + "</small></font>"));
		String text = "<div style=\"text-align:justify;\">"	+ mPagesTextList.get(index) + "</div>";

		// Only the first page carries the chapter title; setupSearchTextOnLayout depends on this.
		if (index == 0)
			text = "<b>" + sCurrentChapter.getTitle() + "</b><br/><br/>" + text;

		textf.setText(Html.fromHtml(text));

		RelativeLayout chapLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		chapLayout.setLayoutParams(param);
		RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) chapLayout.getLayoutParams();
		
		textf.setTypeface(Typeface.DEFAULT);
		textf.setLineSpacing(2,1);
		
		chapLayout.addView(textf, 0);
		
		rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//bottom
		rparams.bottomMargin = Screen.HEIGHT_FACTOR;
		rparams.leftMargin = Page.HORIZONTAL_PADDING;
		rparams.topMargin = Screen.HEIGHT/100;
		rparams.width = (Screen.WIDTH *3)/4;
		
		bottomTV.setSelected(false);
		bottomTV.setEnabled(false);
		bottomTV.clearFocus();
		// The title line below the text is limited to one line about a quarter of a text line
		// wide.
		bottomTV.setMaxWidth(Page.CHAR_WIDTH * (Page.LINE_TEXT_LENGTH / 4));
		bottomTV.setLines(1);

		chapLayout.addView(bottomTV, 1,rparams);
		return chapLayout;

	}

	private RelativeLayout getPageLayout(int position) {

		// Positions past the pages built fall back to the first page layout. The built pages are
		// the bound, since the page count read by getCount is that of the static current
		// chapter, which a finishing reader shares with the next one.
		if(position < mPageLayoutsList.size())
			return mPageLayoutsList.get(position);
		else
			return mPageLayoutsList.get(0);	
	}

	private EditText getTextLayout() {

		final EditText editText = new ChapterCustomTextView(ChapterDisplayActivity.this);

		editText.setFocusable(true);
		// Touch does not focus the view, so a tap goes to the click listener that toggles the
		// bars. A long click turns on text selection.
		editText.setFocusableInTouchMode(false);
		editText.setSelectAllOnFocus(false);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
				@Override
				public void onDestroyActionMode(ActionMode mode) {
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {

					// The custom selection menu is added only for a single word. The standard
					// select-all, copy, paste and cut items are always removed.
					sSelectedText = sSelectedText.trim();

					if (!sSelectedText.contains(" ")) {
						mode.getMenuInflater().inflate(R.menu.text, menu);
					}

					menu.removeItem(android.R.id.selectAll);
					menu.removeItem(android.R.id.copy);
					menu.removeItem(android.R.id.paste);
					menu.removeItem(android.R.id.cut);
					return true;
				}

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

					sSelectedText = sSelectedText.trim();

					// Only the first word of a multi-word selection is sent as the search query.
					if (sSelectedText.contains(" "))
						sSelectedText = sSelectedText.split(" ")[0];

					Intent intent = new Intent(android.content.Intent.ACTION_SEARCH);
					intent.putExtra("query", sSelectedText);
					startActivity(intent);
					return false;
				}
			});
		}

		editText.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				editText.setSelectAllOnFocus(false);

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					editText.setTextIsSelectable(true);
				}
				return false;
			}
		});

		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setupDisplayLayoutOnClick();
			}
		});

		editText.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		params.rightMargin = Page.HORIZONTAL_PADDING/4;
		editText.setLayoutParams(params);
		editText.setTextColor(Page.TEXT_COLOR);

		return editText;
	}

	/**
	 * Toggles the top and bottom layouts against the seek bar and remembers the choice
	 */
	private void setupDisplayLayoutOnClick() {

		// Only VISIBLE and INVISIBLE are toggled, and the choice is saved so setupDisplayLayouts
		// restores it on the next open.
		if (topLayout.getVisibility() == View.VISIBLE) {
			topLayout.setVisibility(View.INVISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
			mSeekBar.setVisibility(View.VISIBLE);
			mSharedPreferences.edit().putBoolean("layoutDisplayPrefKey", true).commit();
		} else if (topLayout.getVisibility() == View.INVISIBLE) {
			topLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			mSeekBar.setVisibility(View.INVISIBLE);
			mSharedPreferences.edit().putBoolean("layoutDisplayPrefKey", false).commit();
		}
	}

	protected void onCreateContextMenu(ContextMenu menu) {

		MenuItem mPasteitem = menu.findItem(android.R.id.paste);
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		if (clipboard.hasPrimaryClip()) {
			mPasteitem.setEnabled(false);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed() {
		// Resets the flag so the next chapter opened from the list starts at its first page, not
		// its last.
		mSharedPreferences.edit().putBoolean("PageRightPrefKey", true).commit();
		super.onBackPressed();
	}
	
	private class ChapterTextAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return sCurrentChapter.getPage_no();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			RelativeLayout relativeLayout = getPageLayout(position);
			mAQ.id(R.id.page_no).textColor(Page.TEXT_COLOR);
			container.addView(relativeLayout, RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			mChapterPager.setObjectForPosition(relativeLayout, position);
			return relativeLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView((View) obj);
		}
	}

	/**
	 * Used for Search Layout and It calls on search icon clicked
	 */
	private void handleContentSearch() {

		mSearchDialog = new Dialog(ChapterDisplayActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
		mSearchDialog.setContentView(R.layout.activity_search_layout);
		mSearchEditText = (EditText) mSearchDialog.findViewById(R.id.SearchEditText);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);

		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					sSearchText = mSearchEditText.getText().toString();

					if (sSearchText.trim().length() == 0) {
						AlertDialog dialog = showDialog("Please Enter any word First!");
						dialog.show();
					} else {
						HandleBookSearch(sSearchText);
						handled = true;
					}
				}

				return handled;
			}
		});

		mSearchListView = (ListView) mSearchDialog.findViewById(R.id.searchList);
		mSearchDialog.show();
	}

	/**
	 * Used of actual handling and retrieving data from database.
	 * @param searchText by user from keyboard.
	 */
	private void HandleBookSearch(final String searchText) {

		ParagraphDao paraDao = DaoManager.getSession(this).getParagraphDao();
		String value = Utilities.convertStringToUnicode(searchText);
		value = value.toLowerCase();
		value = "0020" + value + "0020";
		// GROUP BY is appended inside the condition so the query returns one paragraph per
		// chapter. Matching is done in lower case against the converted stored text.
		List<Paragraph> paragraphList = paraDao.queryBuilder()
				.where(new WhereCondition.StringCondition("LOWER(para_text) like ? GROUP BY CHAPTER_ID ", "%" + "%" + value + "%" + "%"))
				.orderAsc(ParagraphDao.Properties.Chapter_id).list();

		// With no match the result list is left as it was and no message appears.
		if (paragraphList.size() > 0) {

			mSearchListView.setAdapter(new BookSearchAdapter(ChapterDisplayActivity.this, R.layout.noteslist_item,paragraphList));
			mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

					sSearchText = searchText;
					sCurrentChapter = ((Paragraph) view.getTag()).getChapter();
					// Stores the chapter's getChapter_id value as the selected key before the
					// chapter is reopened.
					mSharedPreferences.edit().putInt("chapterSelectedKey", sCurrentChapter.getChapter_id()).commit();
					startActivity(getIntent().putExtra(sPageKey, 0));
					// The same animation is used for enter and exit because a search jump has no
					// direction.
					overridePendingTransition(R.anim.animation_enter,R.anim.animation_enter);
					finish();
					mSearchDialog.cancel();

				}
			});
		}
	}

	/**
	 * Used for show and hide layouts on click on Note Icon
	 */
	private void handleChapterNote() {

		mNoteDialog = new Dialog(ChapterDisplayActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
		mNoteDialog.setContentView(R.layout.note_dialog);

		mSaveNoteBtn = (Button) mNoteDialog.findViewById(R.id.noteSaveBtn);
		mAllNoteBtn = (Button) mNoteDialog.findViewById(R.id.allNoteBtn);
		mNoteBackBtn = (Button) mNoteDialog.findViewById(R.id.noteBackBtn);
		mNoteListView = (ListView) mNoteDialog.findViewById(R.id.chapterNoteListView);
		mNoteEditText = (EditText) mNoteDialog.findViewById(R.id.noteText);

		if (mChapterNote == null) {
			getChapterNotes();
		} else {
			mNoteEditText.setText(mChapterNote.getNotes_text());
		}

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mNoteEditText, InputMethodManager.SHOW_IMPLICIT);

		mSaveNoteBtn.setOnClickListener(noteSaveBtnClickListener);
		mAllNoteBtn.setOnClickListener(allNoteBtnClickListener);
		mNoteBackBtn.setOnClickListener(noteBackBtnClickListener);

		mNoteDialog.show();

		mNoteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				if (chekNoteEditOrNot(false)) {

				}
			}
		});
	}

	/**
	 * Checks whether the note text was changed and, if so, asks the user to save or discard it.
	 * @param isUpdate of text note or not.
	 * @return
	 */
	private boolean chekNoteEditOrNot(boolean isUpdate) {
		boolean check = false;
		String text = mNoteEditText.getText().toString();

		// A change counts as unsaved when there is no saved note but some non-blank text, or when
		// the text differs from the saved note.
		if (mChapterNote == null && text.trim().length() > 0) {
			noteSaveOrDiscardDialog(isUpdate);
			check = true;
		} else {
			if (mChapterNote != null
					&& !mChapterNote.getNotes_text().equals(text)) {
				noteSaveOrDiscardDialog(isUpdate);
				check = true;
			}
		}

		return check;
	}

	/**
	 * Returns from the note list to the note editor.
	 */
	View.OnClickListener noteBackBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			noteshowLayout();
		}
	};

	/**
	 * Hides the note editor and shows the list of notes.
	 */
	private void noteHideLayout() {
		mNoteEditText.setVisibility(View.GONE);
		mSaveNoteBtn.setVisibility(View.GONE);
		mAllNoteBtn.setVisibility(View.GONE);
		mNoteListView.setVisibility(View.VISIBLE);
		mNoteBackBtn.setVisibility(View.VISIBLE);
	}

	private void noteshowLayout() {
		mNoteEditText.setVisibility(View.VISIBLE);
		mSaveNoteBtn.setVisibility(View.VISIBLE);
		mAllNoteBtn.setVisibility(View.VISIBLE);
		mNoteListView.setVisibility(View.GONE);
		mNoteBackBtn.setVisibility(View.GONE);
	}

	/*
	 * Used for load book all notes from any chapter.
	 */
	private void loadBookNotes() {
		try {
			if (mBookNoteList != null)
				mBookNoteList.clear();
			// Only notes with non-null text are listed. The field now points to a new list that
			// the adapter reads through getCount.
			mBookNoteList = DaoManager.getSession(this).getNotesDao()
					.queryBuilder()
					.where(NotesDao.Properties.Notes_text.isNotNull()).build()
					.list();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load all book notes at a time.
	 */
	View.OnClickListener allNoteBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The prompt for unsaved text is only shown; the list opens at once. Saving from the
			// prompt reloads the list because isUpdate is true.
			chekNoteEditOrNot(true);

			noteHideLayout();
			setBookNotes();
		}
	};

	/**
	 * Used for set book notes adapter and ListItemClickListener. 
	 */
	private void setBookNotes() {
		loadBookNotes();
		int size = mBookNoteList.size();

		if (size > 0) {
			mBookNoteAdapter = new BookNoteAdapter(ChapterDisplayActivity.this, R.layout.noteslist_item);
			mNoteListView.setAdapter(mBookNoteAdapter);

			mNoteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

					Notes note = (Notes) view.getTag();
					mNoteDialog.cancel();

					// A note from another chapter reopens the activity on that chapter. For the
					// current chapter the dialog just closes.
					if (!note.getChapter().equals(sCurrentChapter)) {
						sSearchText = "";
						sCurrentChapter = note.getChapter();
						mSharedPreferences.edit().putInt("chapterSelectedKey", sCurrentChapter.getChapter_id()).commit();
						startActivity(getIntent().putExtra(sPageKey, 0));
						overridePendingTransition(R.anim.animation_enter,R.anim.animation_enter);
						finish();
					}
				}
			});

			mNoteListView.setOnItemLongClickListener(mNoteItemLongClickListener);
		}
	}

	/**
	 * on to long click dialog will be shown for delete particular note.
	 */
	AdapterView.OnItemLongClickListener mNoteItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			mNoteForDelete = (Notes) view.getTag();
			handleNoteDeleteDialog();
			return true;
		}
	};

	/**
	 * On to long click dialog for deleting particular note.
	 */
	private void handleNoteDeleteDialog() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Alert!");
		alertDialogBuilder.setIcon(android.R.drawable.ic_input_delete);
		alertDialogBuilder.setMessage("Do you want to delete this note?")
				.setCancelable(true)
				.setPositiveButton("YES", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						hadleNoteDeletion();
						dialog.cancel();
					}
				})
				.setNegativeButton("NO", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Used of actual delete of note on dialog click.
	 */
	protected void hadleNoteDeletion() {

		try {

			DaoManager.getSession(this).getNotesDao().delete(mNoteForDelete);

			if (mChapterNote != null && mChapterNote.getId() == mNoteForDelete.getId()) {

				mChapterNote = null;
				mNoteEditText.setText("");
			}

			loadBookNotes();
			mBookNoteAdapter.notifyDataSetChanged();

		} catch (NullPointerException e) {

		} catch (Exception e) {

		}
	}

	/**
	 * Used for show simple dialog with our message.
	 * @param msg
	 * @return
	 */
	private AlertDialog showDialog(String msg) {

		AlertDialog myDialogBox = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle("Alert")
				.setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).create();
		return myDialogBox;
	}

	protected void noteSaveOrDiscardDialog(final boolean isUpdate) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Unsaved changes");
		alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage("Do you want to discard your changes to this note?")
				.setCancelable(false)
				.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						String noteText = mNoteEditText.getText().toString();
						setChapterNote(noteText);
						dialog.cancel();

						// The list is reloaded only when the prompt came from the all-notes button
						// and the adapter exists.
						if (isUpdate && mBookNoteAdapter != null) {
							loadBookNotes();
							mBookNoteAdapter.notifyDataSetChanged();
						}
					}
				})
				.setNegativeButton("Discard", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();

					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

	/**
	 * Used for load Chapter note if already saved.Or not saved then blanked to make new note or edit.
	 */
	private void getChapterNotes() {
		if (mChapterNote == null) {

			NotesDao notedao = DaoManager.getSession(this).getNotesDao();
			List<Notes> notes = notedao.queryBuilder().where(ParagraphDao.Properties.Chapter_id.eq(sCurrentChapter.getId())).list();

			// A note is loaded only when exactly one matches. Otherwise the editor starts blank
			// and saving inserts a new note.
			if (notes.size() == 1) {
				mChapterNote = notes.get(0);
				mNoteEditText.setText(mChapterNote.getNotes_text());
			}
		}
	}

	/**
	 * Used of saving noe of current chapter.
	 * @param noteText text by user of current chapter
	 */
	private void setChapterNote(String noteText) {

		NotesDao notedao = DaoManager.getSession(this).getNotesDao();

		if (mChapterNote == null) {

			mChapterNote = new Notes();
			mChapterNote.setNotes_text(noteText);
			mChapterNote.setChapter_id(sCurrentChapter.getId());

			// insert returns the new row id, so a positive value confirms the row was written.
			if (notedao.insert(mChapterNote) > 0) {
				AlertDialog dialog = showDialog("Note Added Successfully");
				dialog.show();
			}

		} else {
			// Unchanged text is not written again and shows no confirmation.
			if (!mChapterNote.getNotes_text().equals(noteText)) {

				mChapterNote.setNotes_text(noteText);
				mChapterNote.setChapter_id(sCurrentChapter.getId());

				notedao.update(mChapterNote);
				AlertDialog dialog = showDialog("Note Updated Successfully");
				dialog.show();
			}
		}
	}

	/**
	 * On save note button click then note will be saved and display dialog of success.
	 */
	View.OnClickListener noteSaveBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			String noteText = mNoteEditText.getText().toString();

			if (noteText.trim().length() == 0) {
				AlertDialog dialog = showDialog("Please Enter Some Text First!");
				dialog.show();
			} else {
				setChapterNote(noteText);
			}
		}
	};

	/**
	 * Used for start Google analytics to Track class functional. 
	 */
	@Override
	public void onStart() {

		GoogleAnalyticsClass.startTracking(this);
		super.onStart();
	}

	/**
	 * Used for stop Google analytics to Track class functional. 
	 */
	@Override
	public void onStop() {

		GoogleAnalyticsClass.stopTracking(this);
		super.onStop();
	}

	/**
	 * A simple adapter used to bind View with data of List<Notes> by setting title or text of that note.
	 */
	private class BookNoteAdapter extends ArrayAdapter<Notes> {

		private int layoutResourceId;
		private LayoutInflater inflater;

		/**
		 * Built with no items of its own; all rows are read from mBookNoteList.
		 */
		public BookNoteAdapter(Activity context, int layoutResourceId) {
			super(context, layoutResourceId);
			this.layoutResourceId = layoutResourceId;
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// The count comes from mBookNoteList, not the ArrayAdapter's own storage. After
			// loadBookNotes, notifyDataSetChanged then shows the reloaded notes.
			return mBookNoteList.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			Notes note = mBookNoteList.get(position);

			if (row == null)
				row = inflater.inflate(layoutResourceId, null);

			AQuery aq = new AQuery(row);
			aq.id(R.id.noteChaptrTitleTextView).text(note.getChapter().getTitle());
			aq.id(R.id.noteListTextView).text(note.getNotes_text());
			row.setTag(note);
			return row;
		}
	}
}
