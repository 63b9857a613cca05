package com.cylaren.eyl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylaren.eyl.util.ChapterViewPager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Works the app as a user does: taps, swipes and seek-bar drags, following each screen it opens.
 */
class AppDriver {

	private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

	/** Taps the splash and returns the chapter list it opens. */
	static ChapterListActivity openList() {
		CONTROLLERS.clear();
		// Background tasks run at once, so each screen is settled when it is returned.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity splash = start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		splash.findViewById(R.id.splashLayout).performClick();
		return (ChapterListActivity) next(splash);
	}

	/** Taps the chapter list's row and returns the reader it opens. */
	static ChapterDisplayActivity openChapter(ChapterListActivity list, int position) {
		ListView listView = list.findViewById(R.id.chapterListView);
		shadowOf(listView).performItemClick(position);
		return (ChapterDisplayActivity) next(list);
	}

	/** Starts the activity that the given one started last, or returns null if it started none. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			return null;
		Activity activity = start(intent);
		// The system destroys a finished activity once the next one is up.
		if (from.isFinishing() && CONTROLLERS.containsKey(from))
			CONTROLLERS.remove(from).pause().stop().destroy();
		return activity;
	}

	/** Starts an activity and lets it settle. */
	static Activity start(Intent intent) {
		ActivityController<? extends Activity> controller;
		try {
			controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		Activity activity = controller.setup().get();
		CONTROLLERS.put(activity, controller);
		idle();
		if (activity instanceof ChapterDisplayActivity)
			settle(activity);
		return activity;
	}

	/** Brings an activity back to the front, as when the screen above it closes. */
	static void returnTo(Activity activity) {
		CONTROLLERS.get(activity).pause().stop().restart().start().resume();
		idle();
	}

	/** Leaves an activity, as when another app comes to the front. */
	static void leave(Activity activity) {
		CONTROLLERS.get(activity).pause().stop();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The page-number label, such as "3 of 15". */
	static String label(Activity reader) {
		return ((TextView) reader.findViewById(R.id.page_no)).getText().toString();
	}

	static ChapterViewPager pager(Activity reader) {
		return reader.findViewById(R.id.chapterViewPager);
	}

	/** The text view of the page the pager shows. */
	static TextView shownPage(Activity reader) {
		ChapterViewPager pager = pager(reader);
		layout(reader);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX())
				return (TextView) ((ViewGroup) page).getChildAt(0);
		}
		throw new AssertionError("no page is shown");
	}

	/** Swipes the pager a page forward (right to left) or back, and lets it settle. */
	static void swipe(Activity reader, boolean forward) {
		ChapterViewPager pager = pager(reader);
		layout(reader);
		int width = pager.getWidth();
		float from = forward ? width * 0.9f : width * 0.1f;
		float step = (forward ? -width : width) * 0.1f;
		long down = SystemClock.uptimeMillis();
		touch(pager, down, MotionEvent.ACTION_DOWN, from);
		for (int i = 1; i <= 6; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
			touch(pager, down, MotionEvent.ACTION_MOVE, from + step * i);
		}
		touch(pager, down, MotionEvent.ACTION_UP, from + step * 6);
		settle(reader);
	}

	/** Lets the pager's scroll run to its end, as the screen's frames would. */
	static void settle(Activity reader) {
		ChapterViewPager pager = pager(reader);
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			pager.computeScroll();
		}
		idle();
	}

	/** Drags the seek bar to a progress and lets go of it. */
	static void seek(Activity reader, int progress) {
		SeekBar seekBar = reader.findViewById(R.id.PagesSeekBar);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(seekBar);
		seekBar.setProgress(progress);
		listener.onProgressChanged(seekBar, progress, true);
		listener.onStopTrackingTouch(seekBar);
		settle(reader);
	}

	private static void layout(Activity reader) {
		View root = reader.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
	}

	private static void touch(View view, long down, int action, float x) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
