/*
 * Robolectric tests that drive the settings screens and the app passcode lock through their UI,
 * then check the stored preferences, the dialogs shown and which activity ends up in front. Each
 * step finds a view by its visible text in the activity in front, so the order of calls matters:
 * openSettings needs a home with its drawer in front, checked needs a preference screen in front,
 * and dialogOk needs a dialog still showing. tap turns a click on a list row's text into an item
 * click on that list. setPasscode and the lock screen tests enter codes one digit key at a time
 * through keys, and four digits finish each entry.
 */
package com.privenex.service.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.preference.TwoStatePreference;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.TestDevice;
import com.privenex.filemanager.polink.apppasscode.POAppPassPreferenceUtil;
import com.privenex.office.reader.team.R;
import com.privenex.service.activity.ActNHome;
import com.privenex.service.activity.ActPOPasscode;
import com.privenex.service.launcher.ActLauncher;
import com.privenex.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test here runs with a screen qualified as 1000dp high.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SettingPasscodeTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh TestDevice
     * in this field.
     */
    private final TestDevice mDevice = new TestDevice();

    @Before
    public void setUp() {
    }

    /**
     * Starts at the launcher and gives back whatever activity is then in front; depending on the
     * passcode setting, tests expect this to be either the home or ActPOPasscode.
     */
    private Activity launch() {
        mDevice.start(new Intent(TestDevice.app(), ActLauncher.class));
        mDevice.settle(300);
        return mDevice.front();
    }

    /** Opens the storages drawer of the home in front and taps its Settings row. */
    private void openSettings() {
        ((DrawerLayout) mDevice.front().findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        mDevice.settle(500);
        click("Settings");
    }

    /**
     * Searches only the front activity's own window, so text inside a dialog is not found here;
     * dialogOk searches the dialog's window instead. The tests expect null when no view shows the
     * text.
     */
    private View find(String text) {
        return TestDevice.findByText(mDevice.front().getWindow().getDecorView(), text);
    }

    /**
     * A tap followed by settle, for taps that open or change a screen.
     */
    private void click(String text) {
        tap(text);
        mDevice.settle(300);
    }

    /** Clicks the view showing the text, as a list row when it sits in one. */
    private void tap(String text) {
        View view = find(text);
        View row = view;
        // Climbs until the parent is an AdapterView or is no longer a View; with no list above it,
        // the loop stops at the top of the window and the else branch clicks the view itself.
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView))
            row = (View) row.getParent();
        // A row's text view usually has no click listener, so the list's item click is fired with
        // the row's position and id; this runs the list's OnItemClickListener, as a real tap on a
        // settings row would.
        if (row.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /**
     * One click per character, each on the view whose text is that digit: "1234" gives clicks on
     * "1", "2", "3" and "4".
     */
    private void keys(String digits) {
        for (char digit : digits.toCharArray())
            click(String.valueOf(digit));
    }

    /** Presses OK on the dialog in front and gives its message. */
    private String dialogOk() {
        // The latest dialog is the one most recently shown; the assertion fails if it has already
        // closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        TestDevice.findByText(dialog.getWindow().getDecorView(), "OK").performClick();
        mDevice.settle(300);
        return message;
    }

    /**
     * The passcode screen's prompt; tests compare it with inputNewpass and inputpass to tell which
     * step of code entry the screen is at.
     */
    private String prompt() {
        return ((TextView) mDevice.front().findViewById(R.id.tv_passcode)).getText().toString();
    }

    /**
     * Works only while a PreferenceActivity is in front; the key is the preference key, not its
     * title.
     */
    private boolean checked(String key) {
        return ((TwoStatePreference) ((PreferenceActivity) mDevice.front()).findPreference(key)).isChecked();
    }

    private String text(int id) {
        return TestDevice.app().getString(id);
    }

    /**
     * STATE_ACTION 2 asks for a new code and then for the same code again; equal entries end with
     * the passcode_complete dialog, which is confirmed here.
     */
    private void setPasscode(String code) {
        mDevice.start(new Intent(TestDevice.app(), ActPOPasscode.class).putExtra("STATE_ACTION", 2));
        keys(code);
        keys(code);
        assertEquals(text(R.string.passcode_complete), dialogOk());
    }

    private static int shownIcon(ImageView icon) {
        // The drawable on the ImageView holds the one it actually draws in a field named
        // mDelegateDrawable; Robolectric records the resource id that drawable was created from,
        // so tests can tell which animation is shown.
        Drawable shown = ReflectionHelpers.getField(icon.getDrawable(), "mDelegateDrawable");
        return shadowOf(shown).getCreatedFromResId();
    }

    private static File storageFile(String name) throws Exception {
        File file = new File(TestDevice.storageRoot(), name);
        // The file's own name is written as its content, so the file is not empty; a file already
        // there is overwritten.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(name);
        }
        return file;
    }

    @Test
    public void settingsSwitchesAreKeptAndTakeEffectInTheHome() throws Exception {
        // Hidden files start out unlisted, so the first assertion below is expected to find
        // nothing named .hidden.txt.
        File doc = storageFile("a.txt");
        storageFile(".hidden.txt");
        assertNull(TestDevice.findByText(launch().getWindow().getDecorView(), ".hidden.txt"));

        openSettings();
        click("Show hidden files");
        click("Confirm before deleting");
        // Closing settings brings the home back to front, now listing the hidden file.
        mDevice.front().finish();
        mDevice.settle(300);
        assertTrue(mDevice.front() instanceof ActNHome);
        assertNotNull(find(".hidden.txt"));

        // The row is the grandparent of the name's text view; its delete_menu is clicked directly.
        View row = (View) find("a.txt").getParent().getParent();
        row.findViewById(R.id.delete_menu).performClick();
        mDevice.settle(300);
        // The file is gone after one click and no dialog is answered, because
        // confirm-before-delete was just switched off.
        assertFalse(doc.exists());

        openSettings();
        // One click each flipped the switches, so hidden files were shown only after the click and
        // confirm-before-delete was on before it.
        assertTrue(checked("keyShowHiddenFile"));
        assertFalse(checked("keyConfirmDeleteFile"));
    }

    @Test
    public void startSceneAndAdSoundAreKeptUntilSettingsAreReset() {
        launch();
        openSettings();
        click("Start screen");
        click("Recent documents");
        // Closes what is in front after the choice, so the settings list is in front again for the
        // next click.
        mDevice.front().finish();
        click("Media ad sound");
        click(text(R.string.setting_ad_mute_on));
        mDevice.front().finish();
        mDevice.settle(300);
        click("Start screen");
        // Recent documents must be the second entry (position 1) in the start screen chooser.
        assertEquals(1, ((ListView) find("Recent documents").getParent()).getCheckedItemPosition());
        mDevice.front().finish();
        // A default of true is passed, so reading false proves the mute choice was stored rather
        // than missing.
        assertFalse(PreferencesUtil.getAppPreferencesBool(TestDevice.app(), "SETTING_PREF", "KEY_MEDIA_AD_VOLUME_DISABLE", true));
        // A fresh launch uses the stored start screen, so the home opens with the "Recent" toolbar
        // title.
        assertEquals("Recent", ((Toolbar) launch().findViewById(R.id.toolbar)).getTitle());

        openSettings();
        click("Reset settings");
        assertEquals(text(R.string.setting_confirm_initialize), dialogOk());
        // After the reset is confirmed, the settings screen stays in front.
        assertTrue(mDevice.front() instanceof ActPOSetting);
        // With these defaults, both checks pass whether the reset wrote the default values or
        // removed the keys.
        assertTrue(PreferencesUtil.getAppPreferencesBool(TestDevice.app(), "SETTING_PREF", "KEY_MEDIA_AD_VOLUME_DISABLE", true));
        assertEquals(0, PreferencesUtil.getAppPreferencesInt(TestDevice.app(), "SETTING_PREF", "SETTING_START_SCENE", 0));
    }

    @Test
    public void infoEntriesShowTheBuildAndOpenTheirPages() {
        launch();
        openSettings();
        // The settings list shows the version and build line.
        assertNotNull(find("v1.0 (build 1 Play)"));

        tap("End user license agreement");
        // The EULA row starts an activity whose intent is read back from the application's shadow;
        // its data must be the EULA url.
        Intent browser = shadowOf(TestDevice.app()).getNextStartedActivity();
        assertEquals(text(R.string.url_eula), browser.getDataString());

        // Open source licenses stays in the app and loads url_copyright into the wvSetting
        // WebView.
        click("Open source licenses");
        WebView page = mDevice.front().findViewById(R.id.wvSetting);
        assertEquals(text(R.string.url_copyright), shadowOf(page).getLastLoadedUrl());

        // EXTRA_RESERVED_VIEW with SETTING_VIEW_NOTICE opens the settings screen directly at the
        // notice page.
        mDevice.start(new Intent(TestDevice.app(), ActPOSetting.class).putExtra(ActPOSetting.EXTRA_RESERVED_VIEW, ActPOSetting.SETTING_VIEW_NOTICE));
        page = mDevice.front().findViewById(R.id.wvSetting);
        assertEquals(text(R.string.url_notice), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void passcodeIsSetByTwoEqualEntries() {
        launch();
        openSettings();
        click("App passcode");
        click("Use the passcode");
        // Cancelling the passcode screen leaves the switch off.
        click("Cancel");
        assertFalse(checked("keyUsePasscode"));
        click("Use the passcode");
        assertEquals(text(R.string.inputNewpass), prompt());
        keys("1234");
        // After four digits the screen moves on to the confirm step.
        assertEquals(text(R.string.inputpass), prompt());
        keys("1235");
        // A confirm entry that differs (1235 against 1234) gives passcode_wrong_on_init and
        // restarts at the new-code step.
        assertEquals(text(R.string.passcode_wrong_on_init), dialogOk());
        assertEquals(text(R.string.inputNewpass), prompt());
        keys("1234");
        keys("1234");
        assertEquals(text(R.string.passcode_complete), dialogOk());
        assertTrue(mDevice.front() instanceof ActPOSettingAppPasscode);
        assertTrue(checked("keyUsePasscode"));
        // The switch and the stored app passcode setting are both on after the second matching
        // entry.
        assertTrue(POAppPassPreferenceUtil.getAppPasscodeSetting(TestDevice.app()));
    }

    @Test
    public void lockScreenComesFirstAndOpensTheHomeOnTheRightCode() {
        setPasscode("1234");
        assertTrue(launch() instanceof ActPOPasscode);
        keys("1111");
        assertEquals(text(R.string.passcode_wrong), dialogOk());
        // Back does not leave the lock screen, and the lock screen offers no Cancel.
        mDevice.front().onBackPressed();
        assertTrue(mDevice.front() instanceof ActPOPasscode);
        assertNull(find("Cancel"));
        // Digits "19", then Del removes the 9, then "234": the entered code is 1234, which opens
        // the home.
        keys("19");
        click("Del");
        keys("234");
        assertTrue(mDevice.front() instanceof ActNHome);
    }

    @Test
    public void passcodeIsChangedThenTurnedOff() {
        setPasscode("1234");
        launch();
        // Unlocks the lock screen that the launcher shows first.
        keys("1234");
        openSettings();
        click("App passcode");
        click("Change the passcode");
        // Changing the code first asks for the current one, then for the new one twice.
        keys("1234");
        assertEquals(text(R.string.inputNewpass), prompt());
        keys("5678");
        keys("5678");
        assertEquals(text(R.string.passcode_complete), dialogOk());

        click("Use the passcode");
        // Turning the passcode off asks for the code; the old 1234 is now wrong and only 5678
        // deletes it.
        keys("1234");
        assertEquals(text(R.string.passcode_wrong), dialogOk());
        keys("5678");
        assertEquals(text(R.string.passcode_deleted), dialogOk());
        assertFalse(checked("keyUsePasscode"));
        // With no passcode left, the launcher goes straight to the home.
        assertTrue(launch() instanceof ActNHome);
    }

    @Test
    public void fiveWrongCodesShowTheLockMessage() {
        setPasscode("1234");
        launch();
        // Runs for i = 1 to 4, so four wrong codes each give the passcode_wrong dialog.
        for (int i = 1; i < 5; i++) {
            keys("1111");
            assertEquals(text(R.string.passcode_wrong), dialogOk());
        }
        // The fifth wrong code shows passcode_logoutmsg both as a toast and as a dialog; after OK
        // no activity is in front.
        keys("1111");
        assertEquals(text(R.string.passcode_logoutmsg), ShadowToast.getTextOfLatestToast());
        assertEquals(text(R.string.passcode_logoutmsg), dialogOk());
        assertNull(mDevice.front());
    }

    private void recreate() {
        // The last controller in the list is taken to be the activity in front; recreate rebuilds
        // it the way a configuration change would, so saved instance state is exercised.
        ActivityController<? extends Activity> controller = mDevice.controllers.get(mDevice.controllers.size() - 1);
        controller.recreate();
        mDevice.settle(300);
    }

    @Test
    public void aRecreatedPasscodeScreenKeepsItsStepAndFailCount() {
        mDevice.start(new Intent(TestDevice.app(), ActPOPasscode.class).putExtra("STATE_ACTION", 2));
        keys("1234");
        // Recreated after the first entry, the screen must still be at the confirm step and accept
        // 1234 as the match.
        recreate();
        assertEquals(text(R.string.inputpass), prompt());
        keys("1234");
        assertEquals(text(R.string.passcode_complete), dialogOk());

        // STATE_ACTION 4 checks a code; four failures, a recreate, then one more failure still
        // reach the lock message, so the fail count survives recreation.
        mDevice.start(new Intent(TestDevice.app(), ActPOPasscode.class).putExtra("STATE_ACTION", 4));
        for (int i = 1; i < 5; i++) {
            keys("1111");
            assertEquals(text(R.string.passcode_wrong), dialogOk());
        }
        recreate();
        keys("1111");
        assertEquals(text(R.string.passcode_logoutmsg), dialogOk());
    }

    @Test
    public void fingerprintUnlocksTheLockScreen() {
        ShadowFingerprintManager manager = Shadow.extract(TestDevice.app().getSystemService(FingerprintManager.class));
        // The shadow manager reports fingerprint hardware and one enrolled fingerprint, so the
        // fingerprint option can be turned on.
        manager.setIsHardwareDetected(true);
        manager.setDefaultFingerprints(1);
        setPasscode("1234");
        mDevice.start(new Intent(TestDevice.app(), ActPOSettingAppPasscode.class));
        click("Unlock with a fingerprint");
        mDevice.front().finish();

        assertTrue(launch() instanceof ActPOPasscode);
        ImageView icon = mDevice.front().findViewById(R.id.iv_passcode_icon);
        assertEquals(R.drawable.swirl_draw_on_animation, shownIcon(icon));
        manager.authenticationFails();
        mDevice.settle(100);
        // A failed scan switches the icon to the error-state animation.
        assertEquals(R.drawable.swirl_fp_to_error_state_animation, shownIcon(icon));
        ActivityController<? extends Activity> lock = mDevice.controllers.get(mDevice.controllers.size() - 1);
        // Pausing the lock screen and settling lets the icon reach error-off; resuming brings back
        // the draw-on animation.
        lock.pause();
        mDevice.settle(2000);
        assertEquals(R.drawable.swirl_error_off_animation, shownIcon(icon));
        lock.resume();
        mDevice.settle(1000);
        assertEquals(R.drawable.swirl_draw_on_animation, shownIcon(icon));
        // A successful scan unlocks without any digits, and after settling the home is in front.
        manager.authenticationSucceeds();
        mDevice.settle(1500);
        assertTrue(mDevice.front() instanceof ActNHome);
    }
}
