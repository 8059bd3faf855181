// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry serves: the members the app calls.
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
