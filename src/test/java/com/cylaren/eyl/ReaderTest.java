/*
 * Robolectric tests that drive the reader through AppDriver and check its page label, pager item,
 * seek bar, bars and read marks against the book in the app's database. The label counts pages
 * across the whole book, so expected values are built from each chapter's stored page count.
 * Leaving a chapter starts a new reader, picked up with next; null from next means no new screen.
 */
package com.cylaren.eyl;

import static com.cylaren.eyl.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylaren.eyl.dao.DaoManager;
import com.cylaren.eyl.db.dao.Chapter;
import com.cylaren.eyl.util.Page;
import com.cylaren.eyl.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The reader: pages, labels, chapter changes, bars, seek bar and reading marks. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	@Test
	public void firstOpenConfiguresTheBookAndPagesGoOneByOne() {
		// The first open of a chapter counts every chapter's pages under a progress dialog titled
		// Configuring, and that is the only progress dialog shown.
		ChapterListActivity list = openList();
		ChapterDisplayActivity reader = openChapter(list, 0);
		assertEquals(List.of("Configuring"), progressTitles());

		int total = 0;
		for (Chapter chapter : DaoManager.getSession(reader).getChapterDao().loadAll()) {
			assertTrue(chapter.getPage_no() > 1);
			total += chapter.getPage_no();
		}
		// The book's stored page count is the sum of the chapters' counts, and the label's right
		// side shows it.
		assertEquals(total, DaoManager.getSession(reader).getBookDao().loadByRowId(1).getPage_no());
		assertEquals("1 of " + total, label(reader));
		// A chapter shorter than the title page fits on it.
		assertEquals(1, Utilities.getChapterPages(Page.TITLE_PAGE_LENGTH - 1));

		TextView page = shownPage(reader);
		// The chapter title is bold on its first page, and paragraphs start with four no-break
		// spaces.
		assertTrue(isBold(page, "The River Road"));
		assertTrue(page.getText().toString().contains("\u00a0\u00a0\u00a0\u00a0Mara left the village"));

		// A forward swipe stays in the chapter and shows page two, which no longer holds the
		// opening paragraph.
		swipe(reader, true);
		assertEquals("2 of " + total, label(reader));
		assertFalse(shownPage(reader).getText().toString().contains("Mara left the village"));
		swipe(reader, false);
		assertEquals("1 of " + total, label(reader));

		// A later open reuses the stored counts and shows the same text.
		reader.onBackPressed();
		// Clearing the shown dialogs makes progressTitles report only the second open, which shows
		// Loading Chapter instead of counting again.
		ShadowDialog.reset();
		reader = openChapter(list, 0);
		assertEquals(List.of("Loading Chapter"), progressTitles());
		assertTrue(shownPage(reader).getText().toString().contains("Mara left the village"));
		assertEquals("1 of " + total, label(reader));
	}

	@Test
	public void swipingPastAChapterEndOpensTheNeighbouringChapter() {
		ChapterListActivity list = openList();
		ChapterDisplayActivity reader = openChapter(list, 0);
		int first = pages(0);
		int total = ChapterListActivity.sCurrentBook.getPage_no();
		for (int i = 1; i < first; i++)
			swipe(reader, true);
		assertEquals(first + " of " + total, label(reader));

		// Swiping on from the chapter's last page opens the next chapter at book page first + 1,
		// pager item 0.
		swipe(reader, true);
		Activity second = next(reader);
		assertEquals("The Silent Wheel", ChapterDisplayActivity.sCurrentChapter.getTitle());
		assertEquals((first + 1) + " of " + total, label(second));
		assertEquals(0, pager(second).getCurrentItem());

		// Swiping back returns to the first chapter's last page; with four pages, label 4 and
		// pager item 3.
		swipe(second, false);
		Activity back = next(second);
		assertEquals("The River Road", ChapterDisplayActivity.sCurrentChapter.getTitle());
		assertEquals(first + " of " + total, label(back));
		assertEquals(first - 1, pager(back).getCurrentItem());

		// Nothing lies before the book's first page, and that swipe leaves the next chapter opened
		// from the list at its front.
		for (int i = 1; i < first; i++)
			swipe(back, false);
		swipe(back, false);
		assertNull(next(back));
		// The list icon leaves the reader, and the chapter list is again the screen whose rows are
		// tapped.
		back.findViewById(R.id.chapterListImageView).performClick();
		second = openChapter(list, 1);
		assertEquals((first + 1) + " of " + total, label(second));

		// The seek bar's far end is the book's last page, and nothing lies after it.
		seek(second, total);
		// Seeking to the last page leaves the second chapter, so a new reader opens on the final
		// chapter's last page.
		Activity last = next(second);
		assertEquals(total + " of " + total, label(last));
		swipe(last, true);
		assertNull(next(last));
	}

	@Test
	public void tapOrBookmarkTogglesTheBarsAndTheChoiceIsKept() {
		ChapterListActivity list = openList();
		ChapterDisplayActivity reader = openChapter(list, 0);
		assertBars(reader, true);

		// A tap on the page text hides the top and bottom bars and shows the seek bar in their
		// place.
		shownPage(reader).performClick();
		assertBars(reader, false);

		reader.onBackPressed();
		reader = openChapter(list, 1);
		assertBars(reader, false);
		reader.findViewById(R.id.chapterBookmarkImageView).performClick();
		assertBars(reader, true);
		reader.findViewById(R.id.chapterBookmarkImageView).performClick();
		assertBars(reader, false);
	}

	@Test
	public void seekBarInsideTheChapterShowsThePageReleasedOn() {
		ChapterDisplayActivity reader = openChapter(openList(), 0);
		int first = pages(0);
		int total = ChapterListActivity.sCurrentBook.getPage_no();
		// The first open sets the far end once the book is counted: the book's last page.
		assertEquals(total, ((SeekBar) reader.findViewById(R.id.PagesSeekBar)).getMax());

		// Seek progress is the book page number: inside the first chapter, progress p shows label
		// p and pager item p - 1.
		seek(reader, first);
		assertEquals(first + " of " + total, label(reader));
		assertEquals(first - 1, pager(reader).getCurrentItem());
		seek(reader, 2);
		assertEquals("2 of " + total, label(reader));
		assertEquals(1, pager(reader).getCurrentItem());
		// Progress 0 has no page of its own and shows page 1.
		seek(reader, 0);
		assertEquals("1 of " + total, label(reader));
		assertEquals(0, pager(reader).getCurrentItem());
		assertNull(next(reader));
	}

	@Test
	public void seekBarIntoOtherChaptersShowsThePageReleasedOn() {
		ChapterDisplayActivity reader = openChapter(openList(), 0);
		int first = pages(0), second = pages(1);
		int total = ChapterListActivity.sCurrentBook.getPage_no();

		// Forward onto the next chapter's last page.
		seek(reader, first + second);
		// With first = 4 and second = 5, progress 9 opens the second chapter on its fifth page,
		// pager item 4.
		Activity shown = next(reader);
		assertEquals("The Silent Wheel", ChapterDisplayActivity.sCurrentChapter.getTitle());
		assertEquals((first + second) + " of " + total, label(shown));
		assertEquals(second - 1, pager(shown).getCurrentItem());
		assertTrue(shownPage(shown).getText().toString().contains("waiting to be answered."));

		// Swiping on from there goes on to the next chapter's first page.
		swipe(shown, true);
		shown = next(shown);
		assertEquals("North Along the Water", ChapterDisplayActivity.sCurrentChapter.getTitle());
		assertEquals((first + second + 1) + " of " + total, label(shown));

		// Back onto a chapter's first page, then into the middle of the first chapter.
		seek(shown, first + 1);
		shown = next(shown);
		assertEquals("The Silent Wheel", ChapterDisplayActivity.sCurrentChapter.getTitle());
		assertEquals((first + 1) + " of " + total, label(shown));
		// Seeking to first + 1 lands on the second chapter's first page, pager item 0.
		assertEquals(0, pager(shown).getCurrentItem());
		seek(shown, 2);
		shown = next(shown);
		assertEquals("2 of " + total, label(shown));
		// Progress 2 lies in the first chapter, so another reader opens there on pager item 1.
		assertEquals(1, pager(shown).getCurrentItem());

		// Swiping back from there stays in the chapter.
		swipe(shown, false);
		assertNull(next(shown));
		assertEquals("1 of " + total, label(shown));
	}

	@Test
	public void reachingTheLastPageMarksTheChapterReadAndTheListShowsIt() {
		ChapterListActivity list = openList();
		ChapterDisplayActivity reader = openChapter(list, 0);
		reader.onBackPressed();
		assertTrue(reader.isFinishing());

		// The second chapter's pages were counted in the background; its last page ends it.
		reader = openChapter(list, 1);
		for (int i = 1; i < pages(1); i++)
			swipe(reader, true);
		assertTrue(shownPage(reader).getText().toString().trim().endsWith("like someone waiting to be answered."));
		// Showing the chapter's last page stores is_read = 1 on its row, row id 2 for the second
		// chapter.
		assertEquals(1, DaoManager.getSession(reader).getChapterDao().loadByRowId(2).getIs_read());

		reader.findViewById(R.id.chapterListImageView).performClick();
		assertTrue(reader.isFinishing());
		// Returning to the list runs its onResume, which redraws the rows.
		returnTo(list);
		ListView listView = list.findViewById(R.id.chapterListView);
		assertEquals(View.VISIBLE, listView.getChildAt(1).findViewById(R.id.chapterReadImageView).getVisibility());
		assertEquals(View.GONE, listView.getChildAt(1).findViewById(R.id.chapterUnReadImageView).getVisibility());
		// The first chapter was only opened, never read to its end, so its row keeps the unread
		// mark.
		assertEquals(View.GONE, listView.getChildAt(0).findViewById(R.id.chapterReadImageView).getVisibility());
	}

	private static int pages(int chapter) {
		return ChapterListActivity.sChapterList.get(chapter).getPage_no();
	}

	private static List<String> progressTitles() {
		List<String> titles = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog)
				titles.add(org.robolectric.Shadows.shadowOf((ProgressDialog) dialog).getTitle().toString());
		return titles;
	}

	/**
	 * True when one bold StyleSpan covers the whole first occurrence of text in the view's spanned
	 * text.
	 */
	static boolean isBold(TextView view, String text) {
		Spanned spanned = (Spanned) view.getText();
		int start = spanned.toString().indexOf(text);
		for (StyleSpan span : spanned.getSpans(start, start + text.length(), StyleSpan.class))
			if (span.getStyle() == Typeface.BOLD && spanned.getSpanStart(span) <= start
					&& spanned.getSpanEnd(span) >= start + text.length())
				return true;
		return false;
	}

	/**
	 * The top and bottom bars show together, and the seek bar shows exactly when they are hidden.
	 */
	private static void assertBars(Activity reader, boolean shown) {
		assertEquals(shown, reader.findViewById(R.id.linear_pagertop).getVisibility() == View.VISIBLE);
		assertEquals(shown, reader.findViewById(R.id.linear_pagerbottom).getVisibility() == View.VISIBLE);
		assertEquals(!shown, reader.findViewById(R.id.PagesSeekBar).getVisibility() == View.VISIBLE);
	}
}
