/*
 * Stores cinemas, movies and cities in a local SQLite database and reads them back into model
 * objects, all through static methods that share the one helper set by init. Writes turn a model
 * into ContentValues and leave out null fields. The save methods first check whether the key
 * exists, then insert or update. Bulk inserts and clears each run in a single transaction. Reads
 * rebuild models through readCinema and readMovie. The by-id lookups also fill the caller's map
 * and take found ids out of the caller's list. List fields and city locations are stored as
 * comma-joined text and split again on read.
 */
package com.ht.ShakeMovie.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ht.ShakeMovie.model.Cinema;
import com.ht.ShakeMovie.model.Movie;
import com.ht.ShakeMovie.model.MovieInfo;

import java.util.ArrayList;
import java.util.HashMap;

import will.util.StringUtils;

public final class MovieDatabase {
	/**
	 * Set only by init; every other method dereferences it, so calling any of them before init
	 * throws a NullPointerException.
	 */
	private static MovieDatabaseHelper dbHelper;

	/**
	 * Null fields are left out, so an update through these values keeps the stored column rather
	 * than clearing it. cid is added only when includeId is true: inserts set the key, while
	 * updates match the row by cid in the where clause and leave the key alone.
	 */
	private static final ContentValues cinemaToValues(Cinema cinema,
			boolean includeId) {
		ContentValues values = new ContentValues();
		if (includeId) {
			values.put("cid", cinema.id);
		}
		if (cinema.name != null) {
			values.put("name", cinema.name);
		}
		if (cinema.city != null) {
			values.put("city", cinema.city);
		}
		if (cinema.addr != null) {
			values.put("addr", cinema.addr);
		}
		if (cinema.desc != null) {
			values.put("desc", cinema.desc);
		}
		if (cinema.discount != null) {
			values.put("discount", cinema.discount);
		}
		if (cinema.latitude != null) {
			values.put("lat", cinema.latitude);
		}
		if (cinema.longitude != null) {
			values.put("longi", cinema.longitude);
		}
		if (cinema.district != null) {
			values.put("district", cinema.district);
		}
		if (cinema.movieNum != null) {
			values.put("movieNum", cinema.movieNum);
		}
		if (cinema.otherInfo != null) {
			values.put("otherInfo", cinema.otherInfo);
		}
		if (cinema.parkInfo != null) {
			values.put("parkInfo", cinema.parkInfo);
		}
		if (cinema.tel != null) {
			values.put("tel", cinema.tel);
		}
		if (cinema.traffic != null) {
			values.put("traffic", cinema.traffic);
		}
		return values;
	}

	/**
	 * directors, actors and images go through StringUtils.joinList with a comma separator, and
	 * readMovie splits them on commas. A null or empty list leaves its column out. duration has no
	 * null check, so it is part of every row written.
	 */
	private static final ContentValues movieToValues(MovieInfo movie,
			boolean includeId) {
		ContentValues values = new ContentValues();
		if (includeId) {
			values.put("mid", movie.id);
		}
		if (movie.cnName != null) {
			values.put("cnName", movie.cnName);
		}
		if (movie.engName != null) {
			values.put("engName", movie.engName);
		}
		if (movie.directors != null && movie.directors.size() > 0) {
			String directors = StringUtils.joinList(movie.directors, ",");
			if (directors != null) {
				values.put("directors", directors);
			}
		}
		if (movie.actors != null && movie.actors.size() > 0) {
			String actors = StringUtils.joinList(movie.actors, ",");
			if (actors != null) {
				values.put("actors", actors);
			}
		}
		values.put("duration", movie.duration);
		if (movie.country != null) {
			values.put("country", movie.country);
		}
		if (movie.type != null) {
			values.put("type", movie.type);
		}
		if (movie.shortDesc != null) {
			values.put("shortDesc", movie.shortDesc);
		}
		if (movie.descUrl != null) {
			values.put("shortDescUrl", movie.descUrl);
		}
		if (movie.desc != null) {
			values.put("desc", movie.desc);
		}

		if (movie.images != null && movie.images.size() > 0) {
			String imgs = StringUtils.joinList(movie.images, ",");
			if (imgs != null) {
				values.put("imgs", imgs);
			}
		}
		if (movie.rank != null) {
			values.put("rank", movie.rank);
		}
		if (movie.publicDate != null) {
			values.put("publicDate", movie.publicDate);
		}
		return values;
	}

