// Stand-in for the Google Mobile Ads SDK, which has no service here: an ad's error.
package com.google.android.gms.ads;

public class AdError {
}
