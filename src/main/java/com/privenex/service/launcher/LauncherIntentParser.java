/*
 * Turns the data Uri of an incoming Intent into a local file path that the document screens can
 * open. A file Uri yields its own path. A content Uri is copied into
 * FmFileDefine.EXTERNAL_FILEOPEN_TEMP_PATH, using an extension derived from the MIME type or the
 * provider's display name, and a file name taken from the provider or from an on-disk path. If the
 * provider stream cannot be opened, the code falls back to a path from the MediaStore DATA column,
 * or to the Uri's own path when it lies under the SD card root. An IOException during the copy
 * shows a toast and yields null.
 */
package com.privenex.service.launcher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.driveapi.recent.database.PoExternalRecentManager;
import com.privenex.httpmodule.encryption.PoEncoder;
import com.privenex.office.reader.team.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Methods share only the Context, used for ContentResolver queries and for the error toast; no
 * per-call state is kept between calls.
 */
public class LauncherIntentParser {

    @NonNull
    private Context mContext;

    public LauncherIntentParser(@NonNull Context context) {
        mContext = context;
    }

    /**
     * Returns null when the Intent has no data, no scheme, a scheme other than file or content, an
     * unrecognised extension, or a stream that neither route can open; otherwise returns a path to
     * a readable file.
     */
    public String getPathFromIntent(Intent a_oIntent) {
        String strPath = null;

        Uri uri = a_oIntent.getData();

        if (uri == null)
            return null;

        String strScheme = uri.getScheme();
        if (strScheme == null)
            return null;

        // 원본 파일이 존재하는 경우는 해당 파일을 열도록 한다.
        if (strScheme.equalsIgnoreCase("file"))
            return uri.getPath();
        // 원본 파일에 접근할 수 없는 경우 임시 경로에 파일을 저장 후 처리하도록 한다. (메일, 다운로드 등)
        else if (strScheme.equalsIgnoreCase("content")) {
            File oTempFile;
            try {
                // Created on demand; if it still cannot be created, writing the copy below throws
                // an IOException, which takes the toast path.
                File defaultDir = new File(FmFileDefine.EXTERNAL_FILEOPEN_TEMP_PATH);
                if (defaultDir.exists() == false)
                    defaultDir.mkdirs();
                // Passing false as the second argument grants read and directory-traversal
                // permission to all users, not only the owner, so other processes can reach the
                // copied file.
                defaultDir.setReadable(true, false);
                defaultDir.setExecutable(true, false);

                // The extension is settled before any stream is opened, so content of an
                // unrecognised type is never copied.
                String strExtension = getExtension(uri, a_oIntent);
                if (TextUtils.isEmpty(strExtension))
                    return null;

                InputStream oInputStream = null;
                String strTempPath = null;

                boolean isRealFile = false;

                // If openInputStream throws, the fallback reads the file straight from a path
                // found by getRealPathFromUri. isRealFile records which source supplied the data,
                // so the file name is derived from that same source.
                try {
                    ContentResolver cr = mContext.getContentResolver();
                    oInputStream = cr.openInputStream(uri);
                }catch (Exception e) {
                    e.printStackTrace();

                    strTempPath = getRealPathFromUri(uri);
                    if (strTempPath == null)
                        return null;

                    oInputStream = new FileInputStream(strTempPath);
                    isRealFile = true;

                }

                // openInputStream may return null, in which case nothing is copied.
                if (oInputStream == null) {
                    return null;
                } else {
                    // Both streams are closed however the copy ends.
                    FileOutputStream oOutputStream = null;
                    try {
                        // The name comes from the provider's filename or display-name column for a
                        // stream, or from the last element of the on-disk path for the fallback;
                        // getFileNameOnly then strips any directory parts, so the copy lands
                        // directly inside the temp directory.
                        if (!isRealFile) {
                            strTempPath = getFileNameFromContentURI(uri);
                        } else {
                            strTempPath = FmFileUtil.getFileName(strTempPath);
                        }
                        strTempPath = getFileNameOnly(strTempPath);

                        // With no usable name, createTempFile picks a fresh unique name that
                        // starts with "download" and ends in the extension.
                        if (TextUtils.isEmpty(strTempPath)) {
                            oTempFile = File.createTempFile("download", strExtension, defaultDir);

                        } else {
                            // The extension is appended only when the name has no dot at all:
                            // "report" becomes "report.docx", while "report.v2" is kept unchanged.
                            if (strTempPath.lastIndexOf(".") < 0)
                                strTempPath += strExtension;
                            strPath = FmFileUtil.addPathDelemeter(defaultDir.getAbsolutePath());
                            strPath += strTempPath;
                            // getContentFileObject deletes any earlier file of this name so the
                            // new copy replaces it; the early return below is taken only if that
                            // file still exists after the delete.
                            oTempFile = getContentFileObject(uri, strPath);

                            if (oTempFile.exists() == true) {
                                return strPath;
                            }
                        }
                        oOutputStream = new FileOutputStream(oTempFile);

                        // Copies in 1024-byte chunks until read reports end of stream.
                        byte[] buf = new byte[1024];
                        int numread = 0;
                        while ((numread = oInputStream.read(buf)) > 0) {
                            oOutputStream.write(buf, 0, numread);
                        }

                    } finally {
                        oInputStream.close();
                        if (oOutputStream != null)
                            oOutputStream.close();
                    }
                }

                // Every path that reaches here has set oTempFile, either from createTempFile or
                // from getContentFileObject.
                strPath = oTempFile.getAbsolutePath();
            } catch (IOException e) {
                // The toast is posted to the main Looper so it can be shown even when this method
                // runs on a background thread.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, mContext.getText(R.string.srring_err_unsupported_version), Toast.LENGTH_SHORT).show());
                return null;
            }

        }
        // Still null for schemes other than file and content.
        return strPath;
    }

