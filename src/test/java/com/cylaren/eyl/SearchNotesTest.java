/*
 * Robolectric tests of the reader's search dialog, notes dialog and selection menu, driven through
 * AppDriver and checked against the rows, alert messages and activities those actions produce.
 * Dialogs and alerts are read back through Robolectric's shadows, so each helper takes the latest
 * one shown, and actions run the main looper so posted work has finished before an assert. A
 * result or note that opens a chapter starts a new reader, picked up with next.
 */
package com.cylaren.eyl;

import static com.cylaren.eyl.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cylaren.eyl.dao.DaoManager;
import com.cylaren.eyl.db.dao.Notes;
import com.cylaren.eyl.db.dao.NotesDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The reader's search, notes and word look-up. */
@RunWith(RobolectricTestRunner.class)
public class SearchNotesTest {

	@Test
	public void searchListsOneParagraphPerChapterAndOpensTheChosenOne() {
		ChapterListActivity list = openList();
		ChapterDisplayActivity reader = openChapter(list, 0);
		Dialog dialog = openSearch(reader);
		ListView results = dialog.findViewById(R.id.searchList);

		// A search for river lists three paragraphs in chapter order, one for each chapter that
		// contains the word.
		search(dialog, "river");
		assertEquals(3, rows(results));
		assertEquals("The River Road", text(results, 0, R.id.noteChaptrTitleTextView));
		assertEquals("North Along the Water", text(results, 2, R.id.noteChaptrTitleTextView));
		assertTrue(text(results, 2, R.id.noteListTextView).startsWith("The path north climbed"));

		// Tapping a result starts a reader on that chapter at the page holding the paragraph, with
		// the word bold.
		shadowOf(results).performItemClick(2);
		Activity found = next(reader);
		assertEquals("North Along the Water", ChapterDisplayActivity.sCurrentChapter.getTitle());
		TextView page = shownPage(found);
		assertTrue(ReaderTest.isBold(page, "river"));
		int total = ChapterListActivity.sCurrentBook.getPage_no();
		// The label counts book pages: with chapters of 4 and 5 pages and pager item 2, the page
		// is 4 + 5 + 2 + 1 = 12.
		int bookPage = pages(0) + pages(1) + pager(found).getCurrentItem() + 1;
		assertEquals(bookPage + " of " + total, label(found));

		// The seek bar and the list open the page asked for, not the searched word's.
		seek(found, 2);
		found = next(found);
		assertEquals("2 of " + total, label(found));
		search(openSearch(found), "river");
		found.findViewById(R.id.chapterListImageView).performClick();
		assertEquals((pages(0) + pages(1) + 1) + " of " + total, label(openChapter(list, 2)));
	}

	@Test
	public void searchForNothingAsksForAWordAndAMissingWordKeepsTheList() {
		ChapterDisplayActivity reader = openChapter(openList(), 0);
		Dialog dialog = openSearch(reader);
		ListView results = dialog.findViewById(R.id.searchList);

		// Text of only spaces counts as empty: an alert asks for a word and no adapter is set.
		search(dialog, "  ");
		assertEquals("Please Enter any word First!", message());
		assertNull(results.getAdapter());

		search(dialog, "mill");
		int found = rows(results);
		// A word found nowhere leaves the earlier results on screen.
		search(dialog, "zebra");
		assertEquals(found, rows(results));
	}

