/*
 * Dialog button listener that keeps a reference to Home and, whatever button index it receives,
 * removes Home's managed dialog 7, so the next showDialog(7) builds a new one.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.content.DialogInterface;

//对话框按钮监听器：点击后清除 7 号对话框
final class ClearDialog7Listener implements DialogInterface.OnClickListener
{
	//用于保存封装了监听器的活动类
	final Home home;
	ClearDialog7Listener(Home home1)
	{
		//就可以直接引用封装了监听器的活动类
		home = home1;
	}
	@Override
    //实现来自接口类的方法
	public final void onClick(DialogInterface dialog, int which)
	{
		//清除当前对话框
        home.removeDialog(7);
	}
}