    /**
     * 경로 구분자를 제외한 마지막 파일명만 돌려준다.
     */
    private String getFileNameOnly(String a_strName) {
        // For example "docs/report.docx" gives "report.docx", while "." or ".." give null because
        // they would name a directory rather than a file.
        if (a_strName == null)
            return null;
        String strName = new File(a_strName).getName();
        if (strName.equals(".") || strName.equals(".."))
            return null;
        return strName;
    }

    /**
     * Only the File object is returned; the file itself is created later by the FileOutputStream
     * in getPathFromIntent.
     */
    private File getContentFileObject(Uri a_srcUri, String a_strDestPath) {
        // 파일을 저장할 경로를 설정한다.
        File oTempFile = new File(a_strDestPath);
        // 동일한 파일명의 기존 파일이 존재하는 경우 파일을 삭제한다. (덮어쓰기 위해)
        if (oTempFile.exists() == true)
            oTempFile.delete();

        return oTempFile;

    }

    /**
     * Uri 가 다른 경로의 파일 Uri 이던 외부저장소의 Default Path 하위에 파일명 그대로 복사저장하기 위해 파일명을 구한다.
     */
    private String getFileNameFromContentURI(Uri contentUri) {
        // Null results when the cursor has no rows or when neither name column exists.
        String result = null;

        ContentResolver contentResolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            // A full query is tried first; if it throws NullPointerException, the query is retried
            // asking only for DISPLAY_NAME.
            cursor = contentResolver.query(contentUri, null, null, null, null);

        } catch (NullPointerException e) {
            String[] projection = {MediaStore.Images.ImageColumns.DISPLAY_NAME};
            cursor = contentResolver.query(contentUri, projection, null, null, null);
        }