	@Test
	public void notesAreSavedUpdatedListedOpenedAndDeleted() {
		ChapterListActivity list = openList();
		ChapterDisplayActivity reader = openChapter(list, 0);
		NotesDao notesDao = DaoManager.getSession(reader).getNotesDao();
		Dialog dialog = openNotes(reader);

		// Saving an empty editor only raises an alert.
		click(dialog, R.id.noteSaveBtn);
		assertEquals("Please Enter Some Text First!", message());
		note(dialog).setText("Ask Tobin about the wheel");
		click(dialog, R.id.noteSaveBtn);
		assertEquals("Note Added Successfully", message());
		// A second save in the same chapter updates its note, so one row holds the latest text.
		note(dialog).setText("Ask Tobin about the bell");
		click(dialog, R.id.noteSaveBtn);
		assertEquals("Note Updated Successfully", message());
		List<Notes> notes = notesDao.loadAll();
		assertEquals(1, notes.size());
		assertEquals("Ask Tobin about the bell", notes.get(0).getNotes_text());
		// The note is tied to the chapter's id.
		assertEquals(ChapterListActivity.sChapterList.get(0).getId().longValue(), notes.get(0).getChapter_id());

		// From another chapter, All Notes lists the note and a tap opens its chapter.
		reader.onBackPressed();
		reader = openChapter(list, 1);
		dialog = openNotes(reader);
		// Another chapter opens with an empty editor.
		assertEquals("", note(dialog).getText().toString());
		// All Notes hides the editor and lists the notes with their chapter titles.
		click(dialog, R.id.allNoteBtn);
		ListView listView = dialog.findViewById(R.id.chapterNoteListView);
		assertEquals(View.GONE, note(dialog).getVisibility());
		assertEquals(1, rows(listView));
		assertEquals("The River Road", text(listView, 0, R.id.noteChaptrTitleTextView));
		assertEquals("Ask Tobin about the bell", text(listView, 0, R.id.noteListTextView));
		// Tapping a listed note starts a reader on its chapter.
		shadowOf(listView).performItemClick(0);
		reader = (ChapterDisplayActivity) next(reader);
		assertEquals("The River Road", ChapterDisplayActivity.sCurrentChapter.getTitle());

		// The chapter's own note opens in the editor; a long press deletes it.
		dialog = openNotes(reader);
		assertEquals("Ask Tobin about the bell", note(dialog).getText().toString());
		click(dialog, R.id.allNoteBtn);
		listView = dialog.findViewById(R.id.chapterNoteListView);
		// Laying the list out creates the row view the long press is given.
		rows(listView);
		listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(0), 0, 0);
		assertEquals("Do you want to delete this note?", message());
		// Confirming deletes the stored note and empties the shown list.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, notesDao.count());
		assertEquals(0, listView.getAdapter().getCount());
		// Back returns to the editor, now empty since the chapter's note is gone.
		click(dialog, R.id.noteBackBtn);
		assertEquals(View.VISIBLE, note(dialog).getVisibility());
		assertEquals("", note(dialog).getText().toString());
	}

	@Test
	public void unsavedNoteTextAsksToSaveOrDiscard() {
		ChapterDisplayActivity reader = openChapter(openList(), 0);
		NotesDao notesDao = DaoManager.getSession(reader).getNotesDao();
		Dialog dialog = openNotes(reader);

		note(dialog).setText("Bring a rope");
		// Leaving the editor with unsaved text raises the question; the negative answer stores
		// nothing.
		click(dialog, R.id.allNoteBtn);
		assertEquals("Do you want to discard your changes to this note?", message());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, notesDao.count());

		dialog = openNotes(reader);
		note(dialog).setText("Bring a rope");
		// Cancelling the dialog with unsaved text asks too; idle lets the alert appear before it
		// is read.
		dialog.cancel();
		idle();
		assertEquals("Do you want to discard your changes to this note?", message());
		// The positive answer stores the text as a note.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Bring a rope", notesDao.loadAll().get(0).getNotes_text());
	}

	@Test
	public void selectedWordIsLookedUpFromTheSelectionMenu() {
		ChapterDisplayActivity reader = openChapter(openList(), 0);
		EditText page = (EditText) shownPage(reader);
		// A long press makes the page text selectable before a range is set.
		page.performLongClick();
		assertTrue(page.isTextSelectable());
		String text = page.getText().toString();
		int start = text.indexOf("village");
		page.setSelection(start, start + "village".length());

		ActionMode.Callback callback = page.getCustomSelectionActionModeCallback();
		Menu menu = new PopupMenu(reader, page).getMenu();
		// The standard selection items are added first to check that the callback takes them out
		// and leaves only its own.
		for (int id : new int[] {android.R.id.selectAll, android.R.id.copy, android.R.id.paste, android.R.id.cut})
			menu.add(Menu.NONE, id, Menu.NONE, "standard");
		ActionMode mode = new SelectionMode(reader);
		assertTrue(callback.onCreateActionMode(mode, menu));
		assertEquals(1, menu.size());
		assertEquals(R.id.dic, menu.getItem(0).getItemId());
		assertEquals("Dictionary", menu.getItem(0).getTitle().toString());

		// Choosing Dictionary starts a search intent whose query is the selected word.
		callback.onActionItemClicked(mode, menu.getItem(0));
		Intent lookUp = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEARCH, lookUp.getAction());
		assertEquals("village", lookUp.getStringExtra("query"));

		// A longer selection gets no dictionary item, and only its first word is looked up.
		page.setSelection(start, start + "village before".length());
		menu.clear();
		callback.onCreateActionMode(mode, menu);
		// A selection of two words leaves the menu empty.
		assertEquals(0, menu.size());
		// A Dictionary item made outside the callback still triggers the look-up.
		callback.onActionItemClicked(mode, new PopupMenu(reader, page).getMenu().add("Dictionary"));
		assertEquals("village", shadowOf(reader).getNextStartedActivity().getStringExtra("query"));
	}

	/**
	 * Stored page count of the chapter at that list position.
	 */
	private static int pages(int chapter) {
		return ChapterListActivity.sChapterList.get(chapter).getPage_no();
	}

	/**
	 * Types the word and fires the keyboard's search action, as the Search key would.
	 */
	private static void search(Dialog dialog, String word) {
		EditText field = dialog.findViewById(R.id.SearchEditText);
		field.setText(word);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	/**
	 * The dialog opened by the search icon, taken as the latest one shown.
	 */
	private static Dialog openSearch(Activity reader) {
		reader.findViewById(R.id.chapterSearchImageView).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Runs the main looper before reading, so the notes dialog is up when fetched.
	 */
	private static Dialog openNotes(Activity reader) {
		reader.findViewById(R.id.chapterNoteImageView).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private static EditText note(Dialog dialog) {
		return dialog.findViewById(R.id.noteText);
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/**
	 * Message of the latest alert dialog, whichever action raised it.
	 */
	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Lays the list out and returns how many rows it shows. */
	private static int rows(ListView listView) {
		// Fixed 320 by 2000 pixels; getChildCount counts only rows laid out within that height.
		listView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		listView.layout(0, 0, 320, 2000);
		return listView.getChildCount();
	}

	/**
	 * Reads a view of a row; the list must be laid out first, as rows does.
	 */
	private static String text(ListView listView, int row, int id) {
		return ((TextView) listView.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** The selection menu's mode, as the text view would start it. */
	private static class SelectionMode extends ActionMode {
		private final Activity activity;

		SelectionMode(Activity activity) {
			this.activity = activity;
		}

		@Override public MenuInflater getMenuInflater() { return new MenuInflater(activity); }
		@Override public void setTitle(CharSequence title) { }
		@Override public void setTitle(int resId) { }
		@Override public void setSubtitle(CharSequence subtitle) { }
		@Override public void setSubtitle(int resId) { }
		@Override public void setCustomView(View view) { }
		@Override public void invalidate() { }
		@Override public void finish() { }
		@Override public Menu getMenu() { return null; }
		@Override public CharSequence getTitle() { return null; }
		@Override public CharSequence getSubtitle() { return null; }
		@Override public View getCustomView() { return null; }
	}
}
