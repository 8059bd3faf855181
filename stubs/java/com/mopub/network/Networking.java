// Stand-in for the MoPub SDK (old API, no registry serves it): network.Networking.
package com.mopub.network;

import android.content.Context;

import com.mopub.volley.toolbox.ImageLoader;

public class Networking {
    public static ImageLoader getImageLoader(Context context) {
        return new ImageLoader();
    }
}
