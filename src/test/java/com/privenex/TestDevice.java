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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device around the app in a Robolectric run: files on external storage, granted
 * permissions, free space, and the activities the app starts, each started like Android would,
 * the newest one in front.
 */
public class TestDevice {
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** The request code of each activity started for a result. */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();

    /** The device's media store, which indexes the files of the external storage. */
    public TestDevice() {
        Robolectric.setupContentProvider(com.android.providers.media.MediaProvider.class, MediaStore.AUTHORITY);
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
    private Activity launch(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            if (component == null)
                component = intent.resolveActivity(app().getPackageManager());
            if (component == null)
                return null;
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            Activity previous = front();
            if (previous != null && !previous.isFinishing())
                controllersOf(previous).pause();
            controller.setup();
            controllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            // an activity of another app (browser, chooser): nothing to run here
            return null;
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
     * Runs the main looper and background threads for the time given, starting what the app
     * starts and destroying what finishes (the one below comes back to the front).
     */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                Activity caller = front();
                ShadowActivity.IntentForResult forResult = caller != null ? shadowOf(caller).getNextStartedActivityForResult() : null;
                Activity started = launch(next);
                if (started != null && forResult != null && forResult.requestCode >= 0)
                    requestCodes.put(started, forResult.requestCode);
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                    Activity front = front();
                    ActivityController<? extends Activity> frontController = front != null ? controllersOf(front) : null;
                    Integer requestCode = requestCodes.remove(controller.get());
                    if (frontController != null) {
                        frontController.restart().start();
                        if (requestCode != null)
                            shadowOf(front).callOnActivityResult(requestCode, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
                        frontController.resume();
                    }
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end || shadowOf(app()).peekNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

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
