/*
 * Builds the help screen in code rather than from a layout: the help1 string goes into a padded
 * TextView, which sits inside a ScrollView so long text can scroll.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;

/**
 * Shows the app's help text, opened from Home's menu.
 */
public class Help extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView helpText = new TextView(this);
		// These values are pixels, not dp, so the margin looks smaller on denser screens.
		helpText.setPadding(16, 16, 16, 16);
		helpText.setText(R.string.help1);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(helpText);
		setContentView(scroll);
	}
}
