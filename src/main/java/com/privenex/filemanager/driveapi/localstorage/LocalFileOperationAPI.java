/*
 * Renames, copies and moves local files and folders, and reports the outcome to an
 * ILocalEventListener through a Handler on the main looper. copy and move each start a new thread.
 * Inside it, copyFile walks folders recursively and streams each file, posting progress against a
 * byte total that sizeOf measures beforehand. After a successful rename or move, moveRecords
 * rewrites every recent and favorite record whose path is the item or lies under it, using
 * movedItem to build each replacement. deleteRecursive is public and static, and move uses it to
 * remove the source after a copy fallback.
 */
package com.privenex.filemanager.driveapi.localstorage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmStorageType;
import com.privenex.filemanager.driveapi.recent.database.PoExternalRecentManager;
import com.privenex.filemanager.driveapi.recent.database.PoFavoriteDBManager;
import com.privenex.filemanager.operator.FmOperationApiType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * File system work on local storage. Rename runs at once; copy and move run on a worker thread
 * and report on the main thread: op 1 (copy, -45 per item copied), op 2 (move, 0 when every item
 * moved), with copy progress in per cent. Renamed and moved items keep their recent and starred
 * records.
 */
public class LocalFileOperationAPI {
    /**
     * Operation codes passed as the first argument of ILocalEventListener.onResult, so one
     * listener can tell copy results from move results.
     */
    public static final int OP_COPY = 1;
    public static final int OP_MOVE = 2;
    public static final int RESULT_COPY_DONE = -45;
    public static final int RESULT_EXIST = 9;
    public static final int RESULT_FAIL = 1;

    public interface ILocalEventListener {
        void onUpdate();

        void onResult(int a_nOperation, int a_nResult, String a_strFileName);

        void onCopyProgress(String a_strPath, long progress);

        void onDownloadProgress(FmOperationApiType apiType, String a_strPath, long progress);
    }

    private final Context mContext;
    private final ILocalEventListener mListener;
    /**
     * Bound to the main looper, so every listener callback posted from a worker thread runs on the
     * UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LocalFileOperationAPI(Context context, ILocalEventListener listener) {
        mContext = context;
        mListener = listener;
    }

    public boolean rename(String from, String to) {
        // The records are only rewritten when renameTo succeeded; on failure the databases are
        // left untouched and false is returned.
        if (!new File(from).renameTo(new File(to)))
            return false;
        moveRecords(from, to);
        return true;
    }

    /**
     * The recent and starred records of a local item, and of what a folder holds, follow it to
     * its new path.
     */
    private void moveRecords(String from, String to) {
        PoExternalRecentManager recentManager = PoExternalRecentManager.getInstance(mContext);
        // A null account id reads every account's records. Each matching record is deleted before
        // the new one is inserted because the key includes the absolute path, so inserting alone
        // would leave the old row behind.
        for (FmFileItem item : recentManager.getRecentDataDataList(null)) {
            FmFileItem moved = movedItem(item, from, to);
            if (moved != null) {
                recentManager.deleteFile(item);
                recentManager.insertRecentDatas(moved);
            }
        }
        PoFavoriteDBManager favoriteManager = new PoFavoriteDBManager(mContext);
        for (FmFileItem item : favoriteManager.loadItems()) {
            FmFileItem moved = movedItem(item, from, to);
            if (moved != null) {
                favoriteManager.deleteItem(item);
                favoriteManager.insertItem(moved);
            }
        }
    }

    private static FmFileItem movedItem(FmFileItem item, String from, String to) {
        String path = item.getAbsolutePath();
        // An item matches when its path equals from or starts with from plus "/", so renaming
        // /sd/A does not touch /sd/AB/x.doc. Web-storage records are skipped.
        if (item.mStorageType == FmStorageType.WEBSTORAGE || !(path.equals(from) || path.startsWith(from + "/")))
            return null;
        // The tail after from is kept: from /sd/A, to /sd/B and record /sd/A/doc/x.doc give
        // /sd/B/doc/x.doc. The access and starred times are then copied over, so the record keeps
        // its place in the newest-first lists.
        FmFileItem moved = FmFileUtil.makeFileItem(new File(to + path.substring(from.length())));
        moved.lastAccessTime = item.lastAccessTime;
        moved.starredTime = item.starredTime;
        return moved;
    }

