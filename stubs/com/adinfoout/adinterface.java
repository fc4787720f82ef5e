package com.adinfoout;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Stand-in for the ad SDK's helper: it shows no ad and does nothing else.
 */
public class adinterface {

	public void setinterface_admobCp(InterstitialAd interstitial, Activity activity) {
	}

	public void setinterface_admobBanner(Activity activity) {
	}
}
