// Stand-in for the ad SDK's ad sizes, which no registry serves.
package com.smaato.soma;

public enum AdDimension {
    DEFAULT, INTERSTITIAL
}
