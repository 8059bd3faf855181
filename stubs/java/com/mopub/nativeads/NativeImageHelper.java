// Stand-in for the MoPub SDK (old API, no registry serves it): nativeads.NativeImageHelper.
package com.mopub.nativeads;

import android.widget.ImageView;

import com.mopub.network.Networking;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader;

public class NativeImageHelper {
    /**
     * Unlike MoPub's helper, this stub does not check for a null ImageView, so a null ImageView
     * throws here.
     */
    public static void loadImageView(String url, final ImageView imageView) {
        imageView.setImageDrawable(null);
        if (url == null)
            return;
        Networking.getImageLoader(imageView.getContext()).get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                imageView.setImageBitmap(container.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
