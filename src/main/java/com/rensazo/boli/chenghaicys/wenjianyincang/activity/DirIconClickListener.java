/*
 * Click handler for the option icon on a DirBrowser row. When storage is writable, it returns the
 * icon's content description, which DirListAdapter sets to a full path, to the caller under the
 * "FILE" extra with RESULT_OK, then closes the browser. Otherwise it shows a warning and closes
 * the browser without setting a result.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;
import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;

//选择按钮的按钮单击监听器
final class DirIconClickListener implements View.OnClickListener {

	final DirListAdapter adapter;
	
	DirIconClickListener(DirListAdapter dirlistadapter) {
		adapter = dirlistadapter;
	}

	@Override
	public final void onClick(View v) {
		if (!HideUtils.isStorageWritable()) {

			Toast.makeText(adapter.browser, adapter.browser.getResources()
					.getString(R.string.no_sd_warning), Toast.LENGTH_SHORT).show();

			adapter.browser.finish();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("FILE", ((ImageView) v)
					.getContentDescription().toString());
			Intent intent = new Intent();
			intent.putExtras(bundle);
			//设置被调用活动（这里是DirBrowser活动）的结果
			adapter.browser.setResult(Activity.RESULT_OK, intent);
			//请求结束了当前活动：DirBrowser
			adapter.browser.finish();
		}
	}

}
