package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's interstitial ad: Router only holds a reference to one.
 */
public class InterstitialAd {
}
