// Stand-in for the AppLovin SDK (old API with native ads, no registry serves it): AppLovinAd.
package com.applovin.sdk;

public interface AppLovinAd {
}
