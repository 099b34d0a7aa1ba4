// Stand-in for Google Mobile Ads' AdRequest: an empty request (ConsentSDK.getAdRequest makes them).
package com.google.android.gms.ads;

public class AdRequest {}
