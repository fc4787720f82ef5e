/*
 * Item click handler for DirBrowser's list. When storage is writable, a click on the entry whose
 * name is the up-one-level string moves to the parent directory. Any other entry is resolved
 * against the browser's currentDir and passed to navigateTo. When storage is not writable, it
 * shows a warning and closes the browser.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;
import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;

import java.io.File;
import java.util.Map;

//列表：当某个含有文件或目录的列表项被点击时采取的反应
final class DirItemClickListener implements AdapterView.OnItemClickListener
{

	final DirBrowser browser;
	
	DirItemClickListener(DirBrowser dirbrowser)
	{
		browser = dirbrowser;
	}
	
	//监听器的 OnItemClick 事件
	//当任何一个列表项被点击时，该方法就会被调用，其中，parent参数用于
	//确定已被点击的列表项所在的父列表，view参数被用来确定被点击的列表项
	//position参数被用来确定被点击的列表项在列表中的位置，id是该列表项
	//的行 ID
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (!HideUtils.isStorageWritable()) {
			   
			   Toast.makeText(browser, browser.getResources().getString(R.string.no_sd_warning), Toast.LENGTH_SHORT).show();
			   
			   browser.finish();
		   } else {     
			 //点击列表中的“上一级”项，切换至当前目录的上一级目录
			if (((String) ((Map) browser.entries.get(position)).get("name")).equals
					(browser.getString(R.string.up_one_level)))
			DirBrowser.upOneLevel(browser);
			else
			{
				//切换至被点击列表项对应的目录
				//由browser.currentDir.getAbsolutePath()及
				//((Map) browser.entries.get(position)).get("name")
				//两个字符串构建一个目标文件，浏览该文件
				File clickedFile = new File(browser.currentDir.getAbsolutePath()
						+ "/" + ((Map) browser.entries.get(position)).get("name")); 
				// The path joins currentDir and the entry name with "/". When currentDir is the
				// root "/", this gives "//name", which File reduces to "/name".
				browser.navigateTo(clickedFile);
			}
		   }
	}
}
