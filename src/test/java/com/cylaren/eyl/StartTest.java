/*
 * Checks app start under Robolectric. The splash measures page sizes into Page statics and opens
 * the chapter list after three seconds. A database path that cannot be written shows an error
 * dialog, and tapping a chapter opens the reader on it. DaoManager copies the book database only
 * once. The main looper is advanced by hand, which makes the three-second check exact to the
 * millisecond.
 */
package com.cylaren.eyl;

import static com.cylaren.eyl.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cylaren.eyl.dao.DaoManager;
import com.cylaren.eyl.db.dao.DaoSession;
import com.cylaren.eyl.db.dao.Notes;
import com.cylaren.eyl.util.Page;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start: the splash, the chapter list and the book database's copy. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashMeasuresPagesAndOpensTheChapterListAfterThreeSeconds() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(Page.TEXT_LENGTH > 0);
		// A title page holds less text than a full page, but both must be positive.
		assertTrue(Page.TITLE_PAGE_LENGTH > 0 && Page.TITLE_PAGE_LENGTH < Page.TEXT_LENGTH);

		// After 2900 ms nothing has started; the next 100 ms reaches the 3000 ms mark, where the
		// list must open.
		shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		ChapterListActivity list = (ChapterListActivity) next(splash);
		assertTrue(splash.isFinishing());

		ListView listView = list.findViewById(R.id.chapterListView);
		assertEquals(3, listView.getChildCount());
		assertEquals("The River Road", title(listView, 0));
		assertEquals("The Silent Wheel", title(listView, 1));
		assertEquals("North Along the Water", title(listView, 2));
		assertEquals(1, (long) ChapterListActivity.sCurrentBook.getId());
	}

	@Test
	public void unwritableDatabaseShowsWriteAccessDeniedAndOkCloses() {
		Context context = RuntimeEnvironment.getApplication();
		// A directory at the database file's path blocks the copy. mkdirs returns true only if it
		// created the directory, so the path must not exist beforehand.
		assertTrue(context.getDatabasePath(context.getString(R.string.db_name)).mkdirs());

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.splashLayout).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Write Access Denied!", shadowOf(dialog).getTitle().toString());
		// The splash must not move on while the error dialog is up.
		assertNull(shadowOf(splash).getNextStartedActivity());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Pressing OK finishes the splash instead of opening the list.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tappingAChapterOpensTheReaderOnIt() {
		ChapterDisplayActivity reader = openChapter(openList(), 1);

		assertEquals("The Silent Wheel", ChapterDisplayActivity.sCurrentChapter.getTitle());
		// The stored index is zero-based, so row 1 saves 1.
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(reader).getInt("chapterSelectedKey", -1));
		// The label counts from the page after chapter 0's page_no. If that value is 4 and the
		// book's is 12, the label reads "5 of 12".
		int firstPage = ChapterListActivity.sChapterList.get(0).getPage_no() + 1;
		assertEquals(firstPage + " of " + ChapterListActivity.sCurrentBook.getPage_no(), label(reader));
		assertTrue(shownPage(reader).getText().toString().startsWith("The Silent Wheel"));
	}

	@Test
	public void databaseIsCopiedOnceAndKeepsItsChanges() {
		Context context = RuntimeEnvironment.getApplication();
		// The preference flag is absent until the first getSession.
		assertFalse(DaoManager.checkPreferencesExists(context));

		DaoSession session = DaoManager.getSession(context);
		assertTrue(DaoManager.checkPreferencesExists(context));
		assertTrue(context.getDatabasePath(context.getString(R.string.db_name)).isFile());
		// The copied database starts with no notes.
		assertEquals(0, session.getNotesDao().count());

		session.getNotesDao().insert(new Notes(null, "kept", 1));
		// A second getSession still sees the inserted row, so the file is not copied over again.
		assertEquals(1, DaoManager.getSession(context).getNotesDao().count());
	}

	private static String title(ListView listView, int row) {
		return ((TextView) listView.getChildAt(row).findViewById(R.id.chaptrTitleTextView)).getText().toString();
	}
}
