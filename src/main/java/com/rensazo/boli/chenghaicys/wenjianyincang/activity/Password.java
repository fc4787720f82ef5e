/*
 * Numeric keypad lock screen. onCreate loads the saved password from the default preferences and
 * connects the ten digit buttons, backspace and help to onClick. Each digit is appended to
 * enteredPassword, and verifyInput opens Home as soon as the entry equals the saved password. The
 * back key clears the entry and sends the user to the launcher, and each lifecycle callback shown
 * closes the activity with a warning when storage is not writable.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rensazo.boli.chenghaicys.wenjianyincang.R;
import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;

public class Password extends Activity implements View.OnClickListener {
	
	//控制键盘按键事件
	private Button zeroButton, oneButton, twoButton, threeButton, fourButton;
	private Button fiveButton, sixButton, sevenButton, eightButton, nineButton;
	private ImageButton helpButton, backspaceButton;
	private TextView passwordDisplay;
	
	
	/**
	 * Holds the digits typed so far. onCreate and the back key reset it to "", and backspace
	 * shortens it.
	 */
	String enteredPassword;	

	
	boolean passwordEnabled;
	/**
	 * Trimmed value of password_true_value. It stays "" if reading the preferences throws.
	 */
	String savedPassword;
	
	/**
	 * Runs after every digit, so a match is found on the exact keystroke. With a saved "1234",
	 * typing 1, 2, 3, 4 opens Home on the fourth press and finishes this screen. Once the entry no
	 * longer matches, for example "125", more digits cannot match, and the user must backspace.
	 */
	private void verifyInput() {
		//检查用户的输入以判断是否还需要继续输入或跳转到Home类
		passwordDisplay.setText(enteredPassword);
		//输入的密码和存储的是否一致？
		if(enteredPassword.equals(savedPassword))
		{
			Intent nextActivity = new Intent(Password.this, Home.class);
			startActivity(nextActivity);
			finish();
		}
	}

	//处理键盘上按钮的逻辑
	@Override
	public void onClick(View v) {
		// Each digit case appends one character and then checks the entry. The help key shows
		// managed dialog 0, which onCreateDialog builds.
		switch (v.getId()) {
		case R.id.n0:
			//处理按钮的动作
			enteredPassword += "0";
			
			verifyInput();
			break;
		case R.id.n1:
			//处理按钮的动作
			enteredPassword += "1";
			verifyInput();
			break;
		case R.id.n2:
			//处理按钮的动作
			enteredPassword += "2";
			verifyInput();
			break;
		case R.id.n3:
			//处理按钮的动作
			enteredPassword += "3";
			verifyInput();
			break;
		case R.id.n4:
			//处理按钮的动作
			enteredPassword += "4";
			
			verifyInput();
			break;
		case R.id.n5:
			//处理按钮的动作
			enteredPassword += "5";
			
			verifyInput();
			break;
		case R.id.n6:
			//处理按钮的动作
			enteredPassword += "6";
			
			verifyInput();
			break;
		case R.id.n7:
			//处理按钮的动作
			enteredPassword += "7";
			
			verifyInput();
			break;
		case R.id.n8:
			//处理按钮的动作
			enteredPassword += "8";
			
			verifyInput();
			break;
		case R.id.n9:
			//处理按钮的动作
			enteredPassword += "9";
			
			verifyInput();
			break;
		case R.id.nhelp:
			//处理按钮的动作
			showDialog(0);
			break;
		case R.id.nbackspace:
			//处理按钮的动作
			//此时，输入的长度必须大于0，否则不显示
			if (enteredPassword.length() > 0){
				// Removes the last character, so "123" becomes "12". Only the display is updated
				// and no match check runs.
				enteredPassword = enteredPassword.substring(0, enteredPassword.length() - 1);
				
				passwordDisplay.setText(enteredPassword);
			
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 // 让应用程序的登录窗口没有标题
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		// requestWindowFeature must run before any content is set, which is why it comes before
		// super.onCreate and setContentView.
		super.onCreate(savedInstanceState);

		// When storage is not writable, the activity finishes before the layout, password fields
		// and listeners are set up.
		if (!HideUtils.isStorageWritable()) {
			   Toast.makeText(this, this.getResources().getString(R.string.no_sd_warning), Toast.LENGTH_SHORT).show();
			   
			   this.finish();
		   } else {     
		
			//指定布局文件
			this.setContentView(R.layout.password_intense);
			enteredPassword = "";

			SharedPreferences optionPrefs = PreferenceManager.getDefaultSharedPreferences(this);      
			passwordEnabled = false;
			savedPassword = "";
			// A value stored under these keys with a different type makes the getter throw. Both
			// keys are then reset to false and "" and committed.
			try { 
				passwordEnabled = optionPrefs.getBoolean("check_password_key", false);		
				savedPassword = (optionPrefs.getString("password_true_value", "")).trim();	
			} catch(Exception e) {
				SharedPreferences.Editor optionPrefsEdit = optionPrefs.edit();	
				optionPrefsEdit.putBoolean("check_password_key",false);
				optionPrefsEdit.putString("password_true_value","");
				//保存属性值
				optionPrefsEdit.commit();	
			}
			
			//取得按钮的ID
			zeroButton = (Button) findViewById(R.id.n0);
			oneButton = (Button) findViewById(R.id.n1);
			twoButton = (Button) findViewById(R.id.n2);
			threeButton = (Button) findViewById(R.id.n3);
			fourButton = (Button) findViewById(R.id.n4);
			fiveButton = (Button) findViewById(R.id.n5);
			sixButton = (Button) findViewById(R.id.n6);	
			sevenButton = (Button) findViewById(R.id.n7);
			eightButton = (Button) findViewById(R.id.n8);
			nineButton = (Button) findViewById(R.id.n9);
			helpButton = (ImageButton) findViewById(R.id.nhelp);
			backspaceButton = (ImageButton) findViewById(R.id.nbackspace);
			
			//得到用户输入框的ID
			passwordDisplay = (TextView)findViewById(R.id.inputPassword);			
			
			//设置按钮的监听器
			zeroButton.setOnClickListener(this);
			oneButton.setOnClickListener(this);
			twoButton.setOnClickListener(this);
			threeButton.setOnClickListener(this);
			fourButton.setOnClickListener(this);
			fiveButton.setOnClickListener(this);
			sixButton.setOnClickListener(this);
			sevenButton.setOnClickListener(this);
			eightButton.setOnClickListener(this);
			nineButton.setOnClickListener(this);
			backspaceButton.setOnClickListener(this);
			helpButton.setOnClickListener(this);
			
			//显示器的初始化值 
			passwordDisplay.setText("");
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {

		// Only id 0 is handled, and any other id returns null.
		Dialog dialog = null;
		//此处只创建1个帮助对话框
		switch (id)
		{
		case 0:
			//创建 一个Dialog
			dialog = new AlertDialog.Builder(this)
							  .setMessage(getResources().getString(R.string.home_title) 
									  		+ " \n\n" 
							  				+ getResources().getString(R.string.help1)	
							  	 )
							  .setIcon(android.R.drawable.ic_dialog_info)
							  .setPositiveButton(R.string.close, new DialogDismissListener(this) )
							  .create();
			break;
		}
		//返回 Dialog
		return dialog;
	}
	
	//监听密码的退出状态和按键的事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		// Back does not finish this screen. It clears the entry, starts the launcher's home screen
		// in a new task and returns true to mark the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//密码输入退出状态
			enteredPassword = "";
			passwordDisplay.setText("");

			//按返回键时回到桌面
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			this.startActivity(i);
			return true;  
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// onStart, onRestart and onResume all repeat the storage check, so the lock screen closes
		// with a warning if storage becomes unwritable while it is in the background.
		if (!HideUtils.isStorageWritable()) {
			   Toast.makeText(this, this.getResources().getString(R.string.no_sd_warning), Toast.LENGTH_SHORT).show();
			   
			   this.finish();
		   } 
	}

	@Override
	protected void onResume() {
		super.onResume();

		getIntent();
		
		if (!HideUtils.isStorageWritable()) {
			   Toast.makeText(this, this.getResources().getString(R.string.no_sd_warning), Toast.LENGTH_SHORT).show();
			   
			   this.finish();
		   } 
	}
		

	@Override
	protected void onStart() {
		super.onStart();
		
		if (!HideUtils.isStorageWritable()) {
			   Toast.makeText(this, this.getResources().getString(R.string.no_sd_warning), Toast.LENGTH_SHORT).show();
			   
			   this.finish();
		   } 
	}
}
