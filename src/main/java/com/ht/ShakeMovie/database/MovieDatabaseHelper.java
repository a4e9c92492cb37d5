/*
 * Creates and upgrades the app's SQLite database, at schema version 3, with cinema, movie and city
 * tables. Each table has a unique text id column with an index on it. onCreate builds the whole
 * current schema at once. onUpgrade takes an older database forward one version at a time, so both
 * paths end with the same tables.
 */
package com.ht.ShakeMovie.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MovieDatabaseHelper extends SQLiteOpenHelper {


	public MovieDatabaseHelper(final Context context, final String name) {
		// This version number must match the steps in onUpgrade, because SQLiteOpenHelper passes
		// both the stored version and this one to onUpgrade.
		super(context, name, null, 3);
	}

	/**
	 * 创建数据库表
	 * **/
	@Override
	public void onCreate(final SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ")
				.append(" IF NOT EXISTS ")
				.append("cinema")
				.append(" (")
				.append("_id" + " INTEGER PRIMARY KEY,")
				.append("cid" + " TEXT UNIQUE,")
				.append("name" + " TEXT,")
				.append("city" + " TEXT,")
				.append("addr" + " TEXT,")
				.append("desc" + " TEXT,")
				.append("discount" + " TEXT,")
				.append("lat" + " TEXT,")
				.append("longi" + " TEXT,")
				.append("district" + " TEXT,")
				.append("movieNum" + " TEXT,")
				.append("otherInfo" + " TEXT,")
				.append("parkInfo" + " TEXT,")
				.append("tel" + " TEXT,")
				.append("traffic" + " TEXT" + ");");
		db.execSQL(sb.toString());
		// The builder is emptied after each statement so it can be reused for the next one.
		sb.delete(0, sb.length());
		
		// Index names must be unique across the whole database; cid, mid and cityid all differ.
		sb.append("CREATE INDEX ")
				.append("cid")
				.append(" ON " + "cinema" + "("
						+ "cid" + ")");
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());

		sb.append("CREATE TABLE ")
				.append(" IF NOT EXISTS ")
				.append("movie")
				.append(" (")
				.append("_id" + " INTEGER PRIMARY KEY,")
				.append("mid" + " TEXT UNIQUE,")
				.append("cnName" + " TEXT,")
				.append("engName" + " TEXT,")
				.append("directors" + " TEXT,")
				.append("actors" + " TEXT,")
				.append("duration" + " TEXT,")
				.append("country" + " TEXT,")
				.append("type" + " TEXT,")
				.append("shortDesc" + " TEXT,")
				.append("shortDescUrl" + " TEXT,")
				.append("desc" + " TEXT,")
				.append("imgs" + " TEXT,")
				.append("rank" + " TEXT,")
				.append("publicDate" + " TEXT" + ");");
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		sb.append("CREATE INDEX ")
				.append("mid")
				.append(" ON " + "movie" + "("
						+ "mid" + ")");
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		// Uses the same city-table code as onUpgrade, so new and upgraded databases get the same
		// definition.
		createCityTable(db);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, int old, final int curr) {
		// A version-1 database lacks shortDescUrl. Raising old lets the same call go on to the
		// version-2 step, so an upgrade from 1 to 3 adds the column and then creates the city
		// table.
		if (old == 1){
			db.execSQL("ALTER TABLE " + "movie"
					+ " ADD COLUMN " + "shortDescUrl"
					+ " text;");
			++old;
		}
		if(old == 2)
			createCityTable(db);
	}
	
	private static void createCityTable(final SQLiteDatabase db){
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ")
				.append(" IF NOT EXISTS ")
				.append("city")
				.append(" (")
				.append("_id" + " INTEGER PRIMARY KEY,")
				.append("cityid" + " TEXT UNIQUE,")
				.append("cityName" + " TEXT UNIQUE,")
				.append("geo" + " TEXT,")
				.append("pinyin" + " TEXT,")
				.append("hot" + " INTEGER" + ");");
		db.execSQL(sb.toString());
		sb.delete(0, sb.length());
		
		sb.append("CREATE INDEX ")
				.append("cityid")
				.append(" ON " + "city" + "("
						+ "cityid" + ")");
		db.execSQL(sb.toString());
	}

}