	/**
	 * Returns null for null or empty ids. Otherwise it returns the ids found, which are also
	 * removed from ids, so afterwards ids holds only the ids with no row. Every row read is put
	 * into cinemaMaps keyed by its id. Any query or read error is swallowed, and the rows
	 * collected before it are kept.
	 */
	public static ArrayList getCinemasByIds(ArrayList ids, HashMap cinemaMaps) {
		ArrayList foundCinemas = null;
		if(ids == null || ids.size() == 0){
			return foundCinemas;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		StringBuilder sb = new StringBuilder();
		String[] args = null;

		if (ids != null && ids.size() > 0) {
			args = new String[ids.size()];
			// One placeholder per id; for ids 7 and 9 this builds "cid in (?,?)" with args "7" and
			// "9".
			sb.append("cid in (");
			for (int i = 0; i < ids.size(); i++) {
				sb.append(i == 0 ? "?" : ",?");
				args[i] = String.valueOf(ids.get(i));
			}
			sb.append(")");
		}
		foundCinemas = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = db.query("cinema",
					null,
					sb.length() == 0 ? null : sb.toString(),
					sb.length() == 0 ? null : args,
					null,
					null,
					null);
			while (cursor.moveToNext()) {
				Cinema cinema = new Cinema();
				readCinema(cursor, cinema);
				cinemaMaps.put(cinema.id, cinema);
				// remove compares the element with the cid string read from the row and returns
				// true only while that element is still in the list, so each found id is reported
				// once.
				if (ids.remove(cinema.id)) {
					foundCinemas.add(cinema.id);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return foundCinemas;
	}

	/**
	 * Removes every cinema row. An exception propagates, and endTransaction then rolls back
	 * because setTransactionSuccessful was not reached.
	 */
	public static void clearCinemas() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("cinema",
					null, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Each call replaces the helper used by every method, with the database file named here.
	 */
	public static void init(Context context) {
		dbHelper = new MovieDatabaseHelper(context, "shakemovie.db");
	}

	/**
	 * Columns are looked up by name, so the cursor must carry all of them; the callers query with
	 * a null projection, which returns every column.
	 */
	private static final void readCinema(Cursor cursor, Cinema cinema) {
		cinema.id = cursor.getString(cursor.getColumnIndex("cid"));
		cinema.name = cursor.getString(cursor.getColumnIndex("name"));
		cinema.city = cursor.getString(cursor.getColumnIndex("city"));
		cinema.addr = cursor.getString(cursor.getColumnIndex("addr"));
		cinema.desc = cursor.getString(cursor.getColumnIndex("desc"));
		cinema.discount = cursor.getString(cursor.getColumnIndex("discount"));
		cinema.latitude = cursor.getString(cursor.getColumnIndex("lat"));
		cinema.longitude = cursor.getString(cursor.getColumnIndex("longi"));
		// Degrees become integer microdegrees, truncated toward zero, as GeoPoint takes them. For
		// example, 39.915 becomes 39915000. A non-numeric value leaves the cinema without a point.
		if(cinema.latitude != null && cinema.longitude != null){
			try {
				cinema.geoPoint = new GeoPoint((int)(Double.parseDouble(cinema.latitude)*1e6), (int)(Double.parseDouble(cinema.longitude)*1e6));
			} catch (NumberFormatException e) {
			}
		}
		cinema.district = cursor.getString(cursor.getColumnIndex("district"));
		cinema.movieNum = cursor.getString(cursor.getColumnIndex("movieNum"));
		cinema.otherInfo = cursor
				.getString(cursor.getColumnIndex("otherInfo"));
		cinema.parkInfo = cursor.getString(cursor.getColumnIndex("parkInfo"));
		cinema.tel = cursor.getString(cursor.getColumnIndex("tel"));
		cinema.traffic = cursor.getString(cursor.getColumnIndex("traffic"));
	}
	private static final void readMovie(Cursor cursor, MovieInfo movie){
		movie.id = cursor.getString(cursor.getColumnIndex("mid"));
		movie.cnName = cursor.getString(cursor.getColumnIndex("cnName"));
		movie.engName = cursor.getString(cursor.getColumnIndex("engName"));
		
		// The values are added to the existing directors, actors and imgs lists with no null
		// check, so MovieInfo must already hold those lists.
		String directors = cursor.getString(cursor.getColumnIndex("directors"));
		
		// For example, "A,B" adds A and B, and "A" adds A. String.split drops trailing empty
		// pieces, so "A," adds only A.
		if(directors != null){
			if(directors.contains(",")){
				String[] parts = directors.split(",");
				if(parts != null && parts.length > 0){
				for(String s:parts){
					movie.directors.add(s);
				}}
			}else{
				movie.directors.add(directors);
			}
		}
		String actors = cursor.getString(cursor.getColumnIndex("actors"));
		if(actors != null){
			if(actors.contains(",")){
				String[] parts = actors.split(",");
				if(parts != null && parts.length>0){
				for(String s:parts){
					movie.actors.add(s);
				}}
			}else{
				movie.actors.add(actors);
			}
		}
		movie.duration = cursor.getInt(cursor.getColumnIndex("duration"));
		movie.country = cursor.getString(cursor.getColumnIndex("country"));
		movie.type = cursor.getString(cursor.getColumnIndex("type"));
		movie.shortDesc = cursor.getString(cursor.getColumnIndex("shortDesc"));
		movie.descUrl = cursor.getString(cursor.getColumnIndex("shortDescUrl"));
		movie.desc = cursor.getString(cursor.getColumnIndex("desc"));
		String imgs = cursor.getString(cursor.getColumnIndex("imgs"));
		if(imgs != null){
			if(imgs.contains(",")){
				String[] parts = imgs.split(",");
				if(parts != null && parts.length>0){
					for(String s:parts){
						movie.images.add(s);
					}
				}
			}else{
				movie.images.add(imgs);
			}
		}
		movie.rank = cursor.getString(cursor.getColumnIndex("rank"));
		movie.publicDate = cursor.getString(cursor.getColumnIndex("publicDate"));
	}

	/**
	 * The existence check runs as its own query, before the transaction starts. cinemaExists
	 * answers true on a query error, which sends the save to update; an update that matches no cid
	 * changes nothing.
	 */
	public static void saveCinema(Cinema cinema) {
		boolean isNew = !cinemaExists(cinema.id);

		ContentValues values = cinemaToValues(cinema, isNew);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			if (isNew) {
				db.insert("cinema", null, values);
			} else {
				db.update("cinema", values, "cid = ?",
						new String[] { cinema.id });
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Works the same way as saveCinema, on the movie table keyed by mid.
	 */
	public static void saveMovie(MovieInfo movie) {
		boolean isNew = !movieExists(movie.id);

		ContentValues values = movieToValues(movie, isNew);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			if (isNew) {
				db.insert("movie", null, values);
			} else {
				db.update("movie", values, "mid = ?",
						new String[] { movie.id });
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Every cinema is inserted with its cid and without an existence check. An element that is not
	 * a Cinema throws ClassCastException inside the loop, and the whole batch then rolls back.
	 */
	public static void insertCinemas(ArrayList cinemas) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Cinema cinema : (ArrayList<Cinema>) cinemas) {
				db.insert("cinema",
						null,
						cinemaToValues(cinema, true));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * True when a movie row with this mid exists. A query error also gives true, so saveMovie then
	 * takes the update path.
	 */
	private static boolean movieExists(String mid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		boolean exists = false;
		try {
			cursor = db.query("movie",
					new String[] { "mid" },
					"mid = ?",
					new String[] { mid },
					null,
					null,
					null);

			exists = cursor.moveToNext() ? true : false;
		} catch (Exception e) {
			exists = true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return exists;
	}
	/**
	 * Works the same way as getCinemasByIds, on the movie table keyed by mid. An exception thrown
	 * by readMovie is swallowed too, and it ends the loop at that row.
	 */
	public static ArrayList getMoviesByIds(ArrayList ids, HashMap movieMaps) {
		ArrayList foundMovies = null;
		if(ids == null || ids.size() == 0){
			return foundMovies;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		StringBuilder sb = new StringBuilder();
		String[] args = null;
		if (ids != null && ids.size() > 0) {
			args = new String[ids.size()];
			sb.append("mid in (");
			for (int i = 0; i < ids.size(); i++) {
				sb.append(i == 0 ? "?" : ",?");
				args[i] = String.valueOf(ids.get(i));
			}
			sb.append(")");
		}
		foundMovies = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = db.query("movie",
					null,
					sb.length() == 0 ? null : sb.toString(),
					sb.length() == 0 ? null : args,
					null,
					null,
					null);
			MovieInfo movie = null;
			while (cursor.moveToNext()) {
				movie = new MovieInfo();
				readMovie(cursor, movie);
				movieMaps.put(movie.id, movie);
				if (ids.remove(movie.id)) {
					foundMovies.add(movie.id);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return foundMovies;
	}

	/**
	 * Removes every movie row in one transaction, and rolls back if the delete throws.
	 */
	public static void clearMovies() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("movie",
					null, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Appends to the given list without clearing it first. A null list makes this a no-op. Errors
	 * are swallowed, so the list keeps whatever rows were read before the failure.
	 */
	public static void loadAllCinemas(ArrayList cinemas) {
		if (cinemas == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("cinema",
					null,
					null,
					null,
					null,
					null,
					null);
			while (cursor.moveToNext()) {
				Cinema cinema = new Cinema();
				readCinema(cursor, cinema);
				cinemas.add(cinema);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return;
	}

	/**
	 * True when a cinema row with this cid exists, and also when the query fails; saveCinema
	 * relies on this to pick update or insert.
	 */
	private static boolean cinemaExists(String cid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		boolean exists = false;
		try {
			cursor = db.query("cinema",
					new String[] { "cid" },
					"cid = ?",
					new String[] { cid },
					null,
					null,
					null);
			exists = cursor.moveToNext() ? true : false;
		} catch (Exception e) {
			exists = true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return exists;
	}

	/**
	 * City rows are carried in Movie objects, each field in the column of its name (cityid,
	 * cityName, pinyin, hot). Rows are ordered by pinyin.
	 */
	public static ArrayList loadCities() {
		ArrayList list = new ArrayList();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		// Nothing is caught here. A geo without a comma throws out of this method after the
		// cursor is closed; a city stored without a geo has no location.
		try {
			cursor = db.query("city", null, null, null, null, null,
					"pinyin ASC");
			while (cursor.moveToNext()) {
				Movie city = new Movie();
				city.cityId = cursor.getString(cursor.getColumnIndex("cityid"));
				city.cityName = cursor.getString(cursor
						.getColumnIndex("cityName"));
				String geo = cursor.getString(cursor
						.getColumnIndex("geo"));
				if (geo != null) {
					String[] geos = geo.split(",");
					// Only the first two pieces are used, in the order insertCities writes them.
					// For example, "39.9,116.4" passes "39.9" as the first argument and "116.4" as
					// the second.
					city.setLocation(geos[0], geos[1]);
				}
				city.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
				city.hot = cursor.getInt(cursor.getColumnIndex("hot"));
				list.add(city);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
	/**
	 * 将电影信息插入到movie表中
	 * 
	 * @param movies
	 */
	public static void insertMovies(ArrayList movies) {
		// Like insertCinemas, this inserts every movie with its mid and without an existence
		// check. Any exception rolls back the whole batch and propagates.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (MovieInfo movie : (ArrayList<MovieInfo>) movies) {
				db.insert("movie",
						null,
						movieToValues(movie, true));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Removes every city row, which loadCities reads, in one transaction.
	 */
	public static void clearCities() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("city",
					null, null);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	/**
	 * Appends MovieInfo rows to the given list. A null list makes this a no-op, and read errors
	 * are swallowed after the rows already added.
	 */
	public static void loadAllMovies(ArrayList movies) {
		if (movies == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("movie",
					null,
					null,
					null,
					null,
					null,
					null);
			while (cursor.moveToNext()) {
				MovieInfo movie = new MovieInfo();
				readMovie(cursor, movie);
				movies.add(movie);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return;
	}

	/**
	 * 将城市信息插入到city表中
	 * 
	 * @param cities
	 */
	public static void insertCities(ArrayList cities) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// Unlike the other bulk inserts, an exception here is caught and printed.
			// setTransactionSuccessful is then skipped, so one failing city rolls back the whole
			// batch and the caller is not told.
			for (Movie city : (ArrayList<Movie>) cities) {
				ContentValues values = new ContentValues();
				if (city.cityId != null) {
					values.put("cityid", city.cityId);
				}
				if (city.cityName != null) {
					values.put("cityName", city.cityName);
				}
				if (city.location != null) {
					// Latitude is written first; for 39.9 and 116.4 the stored text is
					// "39.9,116.4", which loadCities splits back on the comma.
					values.put("geo", String.format("%s,%s",
							city.location.getLatitude(), city.location.getLongitude()));
				}
				if (city.pinyin != null) {
					values.put("pinyin", city.pinyin);
				}
				// hot has no null check, so it is stored for every city, and loadCities reads it
				// back with getInt.
				values.put("hot", city.hot);
				db.insert("city",
						null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e){
			e.printStackTrace();
		}finally {
			db.endTransaction();
		}
	}
}
