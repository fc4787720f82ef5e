package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;
import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Folder browser for Home's request 0. It opens at the "CURRENT_DIR" extra, else at the storage
 * root. DirIconClickListener returns the chosen path as "FILE"; Back returns "CURRENT_DIR", the
 * folder where browsing stopped.
 */
public class DirBrowser extends ListActivity {

	// One Map per row, as DirListAdapter reads them; the up_one_level row comes first.
	List entries = new ArrayList();
	File currentDir;
	private DirListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		String dirPath = getIntent().getStringExtra("CURRENT_DIR");
		currentDir = new File(dirPath != null ? dirPath : HideUtils.getStorageRoot());

		adapter = new DirListAdapter(this, this);
		adapter.setItems(entries);
		setListAdapter(adapter);
		getListView().setOnItemClickListener(new DirItemClickListener(this));
		navigateTo(currentDir);
	}

	static void upOneLevel(DirBrowser browser) {
		if (browser.currentDir.getParentFile() != null) {
			browser.navigateTo(browser.currentDir.getParentFile());
		}
	}

	/**
	 * Lists a folder, folders first; a plain file or an unreadable folder is not opened.
	 */
	void navigateTo(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		currentDir = dir;
		entries.clear();
		if (dir.getParentFile() != null) {
			HashMap up = new HashMap();
			up.put("name", getString(R.string.up_one_level));
			up.put("icon", R.drawable.folder);
			// 0 leaves the up row without an option icon.
			up.put("option", 0);
			entries.add(up);
		}
		Arrays.sort(files, new FileComparator(this));
		for (File file : files) {
			HashMap item = new HashMap();
			item.put("name", file.getName());
			if (file.isDirectory()) {
				item.put("icon", R.drawable.folder);
			} else {
				item.put("icon", HideUtils.getFileIcon(file.getName(), getResources()));
			}
			item.put("option", R.drawable.choose);
			entries.add(item);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("CURRENT_DIR", currentDir.getAbsolutePath());
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
}
