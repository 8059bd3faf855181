/*
 * Runs the app once under Robolectric from a plain main method: main hands this class to JUnit,
 * and the single test stages files, builds the launch intent, drives a TestDevice and reports what
 * ends up on screen.
 */
package com.privenex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.privenex.service.launcher.ActLauncher;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The device the README's start command runs the app on: copies the files of -Dapp.files into
 * external storage, grants the manifest's permissions, starts the launcher activity (viewing
 * -Dapp.open when given), lets it run, prints the front screen's views and writes
 * target/screen.png. Exits non-zero when the app threw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) {
        // Each failure's header and trace are printed before exiting, so the exit code is not the
        // only sign of an error.
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader());
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String files = System.getProperty("app.files", "");
        String open = System.getProperty("app.open", "");
        File source = new File(files);
        // An empty or non-folder app.files stages nothing; the folder's children are copied, not
        // the folder itself.
        if (!files.isEmpty() && source.isDirectory()) {
            File[] children = source.listFiles();
            if (children != null)
                for (File child : children)
                    TestDevice.copyIntoStorage(child);
        }
        // Reports the free space of the working directory's disk.
        TestDevice.setFreeSpace(new File(".").getUsableSpace());
        TestDevice.grantManifestPermissions();

        Intent intent = new Intent(TestDevice.app(), ActLauncher.class);
        if (!open.isEmpty()) {
            File document = new File(open);
            File inStorage = new File(TestDevice.storageRoot(), document.getName());
            // A document already staged through app.files is not copied again; the intent always
            // points at the copy in storage, so only its file name matters.
            if (!inStorage.exists())
                TestDevice.copyIntoStorage(document);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.fromFile(inStorage));
        }
        TestDevice device = new TestDevice();
        device.start(intent);
        // Five more seconds of emulated time after start's own short settle, so timers and
        // follow-up activities can run.
        device.settle(5000);
        Activity front = device.front();
        if (front == null) {
            System.out.println("No activity is in front.");
            return;
        }
        System.out.println("Front activity: " + front.getClass().getName());
        System.out.print(TestDevice.dumpViews(front));
        // app.dir sets the base folder, by default the working directory.
        File png = new File(System.getProperty("app.dir", "."), "target/screen.png");
        TestDevice.screenshot(front, png);
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
