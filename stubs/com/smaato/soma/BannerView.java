// Stand-in for the ad SDK's banner, which no registry serves: it never loads an ad and shows
// nothing.
package com.smaato.soma;

import android.content.Context;
import android.view.View;

public class BannerView extends View {
    private final AdSettings adSettings = new AdSettings();

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setLocationUpdateEnabled(boolean enabled) {
    }

    public void setAutoReloadFrequency(int seconds) {
    }

    public void asyncLoadNewBanner() {
    }
}
