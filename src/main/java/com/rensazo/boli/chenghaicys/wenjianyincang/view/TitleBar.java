/*
 * Builds a whole screen: the titlebar layout pinned to the top and the home layout filling the
 * space below it. The constructor then looks up the title buttons, title text and embedded-buttons
 * layout, and stores them in public fields for callers such as BaseActivity to wire up. setTitles
 * changes only the top row and always hides the embedded buttons.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;

/**
 * 顶部标题栏
 */
public final class TitleBar extends RelativeLayout {
	public Button topLeftButton;
	public Button topRightButton;
	public TextView topTitleText;
	public LinearLayout topTitleEmbededButtonsLayout;
	
	/**
	 * 嵌入在标题栏中的按钮
	 */
	public Button leftTitleButton;
	public Button middleTitleButton;
	public Button rightTitleButton;
	
	
	public TitleBar(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载标题栏
		View titleBarView = inflater.inflate(R.layout.titlebar, null);
		// The height comes from an integer resource and is used as raw pixels, because
		// LayoutParams sizes are pixels.
		RelativeLayout.LayoutParams params_top_title = new LayoutParams(LayoutParams.FILL_PARENT, getResources().getInteger(R.integer.ftitle_height));
		params_top_title.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(titleBarView, params_top_title);
		
		
		//加载主体内容
		View home = inflater.inflate(R.layout.home, null);
		RelativeLayout.LayoutParams params_content = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// RelativeLayout rules only match sibling views, so this works only if the inflated
		// titlebar view carries the id topTitleBar; otherwise home is laid out from the top and
		// overlaps it.
		params_content.addRule(RelativeLayout.BELOW, R.id.topTitleBar);
		addView(home,params_content);
		
		// findViewById searches both inflated children, so these ids must be unique across the
		// titlebar and home layouts; an id that is not found leaves its field null.
		topLeftButton = (Button)findViewById(R.id.topLeftButton);
		topRightButton = (Button)findViewById(R.id.topRightButton);
		topTitleText = (TextView)findViewById(R.id.topTitleText);
		topTitleEmbededButtonsLayout = (LinearLayout)findViewById(R.id.topTitleEmbededButtonsLayout);
		leftTitleButton = (Button)findViewById(R.id.leftTitleButton);
		middleTitleButton = (Button)findViewById(R.id.middleTitleButton);
		rightTitleButton = (Button)findViewById(R.id.rightTitleButton);
	}
	
	
	
	public final void setTitles(String leftTitle, String centerTitle, String rightTitle){
		// Any call here hides the embedded buttons, and nothing in this class shows them again.
		topTitleEmbededButtonsLayout.setVisibility(View.GONE);
		Resources res = this.getResources();
		// A null or empty title hides the button; a later call with a title shows it again.
		if(TextUtils.isEmpty(leftTitle)){
			topLeftButton.setVisibility(View.GONE);
		}else{
			topLeftButton.setVisibility(View.VISIBLE);
			topLeftButton.setBackgroundDrawable(res.getDrawable(R.drawable.title_button));
			topLeftButton.setText(leftTitle);
		}
		
		// An empty center title keeps the text from the previous call instead of clearing it.
		if(!TextUtils.isEmpty(centerTitle)){
			topTitleText.setText(centerTitle, TextView.BufferType.SPANNABLE);
		}
		
		if(TextUtils.isEmpty(rightTitle)){
			topRightButton.setVisibility(View.GONE);
		}else{
			topRightButton.setVisibility(View.VISIBLE);
			// "add_file", in any letter case, shows the open2 image without setting text, so text
			// from an earlier call stays on the button.
			if(rightTitle.equalsIgnoreCase("add_file")){
				topRightButton.setBackgroundDrawable(res.getDrawable(R.drawable.open2));
			}else{
				topRightButton.setBackgroundDrawable(res.getDrawable(R.drawable.title_button));
				topRightButton.setText(rightTitle);
			}
		}
	}

}
