// Stand-in for the AppLovin SDK (old API with native ads, no registry serves it): AppLovinSdkUtils.
package com.applovin.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

public class AppLovinSdkUtils {
    public static void safePopulateImageView(ImageView imageView, Uri uri, int maxSizePx) {
        if (uri != null && !TextUtils.isEmpty(uri.getPath()))
            imageView.setImageURI(uri);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
