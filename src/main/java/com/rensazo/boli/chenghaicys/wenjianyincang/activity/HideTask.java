/*
 * Background job that hides or unhides files while a spinner blocks the screen. The String array
 * given to execute picks the mode: one row of home.fileList by index, or every row at once.
 * doInBackground makes the moves through HideUtils, records the new state via Home.applyHideState
 * and returns a message. onPostExecute then closes the spinner, refreshes the list, shows the
 * message and calls Home's saveHiddenList and broadcastMediaMounted.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;
import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;

import java.util.Map;

final class HideTask extends AsyncTask {
    final Home home;
    ProgressDialog dialog;

    /**
     * The spinner cannot be cancelled and is shown as soon as the task is built, before execute;
     * it stays until onPostExecute dismisses it.
     */
    public HideTask(final Home home, Context context) {
        this.home = home;
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(home.getResources().getString(R.string.hide_progress));
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    protected final Object doInBackground(Object... params) {
        // Expects three strings: the mode ("1" for a single row), the row index, and for bulk mode
        // a flag where "1" means hide.
        final String[] ss = (String[])params;
        String cleanMsg = "";

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(home);
        final boolean isFileName = !sp.getBoolean("file_path_display", false);

        if (ss[0].equals("1")) {
            final Map<String, Object> m = (Map)home.fileList.get(Integer.parseInt(ss[1]));

            // An entry whose option is true is treated as hidden and restored. Each of the four
            // sources is tried in turn (the path, its hidden sibling, the /sdcard recovery path,
            // the storage-root recovery path), and then emptied recovery folders are pruned.
            if ((Boolean)m.get("option")) {
                HideUtils.moveToVisiblePath(m.get("name").toString(), true, 1);
                HideUtils.moveToVisiblePath(m.get("name").toString(), true, 2);
                HideUtils.moveToVisiblePath(m.get("name").toString(), true, 3);
                HideUtils.moveToVisiblePath(m.get("name").toString(), true, 4);

                HideUtils.removeEmptyDirs(m.get("name").toString());

                // With file_path_display true the message names the full path; otherwise it names
                // just the file name.
                if (isFileName == false) {
                    cleanMsg = m.get("name").toString() + home.getResources().getString(R.string.unhide_single_file_done_message);
                } else {
                    cleanMsg = HideUtils.getFileName(m.get("name").toString()) + home.getResources().getString(R.string.unhide_single_file_done_message);
                }
            } else {
                HideUtils.hideFile(m.get("name").toString());

                if (isFileName == false) {
                    cleanMsg = m.get("name").toString() + home.getResources().getString(R.string.hide_single_file_done_message);
                } else {
                    cleanMsg = HideUtils.getFileName(m.get("name").toString()) + home.getResources().getString(R.string.hide_single_file_done_message);
                }
            }
        } else {
            // Bulk mode, e.g. {"0", "", "1"}: "1" hides every entry whose option is false, and any
            // other value restores every entry whose option is true.
            if (ss[2].equals("1")) {
                HideUtils.hideUnchecked(home.fileList);

                cleanMsg = home.getResources().getString(R.string.hide_all_files_done_message);
            } else {
                HideUtils.unhideChecked(home.fileList);

                cleanMsg = home.getResources().getString(R.string.unhide_all_files_done_message);
            }
        }

        // This runs after the moves and records each moved item's new hide state in fileList and
        // the database before the adapter refreshes.
        Home.applyHideState(home, ss[0], ss[1], ss[2], home.fileList);

        publishProgress(100);

        return cleanMsg;
    }

    protected final void onCancelled() {
        super.onCancelled();
    }

    /**
     * Runs on the UI thread after the moves, so the adapter refresh sees the state that
     * applyHideState recorded.
     */
    protected final void onPostExecute(Object result) {
        final String cleanMsg = (String)result;

        dialog.dismiss();

        home.fileAdapter.notifyDataSetChanged();

        Toast.makeText(home, cleanMsg, Toast.LENGTH_SHORT).show();

        home.saveHiddenList();

        home.broadcastMediaMounted();
    }

    protected final void onPreExecute() {
    }

    protected final void onProgressUpdate(Object... values) {
    }
}
