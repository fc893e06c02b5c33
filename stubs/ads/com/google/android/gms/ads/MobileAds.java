// Stand-in for the Google Mobile Ads SDK (stubs/ads): no ads and no network. It holds only what
// AndroidLauncher calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
