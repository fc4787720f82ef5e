/*
 * Click handler for a row's second image. After checking that storage is writable, it saves the
 * path tagged on the view as Home.lastPath, then shows dialog 6 if Home reports that path hidden
 * and dialog 2 otherwise.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.view.View;
import android.widget.Toast;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;
import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;

final class RemoveClickListener implements View.OnClickListener {
    final FileListAdapter adapter;

    RemoveClickListener(final FileListAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onClick(View v) {
        final boolean isSDWritable = HideUtils.isStorageWritable();

        if (isSDWritable == false) {
            Toast.makeText(adapter.home,
                    adapter.home.getResources().getString(R.string.no_sd_warning),
                    Toast.LENGTH_SHORT).show();

            adapter.home.finish();
        } else {
            // The tag is the entry's name, set by FileListAdapter.getView.
            adapter.home.lastPath = v.getTag().toString();

            if (adapter.home.isHiddenFile(adapter.home.lastPath) == true) {
                adapter.home.showDialog(6);
            } else {
                adapter.home.showDialog(2);
            }
        }
    }
}
