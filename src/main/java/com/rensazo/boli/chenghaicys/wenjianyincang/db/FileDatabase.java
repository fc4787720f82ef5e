package com.rensazo.boli.chenghaicys.wenjianyincang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;

import java.io.File;

/**
 * The list of files and folders the user picked, kept in HideUtils.hiderDbPath on the storage, so
 * it sits beside the hidden items. Each row holds hide ("1" hidden, "0" shown), filename (the full
 * visible path), time ("yyyy-MM-dd HH:mm:ss"), type ("1" file, "0" folder), extension and name.
 */
public final class FileDatabase {
	private static final String TABLE = "files";

	private SQLiteDatabase db;

	// The database lives at a fixed path on the storage, so the context is not needed.
	public FileDatabase(Context context) {
	}

	/**
	 * The .hermit folder may not exist yet on the first run, so it is made here.
	 */
	public final void open() {
		File dbFile = new File(HideUtils.hiderDbPath);
		dbFile.getParentFile().mkdirs();
		db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, hide TEXT, filename TEXT,"
				+ " time TEXT, type TEXT, extension TEXT, name TEXT)");
	}

	public final void close() {
		if (db != null) {
			db.close();
		}
	}

	public final long insert(String hide, String filename, String time,
			String type, String extension, String name) {
		ContentValues values = new ContentValues();
		values.put("hide", hide);
		values.put("filename", filename);
		values.put("time", time);
		values.put("type", type);
		values.put("extension", extension);
		values.put("name", name);
		return db.insert(TABLE, null, values);
	}

	/**
	 * Gives -1 when no row has this path.
	 */
	public final long findId(String filename) {
		long id = -1;
		Cursor cursor = db.query(TABLE, new String[] { "_id" }, "filename = ?",
				new String[] { filename }, null, null, null);
		if (cursor.moveToFirst()) {
			id = cursor.getLong(0);
		}
		cursor.close();
		return id;
	}

	public final int updateHide(long id, String hide, String filename,
			String time) {
		ContentValues values = new ContentValues();
		values.put("hide", hide);
		values.put("filename", filename);
		values.put("time", time);
		return db.update(TABLE, values, "_id = ?",
				new String[] { String.valueOf(id) });
	}

	public final int delete(String filename) {
		return db.delete(TABLE, "filename = ?", new String[] { filename });
	}

	// Rows in the order they were added.
	public final Cursor queryAll() {
		return query("_id");
	}

	// By type, folders ("0") before files ("1"), then by file ending.
	public final Cursor queryByTypeAsc() {
		return query("type ASC, extension ASC, name ASC");
	}

	public final Cursor queryByTypeDesc() {
		return query("type DESC, extension DESC, name DESC");
	}

	// By the time the row was added or last hidden or shown.
	public final Cursor queryByTimeAsc() {
		return query("time ASC, _id ASC");
	}

	public final Cursor queryByTimeDesc() {
		return query("time DESC, _id DESC");
	}

	private Cursor query(String orderBy) {
		return db.query(TABLE, null, null, null, null, null, orderBy);
	}
}
