// Stand-in for the AdMob mediation adapter for AppLovin (no registry serves it).
package com.applovin.mediation;

public class ApplovinAdapter {
}
