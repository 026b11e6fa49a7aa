// Stand-in for the Google Mobile Ads SDK, which has no service here: an ad's load error; loads here never fail.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
