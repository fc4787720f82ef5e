/*
 * List adapter that DirBrowser fills through setItems with maps holding "icon", "name" and
 * "option" values. getView binds each map to a recycled row of the dirlist layout, applies the
 * font size read from the default preferences, and stores the entry's full path in the option
 * icon's content description for DirIconClickListener. getItem and getItemId return only
 * placeholder values, so rows are read by position from the caller's own list, as
 * DirItemClickListener does with browser.entries.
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

import com.rensazo.boli.chenghaicys.wenjianyincang.R;
import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;
import com.rensazo.boli.chenghaicys.wenjianyincang.view.ListItemHolder;

import java.util.List;
import java.util.Map;

//适配器
final class DirListAdapter extends BaseAdapter {

    final DirBrowser browser;
	private LayoutInflater inflater;
	//保存上下文，即应用程序环境
	private Context context;
	/**
	 * Only setItems assigns this list, and getCount reads its size, so setItems must run before
	 * the list is displayed.
	 */
	private List items;
	
	public DirListAdapter(DirBrowser dirbrowser, Context context) {
		browser = dirbrowser;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public final void setItems(List list) {
		items = list;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder listHolder;

		// A new row is inflated only when no recycled view is passed in. Its child views are
		// looked up once and kept in a ListItemHolder tag for later reuse.
		if (convertView == null) {
			listHolder = new ListItemHolder();
			convertView = inflater.inflate(R.layout.dirlist, null);
			//分别获取listHolder中的每个ImageView、TextView、ImageView对象
			listHolder.imageView = (ImageView)convertView.findViewById(R.id.dir_icon);
			listHolder.textView = (TextView)convertView.findViewById(R.id.dir_name);
			listHolder.secondImageView = (ImageView) convertView.findViewById(R.id.dir_option);
			convertView.setTag(listHolder);
		} else {
			listHolder = (ListItemHolder) convertView.getTag();
		}
		
		//如果读取用户选择的字体大小时遇到异常，则在偏好存储器中重置偏好设定，
		//并将字体大小设置为默认值
		float fontSize;	
		SharedPreferences browserPrefs = PreferenceManager.getDefaultSharedPreferences(browser);     
		try {
			// A stored value that cannot be parsed, for example "abc", throws
			// NumberFormatException. The catch below then rewrites the preference to "17" and uses
			// 17.
			fontSize = Float.parseFloat(browserPrefs.getString("browser_list_fontsize", browser.getResources()
					.getString(R.string.browser_list_fontsize_default)));
			fontSize = HideUtils.clampFontSize(fontSize);
		} catch(Exception e) {
			SharedPreferences.Editor optionPrefsEdit = browserPrefs.edit();
			optionPrefsEdit.putString("browser_list_fontsize","17");
			//保存属性值
			optionPrefsEdit.commit();
			fontSize = 17.0f;
		} 
		
		// A size that is still 0 after clamping is also replaced by 17 and saved, so the row never
		// gets a zero text size.
		if (fontSize == 0) {//也用于添加默认值
			SharedPreferences.Editor optionPrefsEdit = browserPrefs.edit();
			optionPrefsEdit.putString("browser_list_fontsize","17");
			//保存属性值
			optionPrefsEdit.commit();
			fontSize = 17.0f;
		}
		
		listHolder.textView.setTextSize(fontSize);

		listHolder.imageView.setBackgroundResource((Integer) ((Map) items
				.get(position)).get("icon"));
		listHolder.textView.setText((String) ((Map) items.get(position))
				.get("name"));
		listHolder.secondImageView.setBackgroundResource((Integer) ((Map) items
				.get(position)).get("option"));

		String dirPath = browser.currentDir.getAbsolutePath();
		//如果当前目录不是根目录，则创建包括文件名在内的完整的绝对路径
		if (!dirPath.equals("/")) {//不等于
			// The "/" is appended only when the directory is not the root, which avoids a double
			// slash. For example, "/sdcard" gives "/sdcard/name" and "/" gives "/name".
			dirPath = dirPath + "/";
		}
		//在选项图标的内容描述中保存文件的完整路径，点击该图标时取出并作为结果返回
		listHolder.secondImageView.setContentDescription(dirPath
				+ ((Map) items.get(position)).get("name"));
		// A new listener is set on every getView call and replaces the one left on a recycled row,
		// so a click always uses the current path.
		listHolder.secondImageView.setOnClickListener(new DirIconClickListener(this));
		return convertView;

	}
	
}
