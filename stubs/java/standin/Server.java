// Stand-in for the servers that the ad and billing SDK stand-ins talk to (no network is reached).
package standin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers on the main looper: a load with what was asked while the device is online when asked,
 * with no fill while it is offline.
 */
public final class Server {
    public static final String HEADLINE = "Test ad";

    private Server() {
    }

    public static void load(Context context, Runnable fill, Runnable noFill) {
        post(isOnline(context) ? fill : noFill);
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** A plain picture for an ad, its colour taken from what it shows. */
    public static Drawable picture(String of) {
        return new ColorDrawable(0xff000000 | (of.hashCode() & 0x7f7f7f));
    }
}
