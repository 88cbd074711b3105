// Stand-in for Google Mobile Ads' interstitial: no ad network is reached; every load brings a
// placeholder ad. The user's click and close reach the game's listener through getAdListener().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener mAdListener; // the listener that the game registered

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public AdListener getAdListener() {
        return mAdListener;
    }

    /**
     * Every load succeeds on the next main-looper turn here, while the real SDK fetches over the
     * network and may fail.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mAdListener.onAdLoaded();
            }
        });
    }

    public void show() {
        mAdListener.onAdOpened();
    }
}
