/*
 * Runs the editor activities under Robolectric with native graphics, so views draw real pixels
 * that can be sampled. The tests cover the editor banner and interstitial ads, the brightness and
 * reading filters, the slide show and transition preview, saving (including to a removable card
 * that needs tree access first), and how shape and chart settings map to engine values. Each test
 * opens an editor with the file path in the key_filename extra, then settles. setUp grants
 * permissions and sets the ad group config to an empty array, so the ad tests either reset it to
 * the shipped groups or put a group in place themselves. mCore is the engine singleton that the
 * editors drive and the assertions read back.
 */
package com.privenex.office;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privenex.CommonContext;
import com.privenex.TestDevice;
import com.privenex.advertisement.adinterface.base.POAdvertisementInterface;
import com.privenex.advertisement.info.POAdvertisementDefine;
import com.privenex.advertisement.info.POAdvertisementInfo;
import com.privenex.advertisement.loader.PoInterstitialAdLoader;
import com.privenex.common.polink.PoAdvertisementGroupData;
import com.privenex.common.polink.PoAdvertisementGroupInfo;
import com.privenex.office.advertisement.PoEditorAd;
import com.privenex.office.evengine.CoCoreChartProperty;
import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.CoCoreShape;
import com.privenex.office.evengine.EV;
import com.privenex.office.reader.team.R;
import com.privenex.office.slide.UxSlideEditorActivity;
import com.privenex.office.slide.UxSlidePreViewActivity;
import com.privenex.office.slide.UxSlideShowActivity;
import com.privenex.office.texteditor.UxTextEditorActivity;
import com.privenex.office.word.UxWordEditorActivity;
import com.privenex.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {
    private final TestDevice mDevice = new TestDevice();
    /**
     * The same instance the editor activities use, so the page color, page number and shape
     * attributes read here are the ones the editor set.
     */
    private final CoCoreFunctionInterface mCore = CoCoreFunctionInterface.getInstance();

    /** The test's own ad network: an interstitial opens and closes at once. */
    static class TestAd extends POAdvertisementInterface {
        boolean mLoaded;

        TestAd(Context context) {
            super(context);
        }

        @Override
        public void requestInterstitialAd(POAdvertisementInfo info) {
            mLoaded = true;
            mInterstitialAdResultListener.onLoadInterstitialAd(this);
        }

        @Override
        public boolean isInterstitialAdLoaded() {
            return mLoaded;
        }

        @Override
        public void showInterstitialAd() {
            mLoaded = false;
            mInterstitialAdResultListener.onShowInterstitialAd();
            mInterstitialAdResultListener.onInterstitialAdClosed();
        }

        @Override public void requestNativeAD(POAdvertisementInfo info) {}
        @Override public void requestRewardedAd(POAdvertisementInfo info) {}
        @Override public void requestBannerAD(POAdvertisementInfo info) {}
        @Override public void onResume() {}
        @Override public void onPause() {}
        @Override public void onDestroy() {}
        @Override protected void registerADUnitId() {}
        @Override protected POAdvertisementDefine.AdErrorResult convertAdResultCode(int errorCode) { return null; }
        @Override public POAdvertisementDefine.AdVendor getAdVendor() { return POAdvertisementDefine.AdVendor.ADMOB; }
    }

    @Before
    public void setUp() throws Exception {
        TestDevice.grantManifestPermissions();
        // An empty group list, so no ads appear unless a test provides groups.
        com.privenex.advertisement.AdTestHelper.setConfig("ad_group_info", "[]");
    }

    private Activity open(Class<? extends Activity> editor, File file) {
        Activity activity = mDevice.start(new Intent(TestDevice.app(), editor).putExtra("key_filename", file.getAbsolutePath()));
        mDevice.settle(200);
        return activity;
    }

    /**
     * Writes a zip whose only contents are empty ppt/slides/slideN.xml entries, numbered 1 to
     * slides, which gives the slide editor that many pages.
     */
    private static File presentation(String name, int slides) throws Exception {
        File file = new File(TestDevice.storageRoot(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 1; i <= slides; i++)
                zip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
        }
        return file;
    }

    @Test
    public void bannerShowsUnderThePageAndItsCloseOffersAdFreeThenRemovesIt() throws Exception {
        // Restores the shipped ad groups so the editor has a banner group; the banner must then
        // show the test server's headline.
        com.privenex.advertisement.AdTestHelper.reset(); // the shipped ad groups
        Activity editor = open(UxWordEditorActivity.class, OpenDocumentTest.write("a.docx", "x"));
        View banner = editor.findViewById(R.id.banner_frame);
        assertNotNull(TestDevice.findByText(banner, standin.Server.HEADLINE));
        // The banner's show count is stored in preferences and is 1 after the first editor opens.
        assertEquals(1, PreferencesUtil.getAppPreferencesInt(editor, "EDITOR_BANNER_PREF", "PREF_KEY_SHOW_COUNT"));
        int documentHeight = editor.findViewById(R.id.documentFrame).getHeight();
        assertTrue(banner.getHeight() > 0);
        // The banner has real height and the document frame stays taller than it, so the banner
        // sits below the page instead of covering it.
        assertTrue(documentHeight > banner.getHeight());

        // The first close swaps the ad for the ad-free promotion, which has its own close button,
        // and closing that removes the banner's close button from view.
        editor.findViewById(R.id.real_close_button).performClick();
        mDevice.settle(200);
        assertNotNull(TestDevice.findByText(banner, editor.getString(R.string.ad_free_promotion)));
        editor.findViewById(R.id.close_button).performClick();
        mDevice.settle(1000);
        assertFalse(editor.findViewById(R.id.close_button).isShown());

        // With the recommendation count set to 3, the first close hides the banner directly and no
        // promotion view, and so no promotion close button, is created.
        PreferencesUtil.setAppPreferencesInt(editor, "AD_FREE_EDITOR_PREF", "PREF_KEY_RECOMMEND_AD_FREE_DIALOG_SHOW_COUNT", 3);
        editor = open(UxWordEditorActivity.class, OpenDocumentTest.write("b.docx", "x"));
        editor.findViewById(R.id.real_close_button).performClick();
        mDevice.settle(1000);
        assertFalse(editor.findViewById(R.id.real_close_button).isShown());
        assertEquals(null, editor.findViewById(R.id.close_button));
    }

    @Test
    public void backShowsTheLoadedInterstitialThenClosesOrClosesAtOnce() throws Exception {
        PoAdvertisementGroupInfo group = new PoAdvertisementGroupInfo();
        group.showLocation = PoAdvertisementGroupInfo.PoAdShowLocation.INTERSTITIAL;
        PoAdvertisementGroupData.getInstance().getAdGroupList().put(group.showLocation, group);
        Activity editor = open(UxWordEditorActivity.class, OpenDocumentTest.write("a.docx", "x"));
        // The loader is a static field, read with a null target, and registered as the test ad's
        // listener, so the loaded ad reaches the editor's loader.
        Field field = PoEditorAd.class.getDeclaredField("mInterstitialAdLoader");
        field.setAccessible(true);
        TestAd ad = new TestAd(editor);
        ad.registerInterstitialAdResultListener((PoInterstitialAdLoader) field.get(null));
        ad.requestInterstitialAd(null);

        // Back does not finish at once: it shows a progress dialog with the ad-showing text. After
        // the settle the dialog is gone, the ad is used up and the editor finishes, with the
        // ad-free dialog flag off.
        editor.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertNotNull(TestDevice.findByText(progress.getWindow().getDecorView(), editor.getString(R.string.string_ad_showing)));
        assertFalse(editor.isFinishing());
        mDevice.settle(700);
        assertFalse(progress.isShowing());
        assertFalse(ad.isInterstitialAdLoaded());
        assertTrue(editor.isFinishing());
        assertFalse(PoEditorAd.isShouldAdFreeDialog());

        // With no loaded ad, back finishes the editor at once.
        editor = open(UxWordEditorActivity.class, OpenDocumentTest.write("b.docx", "x"));
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void brightnessAndReadingFiltersChangeTheWindowThePageAndTheTexture() throws Exception {
        Activity editor = open(UxWordEditorActivity.class, OpenDocumentTest.write("a.docx", "x"));
        shadowOf(editor).clickMenuItem(R.id.menu_screen);
        mDevice.settle(200);
        ViewGroup panel = (ViewGroup) editor.findViewById(R.id.screen_panel);
        assertTrue(panel.isShown());
        SeekBar seekBar = findSeekBar(panel);
        // The found SeekBar is cast to its own change listener; progress 30 gives a window
        // brightness of 0.3, which is progress divided by 100.
        seekBar.setProgress(30);
        ((SeekBar.OnSeekBarChangeListener) seekBar).onStopTrackingTouch(seekBar);
        assertEquals(0.3f, editor.getWindow().getAttributes().screenBrightness, 0.001f);

        int original = pageColor(editor);
        // Each filter must select its view, write the engine's page background color, and change
        // the sampled page pixel compared with the previous filter.
        int[] filters = {R.id.filter_beige, R.id.filter_gray, R.id.filter_dark_gray};
        for (int id : filters) {
            int before = pageColor(editor);
            editor.findViewById(id).performClick();
            assertTrue(editor.findViewById(id).isSelected());
            assertEquals(mCore.getProperties().dwPageBgColor, pageColor(editor));
            assertNotEquals(before, pageColor(editor));
        }
        // The paper texture shows an image over the page and puts the page color back to the
        // unfiltered value.
        editor.findViewById(R.id.filter_paper1).performClick();
        View texture = editor.findViewById(R.id.texture_img);
        assertTrue(texture.isShown());
        assertEquals(original, pageColor(editor));
        float y = seekBar.getHeight() / 2f;
        // A drag from 20% to 80% of the bar's width moves the progress away from 30. The texture's
        // alpha is progress/255, so a progress of 204 gives 0.8.
        seekBar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, seekBar.getWidth() * 0.2f, y, 0));
        seekBar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, seekBar.getWidth() * 0.8f, y, 0));
        seekBar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, seekBar.getWidth() * 0.8f, y, 0));
        assertNotEquals(30, seekBar.getProgress());
        assertEquals(seekBar.getProgress() / 255f, texture.getAlpha(), 0.001f);
        // No filter hides the texture and restores the engine's original page color; the texture
        // image must have been written to the external cache as a non-empty file.
        editor.findViewById(R.id.filter_none).performClick();
        assertFalse(texture.isShown());
        assertEquals(original, mCore.getProperties().dwPageBgColor);
        assertTrue(new File(editor.getExternalCacheDir(), "vi_pattern_paper02.png").length() > 0);
    }

    /**
     * Depth-first, returning the first SeekBar found in child order, or null when the tree has
     * none.
     */
    private static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar)
            return (SeekBar) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Draws the document view into a bitmap of its own size and samples it at the horizontal
     * center, three quarters of the way down; on a 1080 by 1920 page that is pixel (540, 1440).
     * The view must already have a nonzero size, or createBitmap throws.
     */
    private int pageColor(Activity editor) {
        View page = editor.findViewById(R.id.document_view);
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(page.getWidth() / 2, page.getHeight() * 3 / 4);
    }

    @Test
    public void slideShowStepsThroughThePagesAndTheTransitionPreviewCloses() throws Exception {
        Activity editor = open(UxSlideEditorActivity.class, presentation("talk.pptx", 3));
        shadowOf(editor).clickMenuItem(R.id.menu_slide_show);
        mDevice.settle(500);
        Activity show = mDevice.front();
        assertEquals(UxSlideShowActivity.class, show.getClass());
        assertEquals(1, mCore.getCurrentPageNumber());
        View surface = show.findViewById(R.id.slide_preview_image);
        for (int page = 2; page <= 3; page++) {
            surface.performClick();
            mDevice.settle(300);
            assertEquals(page, mCore.getCurrentPageNumber());
            assertNotNull(mCore.getSlideShowBitmap());
        }
        surface.performClick();
        mDevice.settle(300);
        assertEquals(editor, mDevice.front());

        shadowOf(editor).clickMenuItem(R.id.menu_slide_preview);
        mDevice.settle(500);
        // The preview is read from the last controller, not the front, because it has already been
        // destroyed and the editor is in front again.
        Activity preview = mDevice.controllers.get(mDevice.controllers.size() - 1).get();
        assertEquals(UxSlidePreViewActivity.class, preview.getClass());
        assertTrue(preview.isDestroyed());
        assertEquals(editor, mDevice.front());
    }

    @Test
    public void saveWritesTheDocumentAndAnSdCardPathAsksForWriteAccessFirst() throws Exception {
        File file = OpenDocumentTest.write("a.txt", "old");
        Activity editor = open(UxTextEditorActivity.class, file);
        ((EditText) editor.findViewById(R.id.document_view)).setText("new text");
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        mDevice.settle(300);
        assertEquals("new text", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(editor.getString(R.string.editor_saved), ShadowToast.getTextOfLatestToast());

        // Builds a removable volume beside the storage root, then replaces the static application
        // context with a wrapper whose getExternalFilesDirs lists that volume second, so the app
        // sees a second storage.
        File sdCard = new File(TestDevice.storageRoot().getParentFile(), "sdcard1");
        File sdFiles = new File(sdCard, "Android/data/files");
        assertTrue(sdFiles.mkdirs());
        ShadowEnvironment.setExternalStorageRemovable(sdFiles, true);
        Field context = CommonContext.class.getDeclaredField("mApplicationContext");
        context.setAccessible(true);
        context.set(null, new ContextWrapper(TestDevice.app()) {
            @Override
            public File[] getExternalFilesDirs(String type) {
                return new File[]{getExternalFilesDir(type), sdFiles};
            }
        });
        File onCard = new File(sdCard, "b.txt");
        Files.write(onCard.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // A save on the card first asks for write access. Confirming opens an
        // ACTION_OPEN_DOCUMENT_TREE picker, and the file is still unchanged at this point.
        editor = open(UxTextEditorActivity.class, onCard);
        ((EditText) editor.findViewById(R.id.document_view)).setText("on the card");
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        mDevice.settle(300);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.saf_permission_get_dialog_msg),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        assertEquals("old", new String(Files.readAllBytes(onCard.toPath()), StandardCharsets.UTF_8));

        // Once a tree URI comes back, the pending save writes the new text and shows the saved
        // toast.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/sdcard1")));
        mDevice.settle(500);
        assertEquals("on the card", new String(Files.readAllBytes(onCard.toPath()), StandardCharsets.UTF_8));
        assertEquals(editor.getString(R.string.editor_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shapeSettingsReachTheEngineAsMasksAndChartTypesMapBothWays() throws Exception {
        open(UxSlideEditorActivity.class, presentation("talk.pptx", 1));
        // The shape writes straight into the engine's attribute struct; on its own, a dashed
        // border is stored as border style 0.
        CoCoreShape shape = new CoCoreShape(mCore.getBWPGrapAttrInfo());
        shape.setFillColor(0xFFFF0000);
        assertEquals(0xFFFF0000, mCore.getBWPGrapAttrInfo().nFillColor);
        shape.setBorderStyle(CoCoreShape.BorderStyle.DASHES);
        assertEquals(0, mCore.getBWPGrapAttrInfo().nBorderStyle);
        // After bold thickness, dashes again, two arrow ends and fill 0, the struct holds a width
        // of 15 and an arrow type of 129. A shape read back from it gives the same border and
        // arrow styles.
        shape.setBorderThickness(CoCoreShape.BorderThickness.BOLD);
        shape.setBorderStyle(CoCoreShape.BorderStyle.DASHES);
        shape.setArrowStyle(CoCoreShape.ArrowStyle.TRIANGLE, CoCoreShape.ArrowStyle.CIRCLE);
        shape.setFillColor(0);
        EV.BWP_GRAP_ATTR_INFO attr = mCore.getBWPGrapAttrInfo();
        assertEquals(0, attr.nFillColor);
        assertEquals(15, attr.nBorderWidth);
        assertEquals(129, attr.nArrowType);
        CoCoreShape read = new CoCoreShape(attr);
        assertEquals(CoCoreShape.BorderStyle.DASHES, read.getBorderStyle());
        assertEquals(CoCoreShape.ArrowStyle.TRIANGLE, read.getArrowStartStyle());
        assertEquals(CoCoreShape.ArrowStyle.CIRCLE, read.getArrowEndStyle());

        // Chart position 7 maps to main type 3 and subtype 4, which maps back to 7 and Line. A
        // subtype of 9 matches no position, giving -1 and None. Slide chart position 19 sets
        // dimension 1 and Surface.
        CoCoreChartProperty.ChartProperty chart = new CoCoreChartProperty.ChartProperty();
        chart.setChartTypePosition(7);
        assertEquals(3, chart.nMainType);
        assertEquals(4, chart.nSubType);
        assertEquals(7, chart.getIndexChartType());
        assertEquals(CoCoreChartProperty.ChartTypeList.Line, chart.getChartTypeList());
        chart.nSubType = 9;
        assertEquals(-1, chart.getIndexChartType());
        assertEquals(CoCoreChartProperty.ChartTypeList.None, chart.getChartTypeList());
        CoCoreChartProperty.WordSlideChartProperty slideChart = new CoCoreChartProperty.WordSlideChartProperty();
        slideChart.setSlideChartTypePosition(19);
        assertEquals(1, slideChart.dimension);
        assertEquals(CoCoreChartProperty.ChartTypeList.Surface, slideChart.getChartTypeList());
    }
}
