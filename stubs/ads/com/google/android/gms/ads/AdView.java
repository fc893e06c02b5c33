// Stand-in for the Google Mobile Ads SDK (stubs/ads): a banner View that shows no ad and uses no
// network. A load succeeds at once and reports onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;
    private int loadCount;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** How many banners were asked for. */
    public int getLoadCount() {
        return loadCount;
    }

    public void loadAd(AdRequest request) {
        loadCount++;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
