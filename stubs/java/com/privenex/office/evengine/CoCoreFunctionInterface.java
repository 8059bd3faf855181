// Stand-in for the native document engine's bridge: opens the file it is given, keeps the state the app sets, saves by copying, draws a plain page (name, type, size; a text file's text).
package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * One document at a time. Pages are the slides of a pptx/ppsx, the sheets of an xlsx and the
 * pages of a pdf; other documents have one page. A slide show effect takes EFFECT_FRAMES
 * continue calls.
 */
public class CoCoreFunctionInterface {
    private static final int EFFECT_FRAMES = 3;
    private static CoCoreFunctionInterface sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final EV.PROPERTIES mProperties = new EV.PROPERTIES();
    private EV.BWP_GRAP_ATTR_INFO mShapeAttr = new EV.BWP_GRAP_ATTR_INFO();
    private EvListener.ViewerListener mViewerListener;
    private EvListener.PptEditorListener mPptListener;
    private String mPath;
    private File mWorkFile;
    private String mText;
    private int mPageCount = 1;
    private int mCurrentPage = 1;
    private int mWidth, mHeight;
    private boolean mSlideShow;
    private int mEffectFrames;
    private Bitmap mSlideShowBitmap;

    public static synchronized CoCoreFunctionInterface getInstance() {
        if (sInstance == null)
            sInstance = new CoCoreFunctionInterface();
        return sInstance;
    }

