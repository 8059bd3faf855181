// Stand-in for the MoPub SDK (old API, no registry serves it): volley.toolbox.ImageLoader.
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.mopub.volley.VolleyError;

import standin.Server;

/**
 * Loads pictures of local (file) URLs; no network is reached, so other URLs fail.
 */
public class ImageLoader {
    public interface ImageListener {
        void onResponse(ImageContainer container, boolean isImmediate);

        void onErrorResponse(VolleyError error);
    }

    public static class ImageContainer {
        private final Bitmap mBitmap;

        ImageContainer(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    public void get(String url, ImageListener listener) {
        Uri uri = Uri.parse(url);
        Bitmap bitmap = "file".equals(uri.getScheme()) ? BitmapFactory.decodeFile(uri.getPath()) : null;
        Server.post(() -> {
            if (bitmap != null)
                listener.onResponse(new ImageContainer(bitmap), false);
            else
                listener.onErrorResponse(new VolleyError("no picture at " + url));
        });
    }
}
