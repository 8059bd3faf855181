/*
 * Checks UIHomeStatus on its own. One test fills a status with storage types, a command, folder
 * stacks, selections and a filter, then sees it come back from a byte-level parcel round trip.
 * Another shows how the folder stack trims when a folder is revisited. A third checks the
 * extension UINewDocData gives each new-document type, with an empty string for the unknown type.
 */
package com.privenex.service.data;

import android.os.Parcel;

import com.privenex.common.constants.EFileCommand;
import com.privenex.common.constants.EFilteringType;
import com.privenex.common.constants.EStorageType;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UIHomeStatusTest {

    /**
     * Forces the folder flag whatever makeFileItem set, since the stack tests use paths that need
     * not exist.
     */
    private static FmFileItem folder(String path) {
        FmFileItem item = FmFileUtil.makeFileItem(new File(path));
        item.m_bIsFolder = true;
        return item;
    }

    @Test
    public void statusSurvivesParcellingWithStacksSelectionAndFilter() {
        UIHomeStatus status = new UIHomeStatus();
        status.setStorageType(EStorageType.SDCard);
        status.setTargetStorageType(EStorageType.SdcardFolderChooser);
        status.setCmdType(EFileCommand.COPY);
        status.modifyStorageStack(folder("/sdcard"));
        status.modifyStorageStack(folder("/sdcard/Docs"));
        status.modifyTargetStorageStack(folder("/sdcard"));
        status.addSelectedFileList(new ArrayList<>(Arrays.asList(FmFileUtil.makeFileItem(new File("/sdcard/Docs/a.docx")))));
        status.addUploadFileList(new ArrayList<>(Arrays.asList(FmFileUtil.makeFileItem(new File("/sdcard/b.pdf")))));
        status.setFilteringType(EFilteringType.TypePdfFile);

        // Marshalling to bytes and unmarshalling into a second parcel means the restored object
        // comes only from the written data.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(status, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        Parcel in = Parcel.obtain();
        in.unmarshall(bytes, 0, bytes.length);
        // Reading must begin at the first byte, so the position is reset before readParcelable.
        in.setDataPosition(0);
        UIHomeStatus restored = in.readParcelable(UIHomeStatus.class.getClassLoader());
        in.recycle();

        assertEquals(EStorageType.SDCard, restored.getStorageType());
        assertEquals(EFileCommand.COPY, restored.getCmdType());
        assertEquals(EFilteringType.TypePdfFile, restored.getFilteringType());
        assertEquals("/sdcard/Docs", restored.getCurrentStorage().getAbsolutePath());
        // With two folders pushed, stepping back is possible, which shows that the stack below the
        // top was carried over as well.
        assertTrue(restored.onBackStorageStack());
        assertEquals("/sdcard/Docs/a.docx", restored.getSelectedFileList().get(0).getAbsolutePath());
    }

    @Test
    public void storageStackCutsBackToAFolderVisitedBefore() {
        UIHomeStatus status = new UIHomeStatus();
        status.modifyStorageStack(folder("/r"));
        status.modifyStorageStack(folder("/r/a"));
        status.modifyStorageStack(folder("/r/a/b"));
        // Pushing /r/a again cuts the stack back to /r, /r/a instead of adding a fourth entry, so
        // the size is 2 and the folder below the top is /r.
        status.modifyStorageStack(folder("/r/a"));
        assertEquals(2, status.getStorageStack().size());
        assertEquals("/r", status.getUpperStorage().getAbsolutePath());
    }

    @Test
    public void newDocumentExtensionFollowsTheType() {
        assertEquals("docx", UINewDocData.getFileExtension(UINewDocData.NEW_FILE_TYPE_DOC));
        assertEquals("xlsx", UINewDocData.getFileExtension(UINewDocData.NEW_FILE_TYPE_XLS));
        assertEquals("pptx", UINewDocData.getFileExtension(UINewDocData.NEW_FILE_TYPE_PPT));
        assertEquals("hwp", UINewDocData.getFileExtension(UINewDocData.NEW_FILE_TYPE_HWP));
        assertEquals("txt", UINewDocData.getFileExtension(UINewDocData.NEW_FILE_TYPE_TXT));
        assertEquals("", UINewDocData.getFileExtension(UINewDocData.NEW_FILE_TYPE_UNKNOWN));
    }
}
