// Stand-in for the MoPub SDK (old API, no registry serves it): UrlHandler.
package com.mopub.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a click-through URL in the browser.
 */
public class UrlHandler {
    private UrlHandler() {
    }

    public void handleUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static class Builder {
        public Builder withSupportedUrlActions(UrlAction... actions) {
            return this;
        }

        public UrlHandler build() {
            return new UrlHandler();
        }
    }
}
