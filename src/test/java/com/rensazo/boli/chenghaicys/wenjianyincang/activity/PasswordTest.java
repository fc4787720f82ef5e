/*
 * Checks the numeric lock that the launcher opens when check_password_key is on and a password is
 * set. Before each test the lock is set to 1234 and the launcher is followed to Password. Keys are
 * pressed through the on-screen buttons, and the entry is read back from inputPassword. The tests
 * cover unlocking on a match, backspace, the help dialog, and Back sending the user to the system
 * home screen.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The numeric lock. */
public class PasswordTest extends AppTestBase {
	Password password;

	@Before
	public void lock() {
		setPref("check_password_key", true);
		setPref("password_true_value", "1234");
		password = follow(launch(), Password.class);
	}

	void press(int... ids) {
		for (int id : ids) {
			password.findViewById(id).performClick();
		}
	}

	String shown() {
		return ((TextView) password.findViewById(R.id.inputPassword)).getText().toString();
	}

	@Test
	public void rightDigitsOpenHome() {
		// 1235 has the right length but does not match, so nothing starts; a backspace then 4
		// makes 1234, which finishes Password and starts Home.
		press(R.id.n1, R.id.n2, R.id.n3, R.id.n5);
		assertEquals("1235", shown());
		assertNull(shadowOf(password).peekNextStartedActivity());
		assertFalse(password.isFinishing());
		press(R.id.nbackspace, R.id.n4);
		assertTrue(password.isFinishing());
		follow(password, Home.class);
	}

	@Test
	public void wrongDigitBlocksUntilBackspace() {
		// With 9 typed first, the following 1234 does not unlock; six backspaces, one more than
		// the digits typed, leave the field empty without error.
		press(R.id.n9, R.id.n1, R.id.n2, R.id.n3, R.id.n4);
		assertNull(shadowOf(password).peekNextStartedActivity());
		press(R.id.nbackspace, R.id.nbackspace, R.id.nbackspace, R.id.nbackspace, R.id.nbackspace,
				R.id.nbackspace);
		assertEquals("", shown());
		press(R.id.n1, R.id.n2, R.id.n3, R.id.n4);
		assertTrue(password.isFinishing());
	}

	@Test
	public void helpKeyShowsHelpUntilClosed() {
		press(R.id.nhelp);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(help.isShowing());
		// The help message is the app title, a space and two newlines, followed by help1.
		assertEquals(password.getString(R.string.home_title) + " \n\n" + password.getString(R.string.help1),
				shadowOf(help).getMessage().toString());
		help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(help.isShowing());
	}

	@Test
	public void backClearsEntryAndGoesHome() {
		press(R.id.n1, R.id.n2);
		// Back is consumed: it clears the entry and starts the system home screen, yet Password
		// stays open, so typing carries on from an empty field.
		assertTrue(password.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK)));
		assertEquals("", shown());
		Intent home = shadowOf(password).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(password.isFinishing());
		press(R.id.n3, R.id.n4);
		assertEquals("34", shown());
	}
}
