// Stand-in for the ad SDK's ad types, which no registry serves.
package com.smaato.soma;

public enum AdType {
    IMAGE
}
