// Stand-in for the Google Mobile Ads banner, which this app cannot reach here: a plain view that
// takes no room and shows no ad. Only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Asks for no ad: there is no ad service behind this stand-in. */
    public void loadAd(AdRequest request) {
    }
}
