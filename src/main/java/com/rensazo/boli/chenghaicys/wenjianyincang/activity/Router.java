/*
 * Launch activity that chooses where the app starts. When storage is writable, it reads the lock
 * settings from the default preferences. It starts Password when the lock is on and a non-blank
 * password is saved, and Home otherwise, finishing itself in both cases. It then requests an
 * interstitial ad through adinterface, and its other lifecycle callbacks close it with a warning
 * when storage is not writable.
 */
package com.rensazo.boli.chenghaicys.wenjianyincang.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.adinfoout.adinterface;
import com.google.android.gms.ads.InterstitialAd;
import com.rensazo.boli.chenghaicys.wenjianyincang.R;
import com.rensazo.boli.chenghaicys.wenjianyincang.util.HideUtils;

public class Router extends Activity {
	
	private InterstitialAd interstitial;
	
	private void setInterstitialAd(){
		//来个全屏广告
		adinterface admob = new adinterface();
		admob.setinterface_admobCp(interstitial,this);
	}
		
	private void setBannerAd(){
		
		adinterface admob = new adinterface();
	    admob.setinterface_admobBanner(this);
	    
		
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);

		if (!HideUtils.isStorageWritable()) {
		   
			   Toast.makeText(this, this.getResources().getString(R.string.no_sd_warning), Toast.LENGTH_SHORT).show();
			   
			   this.finish();
		   } else {     
			    
				SharedPreferences optionPrefs = PreferenceManager.getDefaultSharedPreferences(this);      
				boolean passwordEnabled = false;
				String savedPassword = "";
				// A stored value of the wrong type throws here. Both keys are then reset and
				// committed, and the defaults false and "" send the user to Home.
				try {
					passwordEnabled = optionPrefs.getBoolean("check_password_key", false);		
					savedPassword = optionPrefs.getString("password_true_value", "").trim();	
				} catch(Exception e) {
					SharedPreferences.Editor optionPrefsEdit = optionPrefs.edit();	
					optionPrefsEdit.putBoolean("check_password_key",false);
					optionPrefsEdit.putString("password_true_value","");
					//保存属性值
					optionPrefsEdit.commit();	
				}
				
				//如果密码锁定状态没有被设置，就跳转到Home
			    
				if (passwordEnabled && savedPassword != null && !savedPassword.equals("")) {		 
					Intent nextActivity = new Intent(Router.this, Password.class);		
					startActivity(nextActivity);
					finish();
				}
				else {
					Intent nextActivity = new Intent(Router.this, Home.class);		
					startActivity(nextActivity);
					finish();
				}
				
		   }
		// This also runs after finish() has been requested, and on the path where storage is not
		// writable, because finish does not end onCreate early.
		setInterstitialAd();
		
	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// onRestart, onResume and onStart repeat the storage check so the router closes with a
		// warning whenever storage is not writable.
		if (!HideUtils.isStorageWritable()) {
			   Toast.makeText(this, this.getResources().getString(R.string.no_sd_warning), Toast.LENGTH_SHORT).show();
			   
			   this.finish();
		   } 
	}

	@Override
	protected void onResume() {
		super.onResume();
		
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
