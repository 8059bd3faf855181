// Stand-in for the document engine's callback interfaces: the callbacks the app implements, each with an empty default.
package com.privenex.office.evengine;

import android.graphics.Bitmap;

public class EvListener {
    public interface ViewerListener {
        default void OnDrawBitmap(int editType, int objectType, int updateType, int rectFlag, int[] rects) {}
        default Bitmap GetBitmap(int width, int height) { return null; }
        default void OnPageMove(int type, int curPage, int totalPage) {}
        default void OnDrawThumbnailBitmap(int page) {}
        default void OnDrawGetPageThumbnail(int page) {}
        default void OnDrawGetChartThumbnail(int page) {}
        default Bitmap GetThumbnailBitmap(int page, int width, int height) { return null; }
        default Bitmap GetPageThumbnailBitmap(int page, int width, int height) { return null; }
        default Bitmap GetChartThumbnailBitmap(int page, int width, int height) { return null; }
        default void OnSaveDoc(int result) {}
        default void OnPrintMode(String name) {}
        default void OnPrintedCount(int pages) {}
        default void OnTextToSpeachString(String text) {}
        default void OnFlickingEnd() {}
        default String OnGetResID(int resId) { return ""; }
        default void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) {}
        default void OnUndoRedoInfo(int objectType, int undo, int redo) {}
        default void OnSeekListResult(int command, int length, String fileName, int start, int end) {}
        default void OnProgressStart(int progress) {}
        default void OnProgress(int progress, int error) {}
        default void OnTerminate() {}
        default void OnCloseDoc() {}
        default void OnInitComplete(int docType) {}
        default void OnLoadComplete(boolean password) {}
        default void OnTotalLoadComplete() {}
        default void OnLoadFail(int error) {}
        default void OnSearchMode(int searchMode, int result, int direction, int bContinue) {}
        default void OnSpellCheck(String word, int length, int searchType, int page, int objectId, int error, int undo, int redo, int errorCode) {}
        default void OnSheetGoToCell(int command) {}
        default int[] GetPageList() { return null; }
        default int GetPageListCount() { return 0; }
    }

    public interface PptEditorListener {
        default void OnPptDrawSlidesBitmap(int page) {}
        default void OnPptSlideShowEffectEnd(int autoPlay) {}
        default void OnPptSlideMovePrev() {}
        default void OnPptSlideexInsert(int[] list) {}
        default void OnPptSlideShowDrawBitmap() {}
        default void OnPptSlideMoveNext() {}
        default void OnPptSlideDelete() {}
        default Bitmap OnPptGetSlidesBitmap(int bitmapImage, int page, int width, int height, boolean hidden, String note) { return null; }
        default Bitmap OnPptGetSlidenoteBitmap(int width, int height) { return null; }
        default void OnPptOnDrawSlidenote(int notePath) {}
        default Bitmap OnPptGetMasterLayoutBitmap(boolean master, int width, int height, int masterIndex, int page, int layoutName, boolean userMode, String name) { return null; }
        default void OnPptDrawMasterLayoutBitmap(int page, int masterIndex) {}
        default void OnPPTSlideHideCheck(boolean showSlide) {}
        default Bitmap OnPptSlideShowGetBitmap(int width, int height) { return null; }
    }
}
