/*
 * Base activity whose content is a TitleBar, with the clicks of its top and embedded title buttons
 * sent to this activity's onClick, which does nothing here so subclasses override it. Subclasses
 * must call initTitleBar before setTitles has any effect.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public abstract class BaseActivity extends Activity implements View.OnClickListener{
	
	protected TitleBar titleBar;
	
	protected final void setTitles(String leftTitle, String centerTitle, String rightTitle){
		// Before initTitleBar runs, titleBar is null and the call is silently ignored.
		if(titleBar!=null)
			titleBar.setTitles(leftTitle, centerTitle, rightTitle);
	}
	
	protected final void initTitleBar(){
		titleBar = new TitleBar(this);
		setContentView(titleBar);
		
		// 设置顶端左右按钮
		titleBar.topLeftButton.setOnClickListener(this);
		titleBar.topRightButton.setOnClickListener(this);

		// 设置顶端嵌入按钮title text embeded buttons
		titleBar.leftTitleButton.setOnClickListener(this);
		titleBar.middleTitleButton.setOnClickListener(this);
		titleBar.rightTitleButton.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
	}
	
	
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

}