    /**
     * Opens the document (a new file is first created empty); 0 when open, -1 when it cannot be
     * read.
     */
    public int openDocument(String path, boolean bNewFile) {
        File file = new File(path);
        try {
            if (bNewFile && !file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            if (!file.isFile() || !file.canRead())
                return -1;
            mWorkFile = File.createTempFile("evdoc", null);
            copy(file, mWorkFile);
        } catch (IOException e) {
            return -1;
        }
        mPath = path;
        mText = "txt".equals(getExtension()) ? new String(readAll(mWorkFile), StandardCharsets.UTF_8) : null;
        mPageCount = countPages();
        mCurrentPage = 1;
        mSlideShow = false;
        mShapeAttr = new EV.BWP_GRAP_ATTR_INFO();
        EV.PROPERTIES defaults = new EV.PROPERTIES();
        setColors(defaults.dwPageBgColor, defaults.dwEdgeColor, defaults.dwBgColor);
        return 0;
    }

    public String getDocumentPath() {
        return mPath;
    }

    public String getDocumentText() {
        return mText;
    }

    public void setDocumentText(String text) {
        mText = text;
        try (OutputStream out = new FileOutputStream(mWorkFile)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            mText = null;
        }
    }

    public int getPageCount() {
        return mPageCount;
    }

    public int getCurrentPageNumber() {
        return mCurrentPage;
    }

    public boolean isContinuousMode() {
        return false;
    }

    public void setListener(EvListener.ViewerListener viewer, Object editor, Object wordEditor,
                            EvListener.PptEditorListener pptEditor, Object sheetEditor, Object pdfViewer) {
        mViewerListener = viewer;
        mPptListener = pptEditor;
    }

    /**
     * The view's size; mode 1 is the slide show's surface. The page is drawn again.
     */
    public void changeScreen(int mode, int width, int height) {
        mWidth = width;
        mHeight = height;
        draw();
    }

    public EV.PROPERTIES getProperties() {
        return mProperties;
    }

    public void setBeigeColorFilter() {
        setColors(0xFFF4ECD8, 0xFFC8B48C, 0xFFE8DCC0);
    }

    public void setGrayColorFilter() {
        setColors(0xFFBDBDBD, 0xFF757575, 0xFF9E9E9E);
    }

    public void setDarkGrayColorFilter() {
        setColors(0xFF424242, 0xFF212121, 0xFF303030);
    }

    public void filterModeOff(int[] colors) {
        setColors(colors[0], colors[1], colors[2]);
    }

    private void setColors(int pageBg, int edge, int bg) {
        mProperties.dwPageBgColor = pageBg;
        mProperties.dwEdgeColor = edge;
        mProperties.dwBgColor = bg;
        draw();
    }

    /**
     * The selected shape's attributes.
     */
    public EV.BWP_GRAP_ATTR_INFO getBWPGrapAttrInfo() {
        return mShapeAttr;
    }

    /**
     * Takes the values that the mask names: 1 fill, 2 no fill, 32 border width, 64 border style,
     * 2048/4096 start/end arrow, 32768 pen transparency.
     */
    public void setShapeObjectAttribute(int mask, int fillColor, int gradient, int borderColor, int borderThickness, int borderStyle,
                                        int width, int height, int arrowStyle, int rate, int penTransparency, boolean bUndo) {
        if ((mask & 1) != 0) {
            mShapeAttr.nFillColor = fillColor;
            mShapeAttr.nGradient = gradient;
        }
        if ((mask & 2) != 0)
            mShapeAttr.nFillColor = 0;
        if ((mask & 32) != 0)
            mShapeAttr.nBorderWidth = borderThickness;
        if ((mask & 64) != 0)
            mShapeAttr.nBorderStyle = borderStyle;
        if ((mask & 0x1800) != 0)
            mShapeAttr.nArrowType = arrowStyle;
        draw();
    }

    public void slideShowStart(int width, int height, int page, int a, int b, int c) {
        mWidth = width;
        mHeight = height;
        mSlideShow = true;
        slideShowPlay(5, page, -1);
    }

    /**
     * Play type 1 goes to the previous slide, any other to the next.
     */
    public void slideShowPlay(int playType) {
        slideShowPlay(playType, playType == 1 ? mCurrentPage - 1 : mCurrentPage + 1, -1);
    }

    public void slideShowPlay(int playType, int page, int c) {
        if (!mSlideShow || page < 1 || page > mPageCount)
            return;
        mCurrentPage = page;
        mEffectFrames = EFFECT_FRAMES;
        draw();
    }

    /**
     * One more frame of the slide's effect; the last one reports the effect's end.
     */
    public void slideShowContinue() {
        if (!mSlideShow || mEffectFrames == 0)
            return;
        mEffectFrames--;
        draw();
        if (mEffectFrames == 0 && mPptListener != null)
            mPptListener.OnPptSlideShowEffectEnd(0);
    }

    public void stopSlideEffect(int reason) {
        if (mEffectFrames > 0) {
            mEffectFrames = 1;
            slideShowContinue();
        }
    }

    public int isLastSlideShow(boolean bCheck) {
        return mCurrentPage >= mPageCount ? 1 : 0;
    }

    public void slideShowEnd(int width, int height, int a, int b, int c, int d) {
        mSlideShow = false;
        mEffectFrames = 0;
    }

    /**
     * The last frame drawn for the slide show's surface.
     */
    public Bitmap getSlideShowBitmap() {
        return mSlideShow ? mSlideShowBitmap : null;
    }

    public void saveDocument(String path, Context context) {
        new Thread(SaveDocumentRunnable.create(this, path, context)).start();
    }

    /**
     * Saves to the path; value is the save option (0 keeps the format).
     */
    public void requestSave(String path, int value) {
        new Thread(RequestSaveRunnable.create(this, path, value)).start();
    }

    void runSaveDocument(String path, Context context) {
        int result = save(path);
        if (result == 0)
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    void runRequestSave(String path, int value) {
        // The save option is not used here: the work copy's bytes go to the path unchanged,
        // whatever value is given.
        save(path);
    }

    private int save(String path) {
        int result = 0;
        try {
            copy(mWorkFile, new File(path));
        } catch (IOException | NullPointerException e) {
            result = -1;
        }
        final int saved = result;
        mMainHandler.post(() -> {
            if (mViewerListener != null)
                mViewerListener.OnSaveDoc(saved);
        });
        return result;
    }

    private void draw() {
        if (mPath == null || mViewerListener == null || mWidth <= 0 || mHeight <= 0)
            return;
        Bitmap bitmap = mViewerListener.GetBitmap(mWidth, mHeight);
        if (bitmap == null)
            return;
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mProperties.dwBgColor);
        int margin = mWidth / 20;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mProperties.dwEdgeColor);
        canvas.drawRect(margin - 2, margin - 2, mWidth - margin + 2, mHeight - margin + 2, paint);
        paint.setColor(mProperties.dwPageBgColor);
        canvas.drawRect(margin, margin, mWidth - margin, mHeight - margin, paint);
        int bg = mProperties.dwPageBgColor;
        paint.setColor(Color.red(bg) + Color.green(bg) + Color.blue(bg) < 384 ? Color.WHITE : Color.BLACK);
        paint.setTextSize(Math.max(mWidth / 24f, 10));
        File file = new File(mPath);
        StringBuilder lines = new StringBuilder(file.getName()).append('\n')
                .append(getExtension().toUpperCase(Locale.US)).append(", ").append(file.length()).append(" bytes\n")
                .append(mCurrentPage).append(" / ").append(mPageCount);
        if (mText != null)
            lines.append('\n').append(mText);
        float y = margin * 2 + paint.getTextSize();
        for (String line : lines.toString().split("\n")) {
            if (y > mHeight - margin)
                break;
            canvas.drawText(line, margin * 2, y, paint);
            y += paint.getTextSize() * 1.4f;
        }
        if (mSlideShow)
            mSlideShowBitmap = bitmap;
        mViewerListener.OnDrawBitmap(0, 0, 0, 0, null);
    }

    private String getExtension() {
        int dot = mPath.lastIndexOf('.');
        return dot < 0 ? "" : mPath.substring(dot + 1).toLowerCase(Locale.US);
    }

    private int countPages() {
        String ext = getExtension();
        int count = 0;
        if (ext.equals("pdf")) {
            Matcher matcher = Pattern.compile("/Type\\s*/Page[^s]").matcher(new String(readAll(mWorkFile), StandardCharsets.ISO_8859_1));
            while (matcher.find())
                count++;
        } else if (ext.startsWith("pp") || ext.equals("potx") || ext.startsWith("xl")) {
            String prefix = ext.startsWith("xl") ? "xl/worksheets/sheet" : "ppt/slides/slide";
            try (ZipFile zip = new ZipFile(mWorkFile)) {
                for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); )
                    if (entries.nextElement().getName().matches(prefix + "\\d+\\.xml"))
                        count++;
            } catch (IOException e) {
                count = 0;
            }
        }
        return Math.max(count, 1);
    }

    private static byte[] readAll(File file) {
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        } catch (IOException e) {
            return new byte[0];
        }
        return data;
    }

    private static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0)
                out.write(buffer, 0, read);
        }
    }
}