    /**
     * Copies one item (a folder with all it holds) into the folder destPath. An item of the same
     * name there gives RESULT_EXIST.
     */
    public void copy(final FmFileItem item, final String destPath) {
        new Thread(() -> {
            File src = new File(item.getAbsolutePath());
            File dest = new File(destPath, src.getName());
            int result;
            // isInside stops copying a folder into itself: copying /sd/A into /sd/A/sub gives dest
            // /sd/A/sub/A, which starts with /sd/A/, so the result is RESULT_FAIL instead of a
            // copy that never ends.
            if (dest.exists())
                result = RESULT_EXIST;
            else if (isInside(dest, src))
                result = RESULT_FAIL;
            else {
                // Clamped to 1 so the per-cent division in copyFile cannot divide by zero when the
                // item holds no bytes.
                long total = Math.max(1, sizeOf(src));
                // One-element array so the recursive copyFile calls share a single running byte
                // count for the whole item.
                long[] done = {0};
                try {
                    copyFile(src, dest, total, done);
                    result = RESULT_COPY_DONE;
                } catch (IOException e) {
                    result = RESULT_FAIL;
                }
            }
            final int res = result;
            // The item's name is reported whatever the result; only one item is handled per call,
            // and the operator asks for the next.
            mHandler.post(() -> mListener.onResult(OP_COPY, res, src.getName()));
        }).start();
    }

    /**
     * Moves the items into destPath (ending with a slash). Items whose name is taken there are
     * left where they are and make the result RESULT_EXIST.
     */
    public void move(final ArrayList<FmFileItem> list, final String destPath) {
        new Thread(() -> {
            // result stays 0 only when every item moved; otherwise it holds the last failure code.
            // name ends as the last item's name whatever its outcome, and is null for an empty
            // list.
            int result = 0;
            String name = null;
            for (FmFileItem item : list) {
                File src = new File(item.getAbsolutePath());
                File dest = new File(destPath, src.getName());
                name = src.getName();
                if (dest.exists()) {
                    result = RESULT_EXIST;
                    continue;
                }
                if (isInside(dest, src)) {
                    result = RESULT_FAIL;
                    continue;
                }
                // A direct rename is tried first; when it fails, the item is copied and the source
                // deleted. This fallback also posts copy progress through onCopyProgress.
                if (!src.renameTo(dest)) {
                    try {
                        long[] done = {0};
                        copyFile(src, dest, Math.max(1, sizeOf(src)), done);
                        deleteRecursive(src);
                    } catch (IOException e) {
                        result = RESULT_FAIL;
                        continue;
                    }
                }
                // Records follow the item only after it is at its new place; skipped items keep
                // their records.
                moveRecords(src.getAbsolutePath(), dest.getAbsolutePath());
            }
            final int res = result;
            final String resName = name;
            mHandler.post(() -> mListener.onResult(OP_MOVE, res, resName));
        }).start();
    }

    /**
     * A folder cannot go into itself or a folder it holds.
     */
    private static boolean isInside(File dest, File src) {
        // The "/" suffix keeps a sibling such as /sd/AB from counting as inside /sd/A. dest equal
        // to src is not caught here, but dest.exists() has already reported RESULT_EXIST for that
        // case.
        return dest.getAbsolutePath().startsWith(src.getAbsolutePath() + "/");
    }

    public static boolean deleteRecursive(File file) {
        // Children are deleted first because File.delete fails on a non-empty folder; a failure on
        // a child shows up only as false from the parent's own delete.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children)
                    deleteRecursive(child);
            }
        }
        return file.delete();
    }

    private static long sizeOf(File file) {
        // The size in bytes of a file, or of all files under a folder; folder entries add nothing,
        // and unreadable folders (null listFiles) count as 0.
        if (!file.isDirectory())
            return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                size += sizeOf(child);
        }
        return size;
    }

    private void copyFile(File src, File dest, long total, long[] done) throws IOException {
        if (src.isDirectory()) {
            // mkdirs also returns false when the folder already exists, so the isDirectory check
            // accepts an existing folder.
            if (!dest.mkdirs() && !dest.isDirectory())
                throw new IOException("mkdirs " + dest);
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children)
                    copyFile(child, new File(dest, child.getName()), total, done);
            }
            return;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                done[0] += read;
                // The per-cent figure covers the whole item, not each file: with total 204800
                // bytes, after the first 65536-byte chunk progress is 65536*100/204800 = 32.
                final long progress = done[0] * 100 / total;
                final String path = dest.getAbsolutePath();
                // One post per 64 KiB chunk, so large copies queue many progress callbacks on the
                // main thread.
                mHandler.post(() -> mListener.onCopyProgress(path, progress));
            }
        }
        // Set after try-with-resources has closed the streams, so the final write cannot change
        // the timestamp afterwards.
        dest.setLastModified(src.lastModified());
    }
}
