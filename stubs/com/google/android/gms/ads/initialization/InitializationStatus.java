// Stand-in for the Google Mobile Ads SDK, which has no service here: the state of its initialisation.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
