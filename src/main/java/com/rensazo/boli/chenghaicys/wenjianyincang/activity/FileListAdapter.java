/*
 * List adapter that binds each entry of Home's fileList, a list of maps with name, icon, option
 * and remove keys, to a recycled row holding an icon, a label, a toggle and a second image. Each
 * bind reads the font size and path-display preferences, fills the row, and tags the toggle and
 * the image with the entry's name. A toggle click starts a hide or unhide through
 * HideToggleListener, and an image click goes to RemoveClickListener.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;
import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;
import com.rensazo.boli.chenghaicys.wenjianyincang.view.ToggleItemHolder;

import java.util.List;
import java.util.Map;

final class FileListAdapter extends BaseAdapter {
	final Home home;
	private Context context;

	public FileListAdapter(Home home, Context context) {
		this.home = home;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	private List items;
	private LayoutInflater inflater;
	private ToggleItemHolder holder;

	public final void setItems(List items) {
		this.items = items;
	}

	/**
	 * The count comes from home.fileList, the same list getView reads by position.
	 */
	public final int getCount() {
		return home.fileList.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; its child views are cached in a
		// ToggleItemHolder stored as the view tag, so later binds skip findViewById.
		if (convertView == null) {
			holder = new ToggleItemHolder();
			convertView = inflater.inflate(R.layout.hidelist_option, null);

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.hide_icon_option);
			holder.textView = (TextView) convertView
					.findViewById(R.id.hide_name_option);
			holder.toggleButton = (ToggleButton) convertView
					.findViewById(R.id.hide_option_option);
			holder.secondImageView = (ImageView) convertView
					.findViewById(R.id.hide_remove_option);

			convertView.setTag(holder);
		} else {
			holder = (ToggleItemHolder) convertView.getTag();
		}

		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(home);

		float size;

		try {
			final String fs = sp.getString("file_list_fontsize",
					home.getResources().getString(R.string.file_list_fontsize_default));
			// The parsed size is clamped to 10 to 36, so "50" shows at 36 and "4" at 10.
			size = HideUtils.clampFontSize(Float.parseFloat(fs));
		} catch (Exception e) {
			final SharedPreferences.Editor e2 = sp.edit();
			e2.putString("file_list_fontsize", "16");
			e2.commit();
			size = 16;
		}

		if (size == 0) {
			final SharedPreferences.Editor e2 = sp.edit();
			e2.putString("file_list_fontsize", "16");
			e2.commit();
			size = 16;
		}

		holder.textView.setTextSize(size);

		holder.imageView.setBackgroundResource((Integer) (((Map) (home.fileList
				.get(position))).get("icon")));

		// With file_path_display true the full stored name is shown; otherwise only the text after
		// its last slash.
		final boolean isFileName = !sp.getBoolean("file_path_display", false);

		if (isFileName == false) {
			holder.textView.setText((String) (((Map) (home.fileList
					.get(position))).get("name")));
		} else {
			holder.textView.setText(HideUtils
					.getFileName((String) (((Map) (home.fileList
							.get(position))).get("name"))));
		}

		holder.toggleButton.setChecked((Boolean) (((Map) (home.fileList
				.get(position))).get("option")));
		// The toggle and the second image both carry the entry's name as their tag, and
		// RemoveClickListener reads it back from the clicked view.
		holder.toggleButton
				.setTag(((Map) (home.fileList.get(position)))
						.get("name"));

		holder.secondImageView
				.setBackgroundResource((Integer) (((Map) (home.fileList
						.get(position))).get("remove")));
		holder.secondImageView.setTag((((Map) (home.fileList
				.get(position)))).get("name"));

		// Listeners are replaced on every bind, so a recycled row's toggle acts on the position it
		// now shows.
		holder.toggleButton.setOnClickListener(new HideToggleListener(this,
				position));
		holder.secondImageView.setOnClickListener(new RemoveClickListener(this));

		return convertView;
	}
}
