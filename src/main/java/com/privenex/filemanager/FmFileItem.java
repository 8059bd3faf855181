/*
 * Holds one file-list row as a set of public fields, filled by FmFileUtil.makeFileItem or
 * makeUpFolderItem and then read by the list, the sorter and the screens. Parcelable support
 * writes every field in a fixed order, and the Parcel constructor reads them back one for one,
 * with booleans as 0/1 ints and the storage type as its enum ordinal. Display helpers derive the
 * shown name, icon, date and size text from the fields. equals and hashCode both rest on
 * getAbsolutePath, so items can serve as keys in hash-based collections.
 */
package com.privenex.filemanager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.privenex.office.reader.team.R;

import java.util.Date;
import java.util.Locale;

/**
 * One row of a file list: a file or folder of some storage. m_strPath is the folder holding the
 * item, m_strName its name without extension, m_strExt the extension without the dot. The ".."
 * row (m_bIsUpFolder) stands for the parent folder itself.
 */
public class FmFileItem implements Parcelable {
    public String m_strName = "";
    public String m_strExt = "";
    /**
     * getAbsolutePath, equals, hashCode and toString all call methods on this path, so it must
     * never be set to null.
     */
    public String m_strPath = "";
    public long m_nSize;
    public long m_nUpdateTime;
    public boolean m_bIsFolder;
    public boolean m_bIsUpFolder;
    public int m_nExtType;
    public FmStorageType mStorageType = FmStorageType.LOCAL;
    /**
     * -1 means no cloud service; FmWebStorageAccount.getWebStorageNameByServiceType returns null
     * for it.
     */
    public int serviceType = -1;
    public String m_strAccountId = "";
    public String m_strFileId = "";
    public long starredTime;
    public long lastAccessTime;
    public int m_nListIndex = -1;
    public boolean isDownload = true;
    public String md5;
    public boolean m_isAutoRestoreFile;
    public String m_strRestoreFileId;
    public String m_strRestoreOriginalFilePath;
    public boolean m_isRestoreNewFile;

    public FmFileItem() {
    }

