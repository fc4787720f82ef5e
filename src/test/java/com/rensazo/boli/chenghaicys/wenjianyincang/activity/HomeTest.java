/*
 * Exercises Home end to end on real files: the first run, list rows built from picks, hiding and
 * showing one item or all, removing items, rebuilding from the restore file when the database is
 * gone, and leaving Home. Hidden state is checked three ways: the item moved into
 * HideUtils.recoveryArea, the restore file's lines, and the hide column read back through
 * FileDatabase. A SQLite-backed provider registered under the media authority lets a test count
 * which media rows a hide deletes.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;
import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/** Home's list: showing it, hiding and showing items, removing them, and leaving Home. */
public class HomeTest extends AppTestBase {

	/** The media store, kept in SQLite so that a hide's delete runs its own selection. */
	public static class MediaRows extends ContentProvider {
		/**
		 * create(null) gives an in-memory database, so each provider starts with an empty media
		 * table.
		 */
		SQLiteDatabase db;

		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// Only the _data column exists, so any selection Home sends has to be written against
			// _data.
			db.execSQL("CREATE TABLE media (_data TEXT)");
			return true;
		}

		/**
		 * Home's selection and arguments run exactly as sent, so the rows left afterwards show how
		 * wide its match was.
		 */
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return db.delete("media", selection, selectionArgs);
		}

		/**
		 * The remaining operations return null or 0; these tests only need delete.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}

		public String getType(Uri uri) {
			return null;
		}
	}

	static Map item(Home home, int position) {
		return (Map) home.fileList.get(position);
	}

	/**
	 * Reads the whole restore file; the tests expect one visible path per hidden item, each ending
	 * in a newline.
	 */
	static String restoreFile() throws IOException {
		return new String(Files.readAllBytes(new File(Home.restoreFilePath).toPath()));
	}

	/**
	 * Opens its own connection, reads the hide column of the first row by _id and closes it again;
	 * in these tests that row is the only one.
	 */
	static String savedHide(Home home) {
		home.database.open();
		Cursor cursor = home.database.queryAll();
		cursor.moveToFirst();
		String hide = cursor.getString(cursor.getColumnIndexOrThrow("hide"));
		cursor.close();
		home.database.close();
		return hide;
	}

	@Test
	public void firstRunShowsEmptyListAndPasswordNotice() {
		Home home = startHome();
		TextView empty = (TextView) home.findViewById(R.id.noFileText);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(home.getString(R.string.no_file_text), empty.getText().toString());
		// Dialog 7 shows on the first start, and .hermit/.nomedia is written with content.
		assertEquals(Integer.valueOf(7), shadowOf(home).getLastShownDialogId());
		assertTrue(new File(storage, ".hermit/.nomedia").length() > 0);

		// A second start on the same storage shows no dialog, so the first-run state survives
		// between starts.
		Home again = startHome();
		assertNull(shadowOf(again).getLastShownDialogId());
	}

	@Test
	public void listShowsAddedItemsWithIcons() throws IOException {
		makeFile("Pics/a.jpg");
		makeFile("notes.txt");
		Home home = startHome();
		add(home, "Pics");
		add(home, "notes.txt");
		assertEquals(2, home.fileList.size());
		// Pics comes first under the default sort; the folder row gets the folder icon and the
		// .txt file the text icon.
		assertEquals(R.drawable.folder, item(home, 0).get("icon"));
		assertEquals(R.drawable.text, item(home, 1).get("icon"));
		assertEquals("notes.txt", ((TextView) homeRow(home, 1).findViewById(R.id.hide_name_option))
				.getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.noFileText).getVisibility());
	}

	@Test
	public void toggleHidesAndShowsOneItem() throws IOException {
		File file = makeFile("doc.txt");
		Home home = startHome();
		add(home, "doc.txt");
		homeRow(home, 0).findViewById(R.id.hide_option_option).performClick();
		idle();
		// toRecoveryPath maps the visible path to its place in the recovery area; after a hide the
		// file exists only there.
		File hidden = new File(HideUtils.toRecoveryPath(file.getPath()));
		assertFalse(file.exists());
		assertTrue(hidden.exists());
		assertTrue(hidden.getPath().startsWith(HideUtils.recoveryArea));
		// The row's option flag becomes true while the item is hidden.
		assertEquals(true, item(home, 0).get("option"));
		assertEquals("doc.txt" + home.getString(R.string.hide_single_file_done_message),
				ShadowToast.getTextOfLatestToast());
		// The restore file holds the hidden item's visible path and is empty again once the item
		// is shown.
		assertEquals(file.getPath() + "\n", restoreFile());
		assertEquals("1", savedHide(home));

		homeRow(home, 0).findViewById(R.id.hide_option_option).performClick();
		idle();
		assertTrue(file.exists());
		assertFalse(hidden.exists());
		assertEquals(false, item(home, 0).get("option"));
		assertEquals("0", savedHide(home));
		assertEquals("", restoreFile());
	}

	@Test
	public void hideAllAndUnhideAll() throws IOException {
		File inner = makeFile("Al_bum/x.png");
		File single = makeFile("b.mp3");
		// Al_bum2 shares the folder's name as a prefix, and AlXbum matches it if _ is taken as a
		// LIKE wildcard; only the Al_bum and b.mp3 rows should go.
		MediaRows media = Robolectric.setupContentProvider(MediaRows.class, "media");
		for (String path : new String[] { "Al_bum/x.png", "Al_bum2/y.png", "AlXbum/z.png", "b.mp3" }) {
			media.db.execSQL("INSERT INTO media VALUES (?)", new Object[] { storage + "/" + path });
		}
		Home home = startHome();
		home.findViewById(R.id.hide_button).performClick();
		// Hide all with an empty list shows dialog 4 and moves nothing.
		assertEquals(Integer.valueOf(4), shadowOf(home).getLastShownDialogId());

		add(home, "Al_bum");
		add(home, "b.mp3");
		home.findViewById(R.id.hide_button).performClick();
		idle();
		// Only the hidden items' own media rows go; a sibling whose path merely starts alike stays.
		assertEquals(2, DatabaseUtils.queryNumEntries(media.db, "media"));
		assertEquals(1, DatabaseUtils.queryNumEntries(media.db, "media", "_data LIKE '%Al_bum2/y.png'"));
		// Hiding a folder moves the whole folder, so Al_bum is gone from its visible place.
		assertFalse(inner.getParentFile().exists());
		assertFalse(single.exists());
		assertTrue(new File(HideUtils.toRecoveryPath(inner.getPath())).exists());
		assertTrue(new File(HideUtils.toRecoveryPath(single.getPath())).exists());
		// isHiddenFile takes the folder's path for the folder entry and the file's path for the
		// file entry.
		assertTrue(home.isHiddenFile(inner.getParent()) && home.isHiddenFile(single.getPath()));

		home.findViewById(R.id.unhide_button).performClick();
		idle();
		assertTrue(inner.exists() && single.exists());
		assertFalse(home.isHiddenFile(inner.getParent()) || home.isHiddenFile(single.getPath()));
	}

	@Test
	public void removeAsksForVisibleItemAndRefusesHiddenOne() throws IOException {
		File file = makeFile("keep.pdf");
		Home home = startHome();
		add(home, "keep.pdf");
		homeRow(home, 0).findViewById(R.id.hide_remove_option).performClick();
		// Remove on a visible item asks first with dialog 2; the negative button leaves the list
		// unchanged.
		assertEquals(Integer.valueOf(2), shadowOf(home).getLastShownDialogId());
		clickDialog(home, 2, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, home.fileList.size());

		homeRow(home, 0).findViewById(R.id.hide_remove_option).performClick();
		clickDialog(home, 2, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, home.fileList.size());
		// Removing only drops the entry: the file stays, and a fresh Home on the same storage
		// lists nothing, so the database row went too.
		assertTrue(file.exists());
		assertEquals(0, startHome().fileList.size());

		add(home, "keep.pdf");
		homeRow(home, 0).findViewById(R.id.hide_option_option).performClick();
		idle();
		homeRow(home, 0).findViewById(R.id.hide_remove_option).performClick();
		// Remove on a hidden item shows dialog 6 instead and keeps the entry.
		assertEquals(Integer.valueOf(6), shadowOf(home).getLastShownDialogId());
		assertEquals(1, home.fileList.size());
	}

	/**
	 * Clicks a button on the dialog Home created with that id, then lets the main looper run
	 * whatever the click posted.
	 */
	static void clickDialog(Home home, int id, int button) {
		((AlertDialog) shadowOf(home).getDialogById(id)).getButton(button).performClick();
		idle();
	}

	@Test
	public void restartRestoresHiddenRowsFromRestoreFile() throws IOException {
		File folder = makeFile("Secret/s.txt").getParentFile();
		Home home = startHome();
		add(home, "Secret");
		homeRow(home, 0).findViewById(R.id.hide_option_option).performClick();
		idle();
		// Deleting the database file leaves the restore file as the only record, so the restart
		// has to rebuild the list from it.
		assertTrue(new File(HideUtils.hiderDbPath).delete());

		Home restarted = startHome();
		assertEquals(1, restarted.fileList.size());
		// The rebuilt row is named by its full visible path, marked hidden and given the folder
		// icon.
		assertEquals(folder.getPath(), item(restarted, 0).get("name"));
		assertEquals(true, item(restarted, 0).get("option"));
		assertEquals(R.drawable.folder, item(restarted, 0).get("icon"));
	}

	@Test
	public void backOnceShowsExitMessageAndMenuExitCloses() {
		Home home = startHome();
		// One Back press only shows the exit toast, and Home stays open.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home.getString(R.string.exit_message), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		shadowOf(home).clickMenuItem(R.id.menu_exit);
		assertTrue(home.isFinishing());
	}
}
