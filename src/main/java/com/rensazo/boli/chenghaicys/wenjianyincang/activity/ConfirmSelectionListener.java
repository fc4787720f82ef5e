/*
 * Button listener for Home's dialog 2. When Home's lastPath is set, it looks for a fileList entry
 * whose name equals that path, deletes the path through Home's database, reloads the list and
 * refreshes the adapter and the empty view. It then removes dialog 2 in every case.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.content.DialogInterface;

import java.util.Iterator;
import java.util.Map;

//2 号对话框的按钮监听器：若 lastPath 在文件列表中，则处理该项并刷新列表
final class ConfirmSelectionListener implements DialogInterface.OnClickListener
{
	//用于保存封装了监听器的活动类
	final Home home;
	ConfirmSelectionListener(Home home1)
	{
		//就可以直接引用封装了监听器的活动类
		home = home1;
	}
	@Override
	//实现来自接口类的方法
	public final void onClick(DialogInterface dialog, int which)
	{   //lastPath 不为空且不为字符串“”
		if (home.lastPath != null && !home.lastPath.equals(""))
		{
			//判断 lastPath 是否在文件列表里
			for (Iterator iter = home.fileList.iterator(); iter.hasNext();)
			{
				//遍历文件列表
				Map map = (Map) iter.next();
			
				// Entries are matched by their "name" key, and an entry without that key would
				// throw a NullPointerException here.
				if (map.get("name").equals(home.lastPath))
				{
					// The database is opened, used for the delete and closed around this one path.
					// The break then stops the loop at the first match.
					home.database.open();
					home.database.delete(home.lastPath);
					home.database.close();
					home.loadFileList();
					//更新适配器的状态
					home.fileAdapter.notifyDataSetChanged();
					//更新空视图
					home.updateEmptyView();
					
					
					break;
				}	
			}
		}
		//无论如何都清除 2 号对话框
		home.removeDialog(2);

	}
}
