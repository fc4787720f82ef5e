/*
 * Checks where the launcher activity routes. It finishes itself, then starts Home or Password
 * depending on the lock preference and on whether the stored password has any non-space content.
 * When the storage folder is missing, it starts nothing and shows the no-SD warning.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The launcher picks Home or Password and always closes. */
public class RouterTest extends AppTestBase {

	@Test
	public void launcherOpensHomeWithoutLock() {
		Activity launcher = launch();
		assertTrue(launcher.isFinishing());
		Home home = follow(launcher, Home.class);
		System.out.println("Started " + launcher.getClass().getSimpleName()
				+ " from the launcher, reached " + home.getClass().getSimpleName());
		// Reaching Home has created .hermit/.nomedia in the storage.
		assertTrue(new File(storage, ".hermit/.nomedia").exists());
	}

	@Test
	public void launcherOpensPasswordWhenLocked() {
		setPref("check_password_key", true);
		// Spaces around the digits still leave a real password, so the lock applies.
		setPref("password_true_value", " 1234 ");
		follow(launch(), Password.class);
	}

	@Test
	public void lockWithoutPasswordOpensHome() {
		setPref("check_password_key", true);
		// A password made only of spaces counts as none, so Home opens even with the lock on.
		setPref("password_true_value", "  ");
		follow(launch(), Home.class);
	}

	@Test
	public void unwritableStorageWarnsAndCloses() {
		// Points external storage at a folder that was never created.
		ShadowEnvironment.setExternalStorageDirectory(new File(storage, "missing").toPath());
		Activity launcher = launch();
		assertTrue(launcher.isFinishing());
		assertEquals(launcher.getString(R.string.no_sd_warning), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}
}
