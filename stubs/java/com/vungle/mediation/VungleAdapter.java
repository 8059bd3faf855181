// Stand-in for the AdMob mediation adapter for Vungle rewarded video (no registry serves it).
package com.vungle.mediation;

public class VungleAdapter {
}
