// Stand-in for the cloud storage services (their file APIs and sign-in): files come from <cloud.root>/<service>/<account>/ on this machine; any account name signs in.
package cloudstorage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CloudStorage {

    public static class Entry {
        public final String path;
        public final boolean folder;
        public final long size;
        public final long modified;

        Entry(String path, File file) {
            this.path = path;
            folder = file.isDirectory();
            size = folder ? 0 : file.length();
            modified = file.lastModified();
        }
    }

    public interface SignInListener {
        void onSignedIn(String accountName);

        void onSignInFailed();
    }

    public interface ProgressListener {
        void onProgress(int percent);
    }

    /** The folder named by the system property cloud.root, else "cloud" in the temp folder. */
    public static File getRoot() {
        String root = System.getProperty("cloud.root", "");
        return root.isEmpty() ? new File(System.getProperty("java.io.tmpdir"), "cloud") : new File(root);
    }

    private static File fileOf(Context context, String service, String account, String path) throws IOException {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            throw new IOException("no network");
        File base = new File(new File(getRoot(), service), account);
        File file = new File(base, path);
        if (!file.exists() || !file.getCanonicalPath().startsWith(base.getCanonicalPath()))
            throw new FileNotFoundException(path);
        return file;
    }

    /** The entries of a folder; paths are the folder's path plus the name. */
    public static List<Entry> list(Context context, String service, String account, String folder) throws IOException {
        File[] files = fileOf(context, service, account, folder).listFiles();
        if (files == null)
            throw new FileNotFoundException(folder);
        List<Entry> list = new ArrayList<Entry>();
        String prefix = folder.endsWith("/") ? folder : folder + "/";
        for (File file : files)
            list.add(new Entry(prefix + file.getName(), file));
        return list;
    }

    public static void download(Context context, String service, String account, String path, File dest,
                                ProgressListener listener) throws IOException {
        File src = fileOf(context, service, account, path);
        dest.getParentFile().mkdirs();
        long total = Math.max(src.length(), 1), done = 0;
        byte[] buffer = new byte[16 * 1024];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                done += read;
                listener.onProgress((int) (done * 100 / total));
            }
        }
        dest.setLastModified(src.lastModified());
    }

    /** Asks for an account name; any name signs in (its folder is made), an empty one or cancel fails. */
    public static void signIn(Activity activity, final String service, final SignInListener listener) {
        final EditText name = new EditText(activity);
        name.setHint("Account name");
        new AlertDialog.Builder(activity)
                .setTitle("Sign in to " + service)
                .setView(name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String account = name.getText().toString().trim();
                    File folder = new File(new File(getRoot(), service), account);
                    folder.mkdirs();
                    if (account.isEmpty() || !folder.isDirectory())
                        listener.onSignInFailed();
                    else
                        listener.onSignedIn(account);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onSignInFailed())
                .setOnCancelListener(dialog -> listener.onSignInFailed())
                .show();
    }
}
