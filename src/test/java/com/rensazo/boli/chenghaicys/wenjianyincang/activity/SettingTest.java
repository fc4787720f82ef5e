/*
 * Drives Setting and Help from Home's menu and checks their effect on Home. Setting opens through
 * menu_setting, and Home is then handed a canceled result by hand, after which it rebuilds its
 * list from the current preferences. The tests cover sort order and full path display, clamping
 * and resetting of font sizes, a lock set in Setting guarding the next launch, and the help text.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;

import org.junit.Test;

import java.io.IOException;
import java.util.Map;

/** The settings and help screens from Home's menu. */
public class SettingTest extends AppTestBase {

	static Setting openSetting(Home home) {
		shadowOf(home).clickMenuItem(R.id.menu_setting);
		return follow(home, Setting.class);
	}

	/**
	 * Home gets RESULT_CANCELED with no data for the request it made; it rereads the preferences
	 * even so.
	 */
	static void comeBack(Home home) {
		Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
		shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
	}

	/**
	 * Joins each row's name with the storage prefix cut off; names are full paths, so
	 * "/a.jpg/b.txt/c.txt" means three rows in that order.
	 */
	static String names(Home home) {
		StringBuilder names = new StringBuilder();
		for (Object item : home.fileList) {
			names.append(((String) ((Map) item).get("name")).substring(storage.getPath().length()));
		}
		return names.toString();
	}

	@Test
	public void sortAndPathDisplayReorderTheList() throws IOException {
		makeFile("c.txt");
		makeFile("a.jpg");
		makeFile("b.txt");
		Home home = startHome();
		add(home, "c.txt");
		add(home, "a.jpg");
		add(home, "b.txt");
		// The default order is by name, not the order added (c, a, b).
		assertEquals("/a.jpg/b.txt/c.txt", names(home));

		Setting setting = openSetting(home);
		((CheckBoxPreference) setting.findPreference("file_path_display")).setChecked(true);
		comeBack(home);
		// With file_path_display checked the list reads c, b, a, and each row shows the full path.
		assertEquals("/c.txt/b.txt/a.jpg", names(home));
		assertEquals(storage.getPath() + "/c.txt", ((TextView) homeRow(home, 0)
				.findViewById(R.id.hide_name_option)).getText().toString());

		setting = openSetting(home);
		((ListPreference) setting.findPreference("file_sort")).setValue("0");
		comeBack(home);
		// file_sort "0" gives c.txt, a.jpg, b.txt, the order the items were added.
		assertEquals("/c.txt/a.jpg/b.txt", names(home));
	}

	@Test
	public void fontSizesAreClampedOrReset() throws IOException {
		makeFile("a.txt");
		setPref("file_list_fontsize", "50");
		setPref("browser_list_fontsize", "abc");
		Home home = startHome();
		// A non-numeric browser size is replaced by 17 and saved when Home starts.
		assertEquals("17", PreferenceManager.getDefaultSharedPreferences(home)
				.getString("browser_list_fontsize", null));
		add(home, "a.txt");
		float scale = home.getResources().getDisplayMetrics().scaledDensity;
		TextView name = (TextView) homeRow(home, 0).findViewById(R.id.hide_name_option);
		// The stored 50 is held down to 36 sp for Home's rows.
		assertEquals(36 * scale, name.getTextSize(), 0.01);

		setPref("file_list_fontsize", "abc");
		name = (TextView) homeRow(home, 0).findViewById(R.id.hide_name_option);
		// A non-numeric Home size is read again when a row is built, falls back to 16 sp, and 16
		// is saved.
		assertEquals(16 * scale, name.getTextSize(), 0.01);
		assertEquals("16", PreferenceManager.getDefaultSharedPreferences(home)
				.getString("file_list_fontsize", null));
	}

	@Test
	public void lockSetInSettingsGuardsTheNextStart() {
		Setting setting = openSetting(startHome());
		((CheckBoxPreference) setting.findPreference("check_password_key")).setChecked(true);
		((EditTextPreference) setting.findPreference("password_true_value")).setText("1234");
		// Setting writes to the default shared preferences, so the very next launch opens
		// Password.
		follow(launch(), Password.class);
	}

	@Test
	public void menuOpensHelp() {
		Home home = startHome();
		shadowOf(home).clickMenuItem(R.id.menu_help);
		Help help = follow(home, Help.class);
		// Help's content is a ScrollView whose only child is the text view.
		TextView text = (TextView) ((ScrollView) shadowOf(help).getContentView()).getChildAt(0);
		assertEquals(help.getString(R.string.help1), text.getText().toString());
	}
}
