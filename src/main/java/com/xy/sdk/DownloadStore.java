/*
 * Keeps a SQLite table that maps a download URL to an id, package name and version, with one row
 * per URL. open() must run before any other call because it sets the database handle. All access
 * is synchronized on the instance, so the lookup-then-write in save is not interleaved with other
 * calls on the same store.
 */
package com.xy.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DownloadStore {
	
	private static class DownloadDatabaseHelper extends SQLiteOpenHelper {
		
		DownloadDatabaseHelper(Context context) {
			// Schema version 1; raising this number makes SQLiteOpenHelper run onUpgrade.
			super(context, DATABASE_NAME, null, 1);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE download(" +
				" url TEXT PRIMARY KEY," +
				" id BIGINT," +
				" package TEXT," +
				" version INTEGER" +
				");");
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops every saved record instead of migrating it.
			db.execSQL("DROP TABLE IF EXISTS download");
			onCreate(db);
		}
		
	}
	
	/**
	 * Result of findByUrl; the URL is not included because the caller already has it.
	 */
	static class DownloadRecord {
		
		long id;
		String packageName;
		int version;
		
	}
	
	private static final String DATABASE_NAME = StringDecoder.decode("YWR0YWxvc19zZGtfZG93bmxvYWQuZGI=");
	private static final String[] COLUMNS     = new String[] { "url", "id", "package", "version" };
	
	private DownloadDatabaseHelper helper;
	private SQLiteDatabase database;
	
	DownloadStore(Context context) {
		this.helper = new DownloadDatabaseHelper(context);
	}
	
	synchronized DownloadStore open() {
		database = helper.getWritableDatabase();
		return this;
	}
	
	synchronized void deleteByUrl(String url) {
		database.delete("download", "url=?", new String[] { url });
	}
	
	synchronized void save(String url, long id, String packageName, int version) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("id", id);
		values.put("package", packageName);
		values.put("version", version);
		
		// url is the primary key, so an existing row is updated in place instead of a second
		// insert for the same URL.
		if (findByUrl(url) != null) {
			database.update("download", values, "url=?", new String[] { url });
		} else {
			database.insert("download", null, values);
		}
	}
	
	synchronized DownloadRecord findByUrl(String url) {
		Cursor cursor = database.query("download", COLUMNS, "url=?", new String[] { url }, null, null, null);
		// The primary key allows at most one matching row; the cursor is closed on both the found
		// and the not-found path.
		if (cursor != null && cursor.moveToFirst()) {
			DownloadRecord record = new DownloadRecord();
			record.id = cursor.getLong(cursor.getColumnIndex("id"));
			record.packageName = cursor.getString(cursor.getColumnIndex("package"));
			record.version = cursor.getInt(cursor.getColumnIndex("version"));
			cursor.close();
			return record;
		}
		if (cursor != null) {
			cursor.close();
		}
		// null means no record exists for this URL.
		return null;
	}
	
}