    /**
     * Each read must match writeToParcel field for field and in the same order. A new field has to
     * go at the same position in both, or every later value is read from the wrong slot.
     */
    protected FmFileItem(Parcel in) {
        m_strName = in.readString();
        m_strExt = in.readString();
        m_strPath = in.readString();
        m_nSize = in.readLong();
        m_nUpdateTime = in.readLong();
        m_bIsFolder = in.readInt() == 1;
        m_bIsUpFolder = in.readInt() == 1;
        m_nExtType = in.readInt();
        // The int is the ordinal written by writeToParcel. Reordering or removing FmStorageType
        // constants changes what a stored number maps to, and a number past the end throws
        // ArrayIndexOutOfBoundsException.
        mStorageType = FmStorageType.values()[in.readInt()];
        serviceType = in.readInt();
        m_strAccountId = in.readString();
        m_strFileId = in.readString();
        starredTime = in.readLong();
        lastAccessTime = in.readLong();
        m_nListIndex = in.readInt();
        isDownload = in.readInt() == 1;
        md5 = in.readString();
        m_isAutoRestoreFile = in.readInt() == 1;
        m_strRestoreFileId = in.readString();
        m_strRestoreOriginalFilePath = in.readString();
        m_isRestoreNewFile = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(m_strName);
        dest.writeString(m_strExt);
        dest.writeString(m_strPath);
        dest.writeLong(m_nSize);
        dest.writeLong(m_nUpdateTime);
        dest.writeInt(m_bIsFolder ? 1 : 0);
        dest.writeInt(m_bIsUpFolder ? 1 : 0);
        dest.writeInt(m_nExtType);
        dest.writeInt(mStorageType.ordinal());
        dest.writeInt(serviceType);
        dest.writeString(m_strAccountId);
        dest.writeString(m_strFileId);
        dest.writeLong(starredTime);
        dest.writeLong(lastAccessTime);
        dest.writeInt(m_nListIndex);
        dest.writeInt(isDownload ? 1 : 0);
        dest.writeString(md5);
        dest.writeInt(m_isAutoRestoreFile ? 1 : 0);
        dest.writeString(m_strRestoreFileId);
        dest.writeString(m_strRestoreOriginalFilePath);
        dest.writeInt(m_isRestoreNewFile ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FmFileItem> CREATOR = new Creator<FmFileItem>() {
        @Override
        public FmFileItem createFromParcel(Parcel in) {
            return new FmFileItem(in);
        }

        @Override
        public FmFileItem[] newArray(int size) {
            return new FmFileItem[size];
        }
    };

    public boolean isFolder() {
        return m_bIsFolder;
    }

    public boolean isUpFolder() {
        return m_bIsUpFolder;
    }

    public String getFileName() {
        return m_strName;
    }

    /**
     * The name shown in lists: ".." for the up row, name.ext for a file.
     */
    public String getFullFileName() {
        if (m_bIsUpFolder)
            return "..";
        return getName();
    }

    private String getName() {
        // Folders and files without an extension show the bare name. A file with name "report" and
        // ext "docx" gives "report.docx", while a folder ignores m_strExt.
        if (m_bIsFolder || m_strExt == null || m_strExt.length() == 0)
            return m_strName;
        return m_strName + "." + m_strExt;
    }

    /**
     * The extension without the dot, or null when the item has none.
     */
    public String getFileExtName() {
        return (m_strExt == null || m_strExt.length() == 0) ? null : m_strExt;
    }

    public String getPath() {
        return m_strPath;
    }

    /**
     * Joins folder and name with exactly one slash: "/sdcard" and "/sdcard/" with "a.pdf" both
     * give "/sdcard/a.pdf". For the ".." row this is the parent folder's own path, because
     * makeUpFolderItem builds that row from the parent folder itself.
     */
    public String getAbsolutePath() {
        if (m_strPath.endsWith("/"))
            return m_strPath + getName();
        return m_strPath + "/" + getName();
    }

    public int getFileExtType() {
        return m_nExtType;
    }

    public FmStorageType getStorageFileType() {
        return mStorageType;
    }

    public int getFileResID() {
        // The up row and folder flags are checked before m_nExtType, so their icons never depend
        // on the ext type. Templates share their family's icon, and any type not listed, EXT_NONE
        // included, gets the generic file icon.
        if (m_bIsUpFolder)
            return R.drawable.cmd_list_ico_upper;
        if (m_bIsFolder)
            return R.drawable.cmd_list_ico_folder;
        switch (m_nExtType) {
            case FmFileDefine.EXT_DOC:
            case FmFileDefine.EXT_DOCX:
            case FmFileDefine.EXT_DOT:
            case FmFileDefine.EXT_DOTX:
                return R.drawable.cmd_list_ico_file_docx;
            case FmFileDefine.EXT_XLS:
            case FmFileDefine.EXT_XLSX:
            case FmFileDefine.EXT_XLT:
            case FmFileDefine.EXT_XLTX:
            case FmFileDefine.EXT_CSV:
                return R.drawable.cmd_list_ico_file_xlsx;
            case FmFileDefine.EXT_PPT:
            case FmFileDefine.EXT_PPTX:
            case FmFileDefine.EXT_POT:
            case FmFileDefine.EXT_POTX:
            case FmFileDefine.EXT_PPS:
            case FmFileDefine.EXT_PPSX:
                return R.drawable.cmd_list_ico_file_pptx;
            case FmFileDefine.EXT_PDF:
                return R.drawable.cmd_list_ico_file_pdf;
            case FmFileDefine.EXT_HWP:
                return R.drawable.cmd_list_ico_file_hwp;
            case FmFileDefine.EXT_TXT:
            case FmFileDefine.EXT_RTF:
                return R.drawable.cmd_list_ico_file_txt;
            case FmFileDefine.EXT_ODT:
                return R.drawable.cmd_list_ico_file_odt;
            case FmFileDefine.EXT_ZIP:
                return R.drawable.cmd_list_ico_file_zip;
            default:
                return R.drawable.cmd_list_ico_file_etc;
        }
    }

    /**
     * The modification date, or for the Recent list the time the file was last opened, in the
     * device's date and time format.
     */
    public CharSequence getDateString(Context context, boolean isRecent) {
        long time = isRecent ? lastAccessTime : m_nUpdateTime;
        // A time of 0 or less, such as an unset lastAccessTime (default 0), yields an empty string
        // rather than a 1970 date.
        if (time <= 0)
            return "";
        Date date = new Date(time);
        // Both formats follow the device's locale and its 12/24-hour setting, joined by one space.
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    public CharSequence getSizeString() {
        return getSizeString(m_nSize);
    }

    public static String getSizeString(long size) {
        // Sizes below 1024 are shown as whole bytes without a decimal.
        if (size < 1024)
            return size + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 until the value drops below 1024 or TB is reached. For example,
        // 1,572,864 becomes 1536.0 (KB), which is still at least 1024, so it becomes 1.5 and shows
        // as "1.5 MB". Values beyond 1024 TB stay in TB, so 2^51 shows as "2048.0 TB". Locale.US
        // keeps a dot as the decimal separator.
        do {
            value /= 1024;
            unit++;
        } while (value >= 1024 && unit < units.length - 1);
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof FmFileItem))
            return false;
        FmFileItem other = (FmFileItem) obj;
        // Size, times and ids are ignored here. hashCode uses only the path, which stays
        // consistent because equal items always share a path.
        return m_bIsFolder == other.m_bIsFolder && mStorageType == other.mStorageType
                && getAbsolutePath().equals(other.getAbsolutePath());
    }

    @Override
    public int hashCode() {
        return getAbsolutePath().hashCode();
    }

    @Override
    public String toString() {
        return getAbsolutePath();
    }
}
