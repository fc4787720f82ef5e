/*
 * Dialog button listener that keeps the Home activity it is given and, on any click, removes
 * Home's managed dialog 2, so that showDialog(2) builds it again next time.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.content.DialogInterface;

//对话框按钮监听器：点击后清除 2 号对话框
final class CancelDialog2Listener implements DialogInterface.OnClickListener
{
	//用于保存封装了监听器的活动类
	final Home home;
	CancelDialog2Listener(Home home1)
	{
		//就可以直接引用封装了监听器的活动类
		home = home1;
	}
	@Override
	//实现来自接口类的方法
	public final void onClick(DialogInterface dialog, int which)
	{
		home.removeDialog(2);
	}
}
