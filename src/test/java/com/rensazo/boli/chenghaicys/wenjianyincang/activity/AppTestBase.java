package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/**
 * Starts the app as the launcher does. HideUtils and Home fix their paths when they load, so every
 * test shares one storage folder, emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static File storage;

	@Before
	public void setUpStorage() throws IOException {
		String path = System.getProperty("hider.storage");
		if (path == null) {
			path = Files.createTempDirectory("storage").toString();
			System.setProperty("hider.storage", path);
		}
		storage = new File(path);
		delete(storage);
		storage.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		// HideTask's background work runs on the test thread; its result waits for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	static File makeFile(String path) throws IOException {
		File file = new File(storage, path);
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write("data");
		out.close();
		return file;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void setPref(String key, Object value) {
		android.content.SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	/** Starts the activity that the manifest declares as the launcher. */
	static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.rensazo.boli.chenghaicys.wenjianyincang");
		try {
			Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(launcher, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the screen that the given one asked for, which must be of the given class. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Picks storage/path[0]/path[1]/... through Home's add button and the browser. */
	static void add(Home home, String... path) {
		DirBrowser browser = openBrowser(home);
		// The browser reopens where the last pick was; the up row leads back to the storage root.
		while (!browser.currentDir.equals(storage)) {
			browser.getListView().performItemClick(null, 0, 0);
		}
		for (int i = 0; i < path.length - 1; i++) {
			browser.getListView().performItemClick(null, row(browser, path[i]), 0);
		}
		rowView(browser, path[path.length - 1]).findViewById(R.id.dir_option).performClick();
		assertTrue(browser.isFinishing());
		returnTo(home, browser);
	}

	static DirBrowser openBrowser(Home home) {
		home.findViewById(R.id.topRightButton).performClick();
		Intent open = shadowOf(home).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(DirBrowser.class, open).setup().get();
	}

	/** Hands the browser's result back to Home, as the system does when the browser closes. */
	static void returnTo(Home home, DirBrowser browser) {
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
				shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		idle();
	}

	static int row(DirBrowser browser, String name) {
		for (int i = 0; i < browser.entries.size(); i++) {
			if (name.equals(((Map) browser.entries.get(i)).get("name"))) {
				return i;
			}
		}
		throw new AssertionError(name + " is not listed in " + browser.currentDir);
	}

	static View rowView(DirBrowser browser, String name) {
		return browser.getListAdapter().getView(row(browser, name), null, browser.getListView());
	}

	static View homeRow(Home home, int position) {
		return home.fileAdapter.getView(position, null, home.fileListView);
	}

	static Home startHome() {
		Home home = follow(launch(), Home.class);
		idle();
		return home;
	}
}