        if (cursor == null) {
            // With no cursor at all, the last path segment of the Uri is used as the name.
            result = contentUri.getLastPathSegment();
        } else {
            cursor.moveToFirst();
            String columnName = MediaStore.Images.ImageColumns.DISPLAY_NAME;

            String[] columns = cursor.getColumnNames();
            // A column named exactly "filename" takes precedence over DISPLAY_NAME when the
            // provider offers both.
            for (String column : columns) {
                if (column.equals("filename")) {
                    columnName = column;
                    break;
                }
            }

            int idx = cursor.getColumnIndex(columnName);

            // Both checks are needed: a missing column gives index -1, and an empty cursor has no
            // row to read.
            if (idx >= 0 && cursor.getCount() > 0) {
                result = cursor.getString(idx);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return result;
    }

    private String getExtension(Uri a_contentUri, Intent a_oIntent) {
        String strExtention = null;
        // The Intent's declared type takes priority; the ContentResolver is asked only when the
        // Intent carries none.
        String strMimeType = a_oIntent.getType();

        if (strMimeType == null)
        {
            ContentResolver cr = mContext.getContentResolver();
            strMimeType = cr.getType(a_contentUri);
        }

        // An empty or missing MIME type returns null here, so the display-name lookup at the end
        // is not tried in that case.
        if (TextUtils.isEmpty(strMimeType))
            return strExtention;

        // Matching ignores case, so "Application/PDF" maps to ".pdf"; three HWP MIME spellings all
        // map to ".hwp".
        if (strMimeType.compareToIgnoreCase("application/msword") == 0) {
            strExtention = ".doc";
        } else if (strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0) {
            strExtention = ".docx";
        } else if (strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0) {
            strExtention = ".dotx";
        } else if (strMimeType.compareToIgnoreCase("application/vnd.ms-excel") == 0) {
            strExtention = ".xls";
        } else if (strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0) {
            strExtention = ".xlsx";
        } else if (strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0) {
            strExtention = ".xltx";
        } else if (strMimeType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
            strExtention = ".ppt";
        } else if (strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0) {
            strExtention = ".pptx";
        } else if (strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0) {
            strExtention = ".potx";
        } else if (strMimeType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0) {
            strExtention = ".pps";
        } else if (strMimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0) {
            strExtention = ".ppsx";
        } else if (strMimeType.compareToIgnoreCase("application/pdf") == 0) {
            strExtention = ".pdf";
        } else if (strMimeType.compareToIgnoreCase("application/x-hwp") == 0
                || strMimeType.compareToIgnoreCase("application/hwp") == 0
                || strMimeType.compareToIgnoreCase("application/haansofthwp") == 0) {
            strExtention = ".hwp";
        } else if (strMimeType.compareToIgnoreCase("text/plain") == 0) {
            strExtention = ".txt";
        } else if (strMimeType.compareToIgnoreCase("text/comma-separated-values") == 0) {
            strExtention = ".csv";
        } else if (strMimeType.compareToIgnoreCase("application/rtf") == 0) {
            strExtention = ".rtf";
        } else if (strMimeType.compareToIgnoreCase("application/vnd.oasis.opendocument.text") == 0) {
            strExtention = ".odt";
        }

        // A MIME type not listed above, such as a generic binary type, falls back to the extension
        // of the provider's display name.
        if (strExtention == null) {
            strExtention = getExtensionFromContentURI(a_contentUri);
        }

        return strExtention;
    }

    /**
     * Builds "." plus the display name's extension and keeps it only if isSupportFileTypeEv
     * accepts it. Any exception, missing column, empty cursor or unsupported extension gives null,
     * and the finally block closes the cursor in every case.
     */
    private String getExtensionFromContentURI(Uri uri) {
        Cursor oCursor = null;
        try {
            ContentResolver cr = mContext.getContentResolver();

            String[] projection = {MediaStore.Images.ImageColumns.DISPLAY_NAME};
            oCursor = cr.query(uri, projection, null, null, null);

            if (oCursor == null)
                return null;

            oCursor.moveToFirst();
            int idx = oCursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            if(idx < 0 || oCursor.getColumnCount() == 0 || oCursor.getCount() ==0) return null;
            String column = oCursor.getString(idx);

            if(TextUtils.isEmpty(column)) return null;

            column = "." + FmFileUtil.getFileExtString(column);

            if(DocumentLauncherUtil.isSupportFileTypeEv(column))
                return column;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(oCursor != null && oCursor.isClosed() == false)
                oCursor.close();
        }


        return null;
    }

    /**
     * Hashes the content behind the Uri and compares the hash with the md5 stored for the
     * recent-file entry at path. Returns true only when an entry exists and the hashes are equal;
     * returns false when there is no entry or the stream cannot be opened.
     */
    private boolean checkMD5SameFile(Uri a_uri,  String path) {
        String strMd5 = null;

        try {
            strMd5 = PoEncoder.fileStreamToMD5Hash(mContext.getContentResolver().openInputStream(a_uri));
            FmFileItem fmFileItem = PoExternalRecentManager.getInstance(mContext).getRecentDataByPath(path);

            if(fmFileItem != null && fmFileItem.md5.equals(strMd5)) {
                return true;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a file path for the Uri, or null; every exception is swallowed and also yields null.
     */
    private String getRealPathFromUri(Uri contentURI) {

        String strPath = null;
        try
        {
            Cursor cursor = mContext.getContentResolver().query(contentURI, null, null, null, null);

            // With no rows to read, the Uri's own path is used instead of a provider column.
            if(cursor == null || cursor.getCount() == 0) {
                if (cursor != null)
                    cursor.close();
                // The Uri's own path is taken only inside the shared storage, never in this app's private folders.
                String strUriPath = new File(contentURI.getPath()).getCanonicalPath();
                // Both sides are canonicalised, so ".." segments and symbolic links are resolved
                // before the prefix test. The trailing separator stops a sibling such as
                // "/sdcard2/a" from matching a root of "/sdcard".
                if (strUriPath.startsWith(new File(FmFileDefine.getSDCardRoot()).getCanonicalPath() + File.separator))
                    strPath = strUriPath;
            } else {
                if (cursor.getCount() == 0) {

                } else {
                    cursor.moveToFirst();
                    // The DATA column holds a file path; when the provider does not expose that
                    // column, the result is null.
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (idx == -1) {
                        strPath = null;
                        cursor.close();
                    } else {
                        String strFileFullPath = cursor.getString(idx);
                        cursor.close();

                        if (TextUtils.isEmpty(strFileFullPath)) {

                        }
                        else {
                            // The stored value is parsed as a Uri and only its path part is kept,
                            // so a value with a file scheme prefix also gives a plain path.
                            Uri uri = Uri.parse(strFileFullPath);
                            strPath = uri.getPath();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        return strPath;
    }
}
