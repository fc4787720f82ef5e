/*
 * Click handler for a row's toggle. It starts a single-row HideTask for its position or, when no
 * test file can be created on storage, shows a warning and closes Home.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.view.View;
import android.widget.Toast;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;
import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;

final class HideToggleListener implements View.OnClickListener {
    final FileListAdapter adapter;
    private final int position;

    HideToggleListener(final FileListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {
        final boolean isSDWritable = HideUtils.isStorageWritable();

        if (isSDWritable == false) {
            Toast.makeText(adapter.home,
                    adapter.home.getResources().getString(R.string.no_sd_warning),
                    Toast.LENGTH_SHORT).show();

            adapter.home.finish();
        } else {
            adapter.home.lastEventTime = System.currentTimeMillis();

            // {"1", position, ""} selects HideTask's single-row mode; doInBackground does not read
            // the third value in that mode.
            new HideTask(adapter.home, adapter.home).execute(new String[]{"1", position + "", ""});

            adapter.home.fileListView.postInvalidate();
        }
    }
}
