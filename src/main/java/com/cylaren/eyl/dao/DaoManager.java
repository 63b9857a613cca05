package com.cylaren.eyl.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.cylaren.eyl.R;
import com.cylaren.eyl.db.dao.DaoMaster;
import com.cylaren.eyl.db.dao.DaoSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the one DaoSession over the app's copy of the book database, which ships in assets.
 */
public class DaoManager {

	private static final String DB_COPIED_PREF_KEY = "dbCopiedPrefKey";
	private static DaoSession sDaoSession;

	/**
	 * Copies the book database from assets on the first call, records the copy in the default
	 * preferences, and opens it. Throws when the copy cannot be written.
	 */
	public static synchronized DaoSession getSession(Context context) {
		if (sDaoSession == null || !checkPreferencesExists(context)) {
			String dbName = context.getString(R.string.db_name);
			File dbFile = context.getDatabasePath(dbName);

			if (!checkPreferencesExists(context)) {
				try {
					copyDatabase(context, dbName, dbFile);
				} catch (IOException e) {
					throw new RuntimeException("Could not copy the book database", e);
				}
				getPreferences(context).edit().putBoolean(DB_COPIED_PREF_KEY, true).commit();
			}

			SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			sDaoSession = new DaoMaster(db).newSession();
		}
		return sDaoSession;
	}

	/**
	 * Says whether the database was copied from assets.
	 */
	public static boolean checkPreferencesExists(Context context) {
		return getPreferences(context).contains(DB_COPIED_PREF_KEY);
	}

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static void copyDatabase(Context context, String dbName, File dbFile) throws IOException {
		dbFile.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(dbName);
		try {
			OutputStream out = new FileOutputStream(dbFile);
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
