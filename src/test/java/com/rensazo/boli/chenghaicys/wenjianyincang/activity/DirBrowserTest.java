/*
 * Drives DirBrowser through AppTestBase's helpers against real files in the shared test storage.
 * The tests check row order and up navigation, and that a pick lands in Home's list and decides
 * where the next browser opens. They check that Back without a pick also decides that folder. They
 * also check which dialog Home shows when a pick is refused.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/** Adding a file or folder through the browser. */
public class DirBrowserTest extends AppTestBase {

	/**
	 * Reads a row's display name from the same Map the adapter reads.
	 */
	static String name(DirBrowser browser, int position) {
		return (String) ((Map) browser.entries.get(position)).get("name");
	}

	@Test
	public void browsesFoldersAndPicksFileOrFolder() throws IOException {
		File file = makeFile("Docs/sub/a.txt");
		makeFile("z.txt");
		Home home = startHome();
		DirBrowser browser = openBrowser(home);
		assertEquals(storage, browser.currentDir);
		// The storage root still has a parent on the file system, so navigateTo lists the up row
		// even there.
		assertEquals(browser.getString(R.string.up_one_level), name(browser, 0));
		// Folders sort ahead of files, so Docs comes before z.txt whatever their names.
		assertTrue(row(browser, "Docs") < row(browser, "z.txt"));

		browser.getListView().performItemClick(null, row(browser, "Docs"), 0);
		assertEquals(new File(storage, "Docs"), browser.currentDir);
		// Row 0 is the up row, which leads back to the parent.
		browser.getListView().performItemClick(null, 0, 0);
		assertEquals(storage, browser.currentDir);

		add(home, "z.txt");
		add(home, "Docs", "sub", "a.txt");
		assertEquals(2, home.fileList.size());
		assertTrue(home.fileList.toString().contains(file.getPath()));
		// After picking Docs/sub/a.txt, the next browser opens at Docs/sub, the folder that held
		// the last pick.
		assertEquals(new File(storage, "Docs/sub"), openBrowser(home).currentDir);
	}

	@Test
	public void backingOutReopensWhereBrowsingStopped() throws IOException {
		makeFile("Docs/a.txt");
		Home home = startHome();
		DirBrowser browser = openBrowser(home);
		browser.getListView().performItemClick(null, row(browser, "Docs"), 0);
		// Back returns the current folder as CURRENT_DIR with no FILE, so Home adds nothing but
		// remembers Docs.
		browser.onBackPressed();
		returnTo(home, browser);
		assertEquals(0, home.fileList.size());
		assertEquals(new File(storage, "Docs"), openBrowser(home).currentDir);
	}

	@Test
	public void refusesListedNestedAndUnwritablePaths() throws IOException {
		makeFile("Docs/a.txt");
		makeFile("Music/m.mp3");
		Home home = startHome();
		add(home, "Docs");
		// Picking Docs a second time is refused with dialog 0, and the list keeps one entry.
		add(home, "Docs");
		assertEquals(Integer.valueOf(0), shadowOf(home).getLastShownDialogId());
		// A file inside the already listed Docs is refused with dialog 1.
		add(home, "Docs", "a.txt");
		assertEquals(Integer.valueOf(1), shadowOf(home).getLastShownDialogId());
		add(home, "Music", "m.mp3");
		// Music is refused with dialog 3 once m.mp3 inside it is listed.
		add(home, "Music");
		assertEquals(Integer.valueOf(3), shadowOf(home).getLastShownDialogId());
		assertEquals(2, home.fileList.size());

		File gone = makeFile("gone.txt");
		DirBrowser browser = openBrowser(home);
		// The row view is built while gone.txt still exists; the file is then deleted before its
		// option is clicked, so Home receives a path that no longer exists and shows dialog 8.
		View option = rowView(browser, "gone.txt").findViewById(R.id.dir_option);
		gone.delete();
		option.performClick();
		returnTo(home, browser);
		assertEquals(Integer.valueOf(8), shadowOf(home).getLastShownDialogId());
		assertEquals(2, home.fileList.size());
	}
}
