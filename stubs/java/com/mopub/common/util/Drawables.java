// Stand-in for the MoPub SDK (old API, no registry serves it): util.Drawables.
package com.mopub.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import standin.Server;

public enum Drawables {
    NATIVE_PRIVACY_INFORMATION_ICON;

    public Drawable createDrawable(Context context) {
        return Server.picture(name());
    }
}
