// Stand-in for the ad SDK's interstitial, which no registry serves: no ad ever loads, so a load
// tells the listener that it failed, and there is never anything to show.
package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.AdSettings;

public class Interstitial {
    private final AdSettings adSettings = new AdSettings();
    private InterstitialAdListener listener;

    public Interstitial(Context context) {
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void asyncLoadNewBanner() {
        if (listener != null) {
            listener.onFailedToLoadAd();
        }
    }

    public void show() {
    }
}
