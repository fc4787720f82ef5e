/*
 * Shows the files the user has registered for hiding, and drives registering, hiding and unhiding
 * them. Each FileDatabase row becomes a map in fileList with keys icon, name (the original path),
 * option (true when hidden) and remove, and the adapter renders that list. On create, paths in the
 * restore file that have a hidden copy on disk are re-inserted as hidden rows, then loadFileList
 * builds the list, and picks returned from DirBrowser add unhidden rows. Hiding drops a path's
 * MediaStore entries and records the flag, while unhiding records it and rescans. saveHiddenList
 * writes the hidden paths back to the restore file.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;
import com.rensazo.boli.chenghaicys.wenjianyincang.db.FileDatabase;
import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;
import com.rensazo.boli.chenghaicys.wenjianyincang.view.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Home extends BaseActivity {
	/**
	 * Shared by every Home instance: set by a first back press, and while it is true a second back
	 * press ends the process.
	 */
	static Boolean exitPending = false;
	/**
	 * When true, a first back press still sets exitPending but schedules no exitTask.
	 */
	static Boolean exitTimerPaused = false;
	/**
	 * Runs exitTask once, 2000 ms after a first back press in onKeyDown.
	 */
	Timer exitTimer = new Timer();
	TimerTask exitTask = new ResetTimerTask(this);
	/**
	 * Both paths sit under the storage root, and the restore file lives inside the hidden
	 * directory, so saveHiddenList creates the directory before the file.
	 */
	public static final String hiddenDirPath = HideUtils.getStorageRoot()
			+ "/.hermit";
	public static final String restoreFilePath = HideUtils.getStorageRoot()
			+ "/.hermit/.hermit_restore.hider";
	private Button addFileButton;
	private Button hideButton;
	private Button unhideButton;
	/**
	 * One map per database row, replaced by each loadFileList call; its option flag is what the
	 * hide, unhide and save methods read and write.
	 */
	List fileList;
	FileListAdapter fileAdapter;
	ListView fileListView;
	/**
	 * Directory last used in DirBrowser, sent back as CURRENT_DIR so the browser reopens there.
	 */
	private File currentDir;

	String lastPath;
	long lastEventTime;
	/**
	 * Opened and closed around each use rather than held open.
	 */
	FileDatabase database;

	// single == "1" toggles the item at the given index; otherwise hideAll
	// "1" hides every visible item and "0" unhides every hidden one.
	static void applyHideState(Home home, String single, String index,
			String hideAll, List list) {
		// The flags are compared as strings; with single "0" and hideAll neither "1" nor "0",
		// nothing changes.
		if (single.equals("1")) {
			Map map = (Map) list.get(Integer.parseInt(index));
			if ((Boolean) map.get("option")) {
				home.markUnhidden(map);
				home.scanMediaRecursive(map.get("name").toString());
			} else {
				// On hide, media entries are removed before the flag is recorded; on unhide the
				// flag is recorded first and the rescan follows.
				home.removeFromMediaStore(map.get("name").toString());
				home.markHidden(map);
			}
		} else if (hideAll.equals("1")) {
			// Only items whose flag differs from the target are touched, so a repeated bulk hide
			// records no row twice.
			for (Map map : (List<Map>) list) {
				if (!(Boolean) map.get("option")) {
					home.removeFromMediaStore(map.get("name").toString());
					home.markHidden(map);
				}
			}
		} else if (hideAll.equals("0")) {
			for (Map map : (List<Map>) list) {
				if ((Boolean) map.get("option")) {
					home.markUnhidden(map);
					home.scanMediaRecursive(map.get("name").toString());
				}
			}
		}
	}

	private void markHidden(Map map) {
		map.put("option", true);
		recordOperation(map, "1");

	}

	private void recordOperation(Map map, String hide) {
		database.open();
		// Finds the row by path, then rewrites its hide flag, path and timestamp; the database is
		// opened and closed once for the lookup and again for the update.
		long id = database.findId(map.get("name").toString());
		database.close();
		// The pattern gives local time in the device's default time zone, to the second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		database.open();
		database.updateHide(id, hide, map.get("name").toString(), sdf
				.format(new Date()));
		database.close();
	}

	/**
	 * Exact match on the stored path, used to reject adding the same path twice (dialog 0).
	 */
	private static boolean containsFile(List list, String file) {
		Iterator it = list.iterator();
		Map current;
		while (it.hasNext()) {
			current = (Map) it.next();
			if (current.get("name").equals(file)) {
				return true;
			}
		}
		return false;
	}
	private void scanMediaFile(String path) {
		// Per-file scan broadcasts go out only on KitKat and later; broadcastMediaMounted covers
		// the releases below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent();
			mediaScanIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri fileContentUri = Uri.fromFile(new File(path));
			mediaScanIntent.setData(fileContentUri);
			sendBroadcast(mediaScanIntent);
		}
	}

	private void markUnhidden(Map map) {
		map.put("option", false);
		recordOperation(map, "0");
	}

	private static boolean isChildOfListed(List list, String file) {
		Iterator it = list.iterator();
		Map current;
		while (it.hasNext()) {
			current = (Map) it.next();
			// The added "/" makes this a real path-prefix test: with "/sd/a" listed, "/sd/a/b.jpg"
			// matches but "/sd/ab.jpg" does not. Used to reject a file inside a listed directory
			// (dialog 1).
			if (file.startsWith(current.get("name") + "/")) {
				return true;
			}
		}
		return false;
	}

	final void scanMediaRecursive(String path) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			File file = new File(path);
			// Walks a directory depth first and sends one scan broadcast per regular file; a plain
			// file gets a single broadcast.
			if (file.isDirectory()) {
				for (File child : file.listFiles()) {
					if (child.isDirectory())
						scanMediaRecursive(child.getAbsolutePath());
					else
						scanMediaFile(child.getAbsolutePath());
				}
			} else {
				scanMediaFile(file.getAbsolutePath());
			}
		}
	}

	private static boolean hasChildListed(List list, String directory) {
		Iterator it = list.iterator();
		Map current;
		while (it.hasNext()) {
			current = (Map) it.next();
			// Mirror of isChildOfListed: true when some listed path lies under this directory, for
			// example adding "/sd/a" while "/sd/a/b.jpg" is listed (dialog 3).
			if (((String) current.get("name"))
					.startsWith(directory + "/")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Deletes every image, video and audio row whose stored path is this path or lies beneath it,
	 * so a directory takes all rows beneath it. LIKE's wildcards in the path are escaped. Any
	 * failure is ignored and the hide carries on.
	 */
	final void removeFromMediaStore(String path) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The first argument matches the path itself, and the second is a LIKE pattern for
			// everything below it. Backslashes are doubled first so the escapes added for % and _
			// stay single: "/sd/my_dir" gives "/sd/my\_dir/%".
			String[] paths = new String[] { path, path.replace("\\", "\\\\")
					.replace("%", "\\%").replace("_", "\\_") + "/%" };
			try {
				getContentResolver()
						.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								MediaStore.Images.Media.DATA + " = ? OR "
										+ MediaStore.Images.Media.DATA + " LIKE ? ESCAPE '\\'",
								paths);
				getContentResolver()
						.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
								MediaStore.Video.Media.DATA + " = ? OR "
										+ MediaStore.Video.Media.DATA + " LIKE ? ESCAPE '\\'",
								paths);
				getContentResolver()
						.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								MediaStore.Audio.Media.DATA + " = ? OR "
										+ MediaStore.Audio.Media.DATA + " LIKE ? ESCAPE '\\'",
								paths);
			} catch (Exception e) {
			}
		}
	}

	public final void loadFileList() {
		String filepath;
		String realPath;
		File realFile;
		fileList = new ArrayList();
		database.open();
		Cursor cursor = null;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String type = prefs.getString("file_sort",
				getResources().getString(R.string.file_sort_default));
		// file_sort "1" orders by type, "2" by time, and any other value falls back to queryAll;
		// the file_path_display switch selects descending when set, so the default is ascending.
		boolean ascending = !prefs.getBoolean("file_path_display", false);

		if (type.equals("1") && !ascending) {
			cursor = database.queryByTypeDesc();
		} else if ((type.equals("1")) && (ascending)) {
			cursor = database.queryByTypeAsc();
		} else if (type.equals("2") && !ascending) {
			cursor = database.queryByTimeDesc();
		} else if (type.equals("2") && ascending) {
			cursor = database.queryByTimeAsc();
		} else {
			cursor = database.queryAll();
		}
		if (cursor.moveToFirst()) {
			do {
				filepath = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
				String hide = cursor.getString(cursor.getColumnIndexOrThrow("hide"));
				String fileType = cursor.getString(cursor.getColumnIndexOrThrow("type"));
				HashMap item = new HashMap();
				// A row flagged hidden is looked for in the hidden location, then the recovery
				// location, then the sdcard recovery location; the first that exists is used.
				if (hide.equals("1")) {
					realPath = HideUtils.toHiddenPath(filepath);
					if (!new File(realPath).exists()) {
						realPath = HideUtils.toRecoveryPath(filepath);
					}
					if (!new File(realPath).exists()) {
						realPath = HideUtils.toSdcardRecoveryPath(filepath);
					}
				} else {
					realPath = filepath;
				}
				realFile = new File(realPath);
				// Found where the flag points, so the stored flag is shown unchanged.
				if (realFile.exists()) {
					if (realFile.isDirectory()) {
						item.put("icon", R.drawable.folder);
					} else {
						item.put("icon", HideUtils.getFileIcon(
								HideUtils.getFileName(filepath),
								getResources()));
					}
					item.put("name", filepath);
					item.put("option", hide.equals("1"));
					item.put("remove", R.drawable.remove_file);
					fileList.add(item);
				} else {
					// Not found there: a copy at the original path is shown as visible, whatever
					// the stored flag says.
					realFile = new File(filepath);
					if (realFile.exists()) {
						if (realFile.isDirectory()) {
							item.put("icon", R.drawable.folder);
						} else {
							item.put("icon", HideUtils.getFileIcon(
									HideUtils.getFileName(filepath),
									getResources()));
						}
						item.put("name", filepath);
						item.put("option", false);
						item.put("remove", R.drawable.remove_file);
						fileList.add(item);
					} else {
						// Otherwise a copy in any hidden location shows the row as hidden, so a
						// row stored with "0" whose file exists only at its hidden path is listed
						// as hidden.
						realFile = new File(HideUtils.toHiddenPath(filepath));
						if (!realFile.exists()) {
							realFile = new File(
									HideUtils.toRecoveryPath(filepath));
						}
						if (!realFile.exists()) {
							realFile = new File(
									HideUtils.toSdcardRecoveryPath(filepath));
						}
						if (realFile.exists()) {
							if (realFile.isDirectory()) {
								item.put("icon", R.drawable.folder);
							} else {
								item.put("icon",
										HideUtils.getFileIcon(HideUtils
														.getFileName(filepath),
												getResources()));
							}
							item.put("name", filepath);
							item.put("option", true);
							item.put("remove", R.drawable.remove_file);
							fileList.add(item);
						} else {
							// Nothing exists anywhere: the icon falls back to the stored type ("1"
							// is a file, anything else a folder), and any flag but "0" counts as
							// hidden, so the row is still listed.
							if (fileType != null && fileType.equals("1")){
								item.put(
										"icon",
										HideUtils.getFileIcon(HideUtils.getFileName(filepath), getResources()));
							}else{
								item.put("icon",R.drawable.folder);
							}
							item.put("name", filepath);
							if (hide != null && hide.equals("0")) {
								item.put("option", false);
							}else {
								item.put("option", true);
							}
							
							item.put("remove", R.drawable.remove_file);
							fileList.add(item);
						}
					}
				}
			} while (cursor.moveToNext());
		}
		// Cursor and database are closed after the walk; every caller reopens the database when it
		// needs it.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		database.close();
	}

	/**
	 * True only when the path is listed and currently flagged hidden; an unlisted path gives
	 * false.
	 */
	public final boolean isHiddenFile(String file) {
		Iterator it = fileList.iterator();
		Map current;
		while (it.hasNext()) {
			current = (Map) it.next();
			if (current.get("name").equals(file)
					&& (Boolean) current.get("option")) {
				return true;
			}
		}
		return false;
	}

	public final void broadcastMediaMounted() {
		// Sends one whole-storage mount broadcast, only below KitKat, where the per-file scan
		// broadcasts are skipped.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
		}
	}

	public final void saveHiddenList() {
		Iterator it = fileList.iterator();
		Map current;
		StringBuilder data = new StringBuilder();
		// With an empty list nothing is written, so the restore file keeps whatever it held
		// before.
		if (fileList.size() > 0) {
			File hiddenDir = new File(hiddenDirPath);
			File restoreFile = new File(restoreFilePath);
			if (!hiddenDir.exists())
				hiddenDir.mkdir();
			if (!restoreFile.exists())
				try {
					restoreFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			while (it.hasNext()) {
				current = (Map) it.next();
				// Only hidden entries are saved, one original path per line, the format onCreate
				// reads back.
				if ((Boolean) current.get("option"))
					data.append(current.get("name").toString() + "\n");
			}
			try {
				// FileOutputStream truncates the file, so each save replaces the whole list.
				OutputStreamWriter out = new OutputStreamWriter(
						new FileOutputStream(restoreFile));
				out.write(data.toString());
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void updateEmptyView() {
		TextView noFileText = (TextView) findViewById(R.id.noFileText);
		if (fileList.size() == 0) {
			noFileText.setText(getResources().getString(R.string.no_file_text));
			noFileText.setVisibility(View.VISIBLE);
		} else {
			noFileText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 0 returns from DirBrowser, with the picked path in FILE or without one when no
		// path was chosen.
		case 0:
			if (data != null) {
				Bundle bundle = data.getExtras();
				String filepath = bundle.getString("FILE");
				// A value needs a "/" to count as a pick; otherwise only the browser's last
				// directory is kept.
				if (filepath != null && filepath.indexOf("/") >= 0) {
					File realFile = new File(filepath);
					// Both the item and its existing parent must be writable; otherwise dialog 8
					// is shown and nothing is stored.
					if (!realFile.canWrite()) {
						showDialog(8);
						break;
					}
					String parentPath = HideUtils.getParentPath(filepath);
					if (parentPath != null && !parentPath.equals("")) {
						File parent = new File(parentPath);
						if (parent.exists() && !parent.canWrite()) {
							showDialog(8);
							break;
						}
					}
					HashMap item = new HashMap();
					// Stored type is "0" for a directory and "1" for a file, matching the icon
					// fallback in loadFileList.
					String type = "1";
					if (realFile.isDirectory()) {
						item.put("icon", R.drawable.folder);
						type = "0";
					} else {
						item.put(
								"icon",
								HideUtils.getFileIcon(realFile.getName(),
										getResources()));
					}

					if (realFile.getParentFile() != null)
						currentDir = realFile.getParentFile();
					item.put("name", filepath);
					item.put("option", false);
					item.put("remove", R.drawable.remove_file);
					// Overlap checks run in this order: the same path (dialog 0), inside a listed
					// directory (dialog 1), containing a listed path (dialog 3).
					if (containsFile(fileList, filepath))
						showDialog(0);
					else if (isChildOfListed(fileList, filepath))
						showDialog(1);
					else if (hasChildListed(fileList, filepath))
						showDialog(3);
					else {
						database.open();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String fileExtension = HideUtils
								.getFileExtension(filepath);
						String fileName = HideUtils.getFileName(filepath);
						// New entries are stored with flag "0", so they show as visible until
						// hidden.
						database.insert("0", filepath, sdf.format(new Date()),
								type, fileExtension, fileName); // 0=> unhide
						database.close();
						// The list is rebuilt from the database rather than appending the item
						// built above, so the chosen sort order applies.
						loadFileList();
						updateEmptyView();
						fileAdapter.notifyDataSetChanged();
						fileListView.invalidate();
					}
				} else {
					String currentDirPath = bundle.getString("CURRENT_DIR");
					if (currentDirPath != null) {
						File dir = new File(currentDirPath);
						if (dir.exists())
							currentDir = dir;
					}
				}
			}
			break;
		// Request 1 is the settings screen; the list is reloaded so a changed sort preference
		// takes effect.
		case 1:
			loadFileList();
			fileAdapter.notifyDataSetChanged();
			fileListView.invalidate();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Storage is checked before any button is handled, and without it the activity closes.
		if (!HideUtils.isStorageWritable()) {
			Toast.makeText(this,
					getResources().getString(R.string.no_sd_warning),
					Toast.LENGTH_SHORT).show();
			finish();
		} else if (v == addFileButton) {
			Intent intent = new Intent(this, DirBrowser.class);
			if (currentDir != null) {
				intent.putExtra("CURRENT_DIR", currentDir.getAbsolutePath());
			}
			startActivityForResult(intent, 0);
		} else if (v == hideButton) {
			// An empty list shows dialog 4 instead of starting a task.
			if (fileList.size() == 0) {
				showDialog(4);
			} else {
				HideTask hideTask = new HideTask(this, this);
				// The three strings go to HideTask; hide passes "1" as the last one and unhide
				// passes "0".
				hideTask.execute(new String[] { "0", "0", "1" });
			}
		} else if (v == unhideButton) {
			if (fileList.size() == 0) {
				showDialog(4);
			} else {
				HideTask hideTask = new HideTask(this, this);
				hideTask.execute(new String[] { "0", "0", "0" });
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without writable storage the activity closes before any view is set up.
		if (!HideUtils.isStorageWritable()) {
			Toast.makeText(this,
					getResources().getString(R.string.no_sd_warning),
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// requestWindowFeature has to run before content is added to the window, so it comes
			// ahead of initTitleBar.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			initTitleBar();
			setTitles("", getResources().getString(R.string.home_title),
					"add_file");
			addFileButton = (Button) findViewById(R.id.topRightButton);
			addFileButton.setOnClickListener(this);
			hideButton = (Button) findViewById(R.id.hide_button);
			hideButton.setOnClickListener(this);
			unhideButton = (Button) findViewById(R.id.unhide_button);
			unhideButton.setOnClickListener(this);

			// The database must exist before the restore file is read and before loadFileList
			// runs.
			database = new FileDatabase(this);
			File restoreFile = new File(restoreFilePath);
			database.open();
			try {
				// A missing restore file throws FileNotFoundException, an IOException, so the loop
				// is skipped and startup goes on.
				BufferedReader in = new BufferedReader(new InputStreamReader(
						new FileInputStream(restoreFile)));
				String str;
				while ((str = in.readLine()) != null) {
					// Each line is an original path; its hidden copy is looked for in the same
					// three locations loadFileList uses.
					String filepath = HideUtils.toHiddenPath(str);
					File realFile = new File(filepath);
					if (!realFile.exists()) {
						filepath = HideUtils.toRecoveryPath(str);
						realFile = new File(filepath);
					}
					if (!realFile.exists()) {
						filepath = HideUtils.toSdcardRecoveryPath(str);
						realFile = new File(filepath);
					}
					if (realFile.exists()) {
						String fileType = "1";
						if(realFile.isDirectory()){
							fileType = "0";
						}
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String fileExtension = HideUtils.getFileExtension(str);
						String fileName = HideUtils.getFileName(str);
						// A row is added, flagged hidden, only for a path with no id yet, so
						// existing rows keep their state.
						if (database.findId(str) <= 0){
							database.insert("1", str,
									sdf.format(new Date()),fileType, fileExtension, fileName);
						}
					}
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			database.close();
			// loadFileList must run before the adapter is handed fileList.
			loadFileList();
			fileListView = (ListView) findViewById(R.id.fileListView);
			fileAdapter = new FileListAdapter(this, this);
			fileAdapter.setItems(fileList);
			fileListView.setAdapter(fileAdapter);
			updateEmptyView();
			File homeDir = new File(HideUtils.hiderDir);
			if (!homeDir.exists()) {
				homeDir.mkdirs();
			}
			// The nomedia file is created in the hider directory when it is missing.
			File nomedia = new File(HideUtils.nomediaPath);
			if (!nomedia.exists()) {
				try {
					nomedia.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			try {

				String v = prefs
						.getString(
								"file_list_fontsize",
								this.getResources().getString(
										R.string.file_list_fontsize_default));
				// Only parsing and clamping are checked: any failure, such as a non-numeric
				// string, resets the preference to "16".
				HideUtils.clampFontSize(Float.parseFloat(v));
			} catch (Exception e) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("file_list_fontsize", "16");
				editor.commit();
			}
			try {
				String v = prefs
						.getString(
								"browser_list_fontsize",
								this.getResources().getString(
										R.string.browser_list_fontsize_default));
				// Same check for the browser list size, which is reset to "17".
				HideUtils.clampFontSize(Float.parseFloat(v));
			} catch (Exception e) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("browser_list_fontsize", "17");
				editor.commit();
			}

			String password = "";
			try {
				password = prefs.getString("password_true_value", "").trim();
			} catch (Exception e) {
			}

			if (nomedia.exists()) {
				// An empty nomedia file is filled with text, and only then is the password notice
				// (dialog 7) shown, when no password is set; after one successful write it is not
				// shown again.
				if (nomedia.length() <= 0) {
					try {

						OutputStreamWriter out = new OutputStreamWriter(
								new FileOutputStream(nomedia));
						out.write("nomedia");
						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (password == null || password.equals("")) {
						showDialog(7);
					}


				}
			}
			this.findViewById(R.id.adLayout);

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialogs are built by id on the first showDialog call; there is no case 5, and an unknown
		// id returns null.
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(
									R.string.duplicate_file_warning))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(R.string.close,
							new ClearDialog0Listener(this)).create();
			break;
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(
									R.string.included_file_warning))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(R.string.close,
							new ClearDialog1Listener(this)).create();
			break;
		case 2:
			// Dialog 2 is the only one with both OK and cancel; the other dialogs just close.
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(
									R.string.remove_file_warning))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(R.string.ok,
							new ConfirmSelectionListener(this))
					.setNegativeButton(R.string.cancel,
							new CancelDialog2Listener(this)).create();
			break;
		case 3:
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(
									R.string.child_included_warning))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(R.string.close,
							new ClearDialog3Listener(this)).create();
			break;

		case 4:
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources()
									.getString(R.string.no_files_warning))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(R.string.close,
							new ClearDialog4Listener(this)).create();
			break;

		case 6:
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources().getString(
									R.string.remove_hide_file_warning))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(R.string.close,
							new ClearDialog6Listener(this)).create();
			break;
		case 7:
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources()
									.getString(R.string.password_notify))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(R.string.close,
							new ClearDialog7Listener(this)).create();
			break;
		case 8:
			dialog = new AlertDialog.Builder(this)
					.setMessage(
							getResources()
									.getString(R.string.couldnot_hide))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(R.string.close,
							new ClearDialog8Listener(this)).create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.startTracking();
			// A first back press sets exitPending, shows a toast and schedules exitTask; a second
			// press while it is still set finishes and ends the process with System.exit(0).
			if (!exitPending) {
				exitPending = true;
				Toast.makeText(this,
						getResources().getString(R.string.exit_message),
						Toast.LENGTH_SHORT).show();
				if (!exitTimerPaused) {
					exitTimer.schedule(exitTask, 2000);
				}
			} else {
				finish();
				System.exit(0);
			}
		}
		// false is returned for every key, back included.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_setting:
			Intent setting = new Intent(this, Setting.class);
			// Started for result with code 1, so onActivityResult reloads the list on return.
			startActivityForResult(setting, 1);
			break;
		case R.id.menu_help:
			Intent help = new Intent(this, Help.class);
			startActivity(help);
			break;
		case R.id.menu_exit:
			this.finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStart, onRestart and onResume each repeat the storage check, so storage lost while
		// paused closes the activity on return.
		if (!HideUtils.isStorageWritable()) {
			Toast.makeText(this,
					getResources().getString(R.string.no_sd_warning),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!HideUtils.isStorageWritable()) {
			Toast.makeText(this,
					getResources().getString(R.string.no_sd_warning),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!HideUtils.isStorageWritable()) {
			Toast.makeText(this,
					getResources().getString(R.string.no_sd_warning),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
