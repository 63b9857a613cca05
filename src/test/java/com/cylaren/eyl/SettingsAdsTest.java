/*
 * Drives the app under Robolectric through the AppDriver helpers to check the font colour setting,
 * ads for free and paid products, and analytics tracking in the reader. Page.TEXT_COLOR is static
 * and shared across tests, so the After method puts it back to black. Interstitials are counted as
 * shown dialogs whose class is exactly Dialog, and tracking as log messages under the
 * "EasyTracker" tag.
 */
package com.cylaren.eyl;

import static com.cylaren.eyl.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.ListPreference;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylaren.eyl.dao.DaoManager;
import com.cylaren.eyl.db.dao.Product;
import com.cylaren.eyl.db.dao.ProductDao;
import com.cylaren.eyl.util.Page;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Settings, ads and analytics around the reader. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAdsTest {

	@After
	public void blackTextForTheNextTest() {
		// The colour test changes this static, so without this reset a later test would start with
		// that colour.
		Page.TEXT_COLOR = Color.BLACK;
	}

	@Test
	public void chosenFontColourPaintsTheNextChapterAndOutlivesARestart() {
		ChapterListActivity list = openList();
		ChapterDisplayActivity reader = openChapter(list, 0);
		reader.findViewById(R.id.chapterSettingImageView).performClick();
		assertTrue(reader.isFinishing());
		SettingsActivity settings = (SettingsActivity) next(reader);
		// The reader's settings icon passes option 0; the -1 default would show that the extra was
		// missing.
		assertEquals(0, settings.getIntent().getIntExtra("settingsOption", -1));

		ListPreference colour = (ListPreference) settings.findPreference(settings.getString(R.string.font_color_pref_key));
		// Passing the preference's order as the clicked position opens its choice dialog the way a
		// tap on that row does.
		settings.getPreferenceScreen().onItemClick(null, null, colour.getOrder(), 0);
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		// Index 1 is the second entry, which the assertions below expect to paint text #1A237E.
		shadowOf(choices).clickOnItem(1);
		// The preference closes its dialog from a posted frame callback, which this host never
		// runs; closing it here lets the preference save the choice as it would.
		choices.dismiss();
		idle();
		settings.onBackPressed();
		assertTrue(settings.isFinishing());

		returnTo(list);
		reader = openChapter(list, 0);
		assertEquals(Color.parseColor("#1A237E"), shownPage(reader).getCurrentTextColor());

		Page.TEXT_COLOR = Color.BLACK; // a new process starts with the default
		// A fresh list and reader after the static was reset, so the colour can only come from the
		// saved preference.
		reader = openChapter(openList(), 1);
		assertEquals(Color.parseColor("#1A237E"), shownPage(reader).getCurrentTextColor());
	}

	@Test
	public void freeProductShowsBannerAndAnInterstitialAtMostOncePerTenSeconds() {
		ChapterDisplayActivity reader = openChapter(openList(), 0);
		LinearLayout banner = reader.findViewById(R.id.mainBannerLinearLayout);
		assertEquals(1, banner.getChildCount());
		assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
		// No interstitial shows before the reader is swiped.
		assertEquals(0, interstitials().size());

		swipe(reader, true);
		assertEquals(1, interstitials().size());
		assertTrue(interstitials().get(0).isShowing());
		// The clock is not advanced, so a second swipe and a seek right after the first show
		// nothing new.
		swipe(reader, true);
		seek(reader, 1);
		assertEquals(1, interstitials().size());

		// A seek-bar release in a newly opened reader shows one too.
		reader = openChapter(openList(), 0);
		// getShownDialogs keeps earlier dialogs, so the count is cumulative: 1 from before plus 1
		// here makes 2.
		seek(reader, 3);
		assertEquals(2, interstitials().size());
	}

	@Test
	public void paidProductShowsNoAds() {
		Context context = RuntimeEnvironment.getApplication();
		ProductDao productDao = DaoManager.getSession(context).getProductDao();
		Product product = productDao.loadByRowId(1);
		// Setting status 1 on product row 1 is what makes the product paid for this test.
		product.setStatus(1);
		productDao.update(product);

		ChapterDisplayActivity reader = openChapter(openList(), 0);
		assertEquals(0, ((LinearLayout) reader.findViewById(R.id.mainBannerLinearLayout)).getChildCount());
		swipe(reader, true);
		seek(reader, 3);
		assertEquals(0, interstitials().size());
	}

	@Test
	public void openingAndLeavingTheReaderAreTracked() {
		ChapterDisplayActivity reader = openChapter(openList(), 0);
		// Messages come back in log order, so start must precede stop.
		assertEquals(List.of("activityStart ChapterDisplayActivity"), tracked());
		leave(reader);
		assertEquals(List.of("activityStart ChapterDisplayActivity", "activityStop ChapterDisplayActivity"), tracked());
	}

	private static List<Dialog> interstitials() {
		List<Dialog> ads = new ArrayList<>();
		// The exact-class check leaves out AlertDialog and other Dialog subclasses, such as the
		// colour choice dialog.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.getClass() == Dialog.class)
				ads.add(dialog);
		return ads;
	}

	private static List<String> tracked() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker"))
			messages.add(item.msg);
		return messages;
	}
}
