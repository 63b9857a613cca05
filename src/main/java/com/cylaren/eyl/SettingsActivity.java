package com.cylaren.eyl;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.cylaren.eyl.util.Page;

/**
 * The settings screen: the colour of the page text.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref_general);
	}

	/**
	 * Makes the chosen font colour the one the reader paints page text with.
	 */
	public static void loadFontColor(Context context) {
		String color = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(context.getString(R.string.font_color_pref_key), null);

		if (color != null)
			Page.TEXT_COLOR = Color.parseColor(color);
	}
}
