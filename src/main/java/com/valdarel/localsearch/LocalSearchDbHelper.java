/*
 * SQLite schema for the app. It holds a saved_keyword table seeded with six empty rows and a poi
 * table mirroring the Listing fields, keyed on name, lat and lon. The file name includes
 * DB_VERSION, so changing the version opens a fresh file that goes through onCreate instead of
 * upgrading the old file. onUpgrade only creates poi if it is missing.
 */
package com.valdarel.localsearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

final class LocalSearchDbHelper extends SQLiteOpenHelper {
	/**
	 * Fixed keyword slots: rows with ids 1 to 6 are inserted once with empty text, and this class
	 * never adds more.
	 */
	static final String TABLE_KEYWORD = "saved_keyword";
	
	static final String TABLE_POI = "poi";
    /**
     * The same fields as Listing.getKey, so the table holds one row per such key.
     */
    static final String[] PK_POI = {"name", "lat", "lon"};
	static final String COL_NAME = "name";
    static final String COL_REFERENCE = "reference";
    static final String COL_NUMBER = "no";
    static final String COL_ADDRESS = "addr";
    static final String COL_CITY = "city";
    static final String COL_STATE = "state";
	static final String COL_PHONE = "ph";
    static final String COL_LAT = "lat";
    static final String COL_LON = "lon";
    static final String COL_RATING = "rating";
    static final String COL_WEBSITE = "website";
	static final String COL_TYPES = "types";
    
	/**
	 * Serves both as the schema version and as part of the file name, giving <app_name>3.db.
	 */
	private static final int DB_VERSION = 3;
	
	public LocalSearchDbHelper(Context context) {
		super(context,
				context.getString(R.string.app_name) + DB_VERSION + ".db",
				null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The statements run in array order, because the keyword table has to exist before its
		// seed rows are inserted.
		String[] table_defs = {
			"CREATE TABLE IF NOT EXISTS " + TABLE_KEYWORD + " (id INTEGER PRIMARY KEY, text TEXT)",
			"INSERT INTO " + TABLE_KEYWORD + " (id, text) VALUES (1, '')",
			"INSERT INTO " + TABLE_KEYWORD + " (id, text) VALUES (2, '')",
			"INSERT INTO " + TABLE_KEYWORD + " (id, text) VALUES (3, '')",
			"INSERT INTO " + TABLE_KEYWORD + " (id, text) VALUES (4, '')",
			"INSERT INTO " + TABLE_KEYWORD + " (id, text) VALUES (5, '')",
			"INSERT INTO " + TABLE_KEYWORD + " (id, text) VALUES (6, '')",
			"CREATE TABLE IF NOT EXISTS " + TABLE_POI + " (" +
				COL_NAME + " TEXT, " +
                COL_REFERENCE + " TEXT, " +
                COL_NUMBER + " TEXT, " +
                COL_ADDRESS + " TEXT, " +
                COL_CITY + " TEXT, " +
				COL_STATE + " TEXT, " +
				COL_PHONE + " TEXT, " +
                COL_LAT + " REAL, " +
                COL_LON + " REAL, " +
                COL_RATING + " REAL, " +
                COL_WEBSITE + " TEXT, " +
				COL_TYPES + " TEXT, " +
				"PRIMARY KEY (" + TextUtils.join(", ", PK_POI) + ")" +
			")",
		};
		
        for (String sql : table_defs) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		// An existing poi table is kept as it is, and saved_keyword is not touched by an upgrade.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_POI + " (" +
				COL_NAME + " TEXT, " +
                COL_REFERENCE + " TEXT, " +
                COL_NUMBER + " TEXT, " +
                COL_ADDRESS + " TEXT, " +
                COL_CITY + " TEXT, " +
                COL_STATE + " TEXT, " +
				COL_PHONE + " TEXT, " +
                COL_LAT + " REAL, " +
                COL_LON + " REAL, " +
                COL_RATING + " REAL, " +
                COL_WEBSITE + " TEXT, " +
				COL_TYPES + " TEXT, " +
				"PRIMARY KEY (" + TextUtils.join(", ", PK_POI) + ")" +
			")";
		db.execSQL(sql);
	}
}
