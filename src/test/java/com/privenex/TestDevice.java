package com.privenex;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device around the app in a Robolectric run: files on external storage, granted
 * permissions, free space, and the activities the app starts, each started like Android would,
 * the newest one in front.
 */
public class TestDevice {
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** RxJava's timers run on the emulated clock: settle moves them on with the main looper. */
    private final TestScheduler mTimers = new TestScheduler();
    private final java.util.Set<ActivityController<? extends Activity>> mStopped = new java.util.HashSet<>();
    /** The request code of each activity started for a result. */
    private final java.util.Map<Activity, Integer> mRequestCodes = new java.util.HashMap<>();

    /** With the device's media store, which indexes the files of the external storage. */
    public TestDevice() {
        // this test's own storage folder, even where a background thread of the last test asked for it after the reset
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("external-cache"));
        RxJavaHooks.setOnComputationScheduler(scheduler -> mTimers);
        try {
            com.privenex.advertisement.AdTestHelper.reset();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(com.android.providers.media.MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** A user who bought the ad-free product: no ad rows, banners, exit ads or interstitials. */
    public static void noAds() {
        com.privenex.util.PreferencesUtil.setAppPreferencesBool(app(), "PURCHASE_PREF", "IS_PURCHASE_AD_FREE", true);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static File storageRoot() {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        return root;
    }

    /** Copies a file or folder tree into the external storage root. */
    public static void copyIntoStorage(File source) throws IOException {
        copy(source, new File(storageRoot(), source.getName()));
    }

    private static void copy(File source, File dest) throws IOException {
        if (source.isDirectory()) {
            dest.mkdirs();
            File[] children = source.listFiles();
            if (children != null)
                for (File child : children)
                    copy(child, new File(dest, child.getName()));
        } else {
            Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            dest.setLastModified(source.lastModified());
        }
    }

    /** The permissions the manifest asks for, granted (a user who taps Allow). */
    public static void grantManifestPermissions() throws PackageManager.NameNotFoundException {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null)
            shadowOf(app()).grantPermissions(info.requestedPermissions);
    }

    /**
     * Answers the activity's last permission request as the system dialog would: allowed or
     * denied (with "don't ask again" when askAgain is false).
     */
    public static void answerPermissionRequest(Activity activity, boolean allow, boolean askAgain) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (allow)
                shadowOf(app()).grantPermissions(request.requestedPermissions[i]);
            else
                shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[i], askAgain);
        }
        try {
            java.lang.reflect.Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            pending.setAccessible(true);
            pending.setBoolean(activity, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The free space of the storage as the host's disk has it. */
    public static void setFreeSpace(long freeBytes) {
        long blockSize = 4096;
        long blocks = Math.max(freeBytes / blockSize, 1) * 2;
        ShadowStatFs.registerStats(storageRoot(), (int) Math.min(blocks, Integer.MAX_VALUE),
                (int) Math.min(freeBytes / blockSize, Integer.MAX_VALUE), (int) Math.min(freeBytes / blockSize, Integer.MAX_VALUE));
    }

    /** Starts the activity of the intent and every activity it starts in turn. */
    public Activity start(Intent intent) {
        launch(intent);
        settle(300);
        return front();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            if (component == null)
                component = intent.resolveActivity(app().getPackageManager());
            if (component == null || !component.getPackageName().equals(app().getPackageName()))
                return;
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            Activity previous = front();
            ActivityController<? extends Activity> covered = previous != null && !previous.isFinishing() ? controllersOf(previous) : null;
            if (covered != null)
                mStopped.add(covered.pause());
            controller.setup();
            controllers.add(controller);
            if (covered != null)
                covered.stop();
        } catch (ClassNotFoundException e) {
            // an activity of another app (browser, chooser): nothing to run here
        }
    }

    private ActivityController<? extends Activity> controllersOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers)
            if (controller.get() == activity)
                return controller;
        return null;
    }

    /** The newest activity that has not finished. */
    public Activity front() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing())
                return activity;
        }
        return null;
    }

    /**
     * Runs the main looper for the time given (in 50 ms steps of the emulated clock, letting
     * background threads run between steps), starting what the app starts and destroying what
     * finishes (the one below comes back to the front before the finished one stops, as on Android).
     */
    public void settle(long millis) {
        for (long step = 0; step <= millis / 50; step++) {
            mTimers.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            drawFrame();
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                Activity caller = front();
                boolean own = next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName());
                ShadowActivity.IntentForResult forResult = caller != null && own ? shadowOf(caller).getNextStartedActivityForResult() : null;
                launch(next);
                if (forResult != null && forResult.requestCode >= 0 && front() != caller)
                    mRequestCodes.put(front(), forResult.requestCode);
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    controller.pause();
                    Activity front = front();
                    ActivityController<? extends Activity> below = front != null ? controllersOf(front) : null;
                    Integer requestCode = mRequestCodes.remove(controller.get());
                    if (below != null && mStopped.remove(below)) {
                        below.restart();
                        if (requestCode != null)
                            shadowOf(front).callOnActivityResult(requestCode, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
                        below.resume();
                    }
                    controller.stop().destroy();
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the front window as the display would, which moves on scrolls and drawer slides. */
    private void drawFrame() {
        Activity front = front();
        if (front == null)
            return;
        View root = front.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            if (mFrame == null || mFrame.getWidth() != root.getWidth() || mFrame.getHeight() != root.getHeight())
                mFrame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(mFrame));
        }
    }

    private Bitmap mFrame;

    /** The visible views of the activity's window: class, id name and text, indented by depth. */
    public static String dumpViews(Activity activity) {
        StringBuilder out = new StringBuilder();
        dump(activity.getWindow().getDecorView(), 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        for (int i = 0; i < depth; i++)
            out.append("  ");
        out.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(" \"").append(((TextView) view).getText()).append('"');
        else if (view.getContentDescription() != null)
            out.append(" [").append(view.getContentDescription()).append(']');
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                dump(group.getChildAt(i), depth + 1, out);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The first visible view showing the text, or null. */
    public static View findByText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE)
            return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** The texts of the visible views with the id, in screen order. */
    public static List<String> textsOf(View root, int id) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE)
            return texts;
        if (root.getId() == id && root instanceof TextView)
            texts.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                texts.addAll(textsOf(((ViewGroup) root).getChildAt(i), id));
        return texts;
    }
}
