// Stand-in for the ad SDK's ad settings, which no registry serves: no ad is loaded, so nothing
// reads them.
package com.smaato.soma;

public class AdSettings {
    public void setPublisherId(long publisherId) {
    }

    public void setAdspaceId(long adspaceId) {
    }

    public void setAdDimension(AdDimension adDimension) {
    }

    public void setAdType(AdType adType) {
    }
}
