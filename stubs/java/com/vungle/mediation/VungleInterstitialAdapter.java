// Stand-in for the AdMob mediation adapter for Vungle interstitials (no registry serves it).
package com.vungle.mediation;

public class VungleInterstitialAdapter {
}
