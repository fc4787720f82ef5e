/*
 * Preference screen without a title bar that loads its entries from the home_setting XML resource,
 * but only when storage is writable. Otherwise it shows a warning and finishes. It does the same
 * on any later onStart, onRestart or onResume while storage is not writable.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;
import android.widget.Toast;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;
import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;

public class Setting extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 // 让应用程序的登录窗口没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// requestWindowFeature must be called before any content is added, so it comes before
		// super.onCreate and addPreferencesFromResource.
		super.onCreate(savedInstanceState);
        
		if (!HideUtils.isStorageWritable()) {
			   Toast.makeText(this, this.getResources().getString(R.string.no_sd_warning), Toast.LENGTH_SHORT).show();
			   this.finish();
		   } else {     
			   //把 XML 文本资源文件填充进视图中提供一个类实现了在 XML 文本资源文件定义的层次布局
			   addPreferencesFromResource(R.xml.home_setting);
		   }
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Each lifecycle check repeats the storage test, so the settings screen closes with a
		// warning if storage becomes unwritable while it is paused or stopped.
		if (!HideUtils.isStorageWritable()) {
			   Toast.makeText(this, this.getResources().getString(R.string.no_sd_warning), Toast.LENGTH_SHORT).show();
			   
			   this.finish();
		   } 
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (!HideUtils.isStorageWritable()) {
			   Toast.makeText(this, this.getResources().getString(R.string.no_sd_warning), Toast.LENGTH_SHORT).show();
			   
			   this.finish();
		   } 
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		if (!HideUtils.isStorageWritable()) {
			   Toast.makeText(this, this.getResources().getString(R.string.no_sd_warning), Toast.LENGTH_SHORT).show();
			   
			   this.finish();
		   } 
	}

	
}
