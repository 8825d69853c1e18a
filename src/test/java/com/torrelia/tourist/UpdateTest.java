/*
 * Drives UpdateChecker in two ways: through the third item of SettingActivity's list, and through
 * direct checkUpdate(settings, -1) calls standing for the check at start. The installed
 * versionCode is set through the package manager shadow. The tests check the static
 * progressDialog, the offer dialog showing the server's release log, the download task's progress
 * dialog and the install intent, and the message shown when the version matches or the server is
 * down.
 */
package com.torrelia.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.torrelia.tourist.util.UpdateChecker;

/** The update check from the settings and at start, the apk download and the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ScreenTestBase {

    private static SettingActivity settings() throws Exception {
        SettingActivity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // Populates the list's rows so that performItemClick has an item at index 2, the update
        // check.
        shadowOf((ListView) settings.findViewById(R.id.lv_setup)).populateItems();
        return settings;
    }

    private static void checkFromSettings(SettingActivity settings) {
        shadowOf((ListView) settings.findViewById(R.id.lv_setup)).performItemClick(2);
    }

    /** The installed app is older than the server's latest version. */
    private static void installedVersion(int code) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the versionCode Robolectric reports for this package; 0 is older than the
        // server's release. Without this call the installed version counts as the latest, which
        // the same-version test relies on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    /** The dialog offering the download (the progress dialogs are alert dialogs too). */
    private static boolean offered() {
        // ProgressDialog extends AlertDialog, so the latest alert dialog may be a progress dialog
        // rather than the offer.
        return ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    private static AlertDialog updateDialog() throws Exception {
        waitFor("update dialog", UpdateTest::offered);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Idles the main looper a while: long enough for an answer from the local server. */
    private static void settle() throws Exception {
        // Twenty-five rounds of idling with 40 ms sleeps give roughly a second of real time. This
        // is used before checks that nothing appeared, where there is nothing to wait for.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(40);
        }
    }

    @Test
    public void newerVersionShowsItsLogThenDownloadsTheApkAndOpensTheInstaller() throws Exception {
        installedVersion(0);
        SettingActivity settings = settings();
        checkFromSettings(settings);
        // The settings check shows the progress dialog straight away and hides it once the offer
        // appears.
        assertTrue(UpdateChecker.progressDialog.isShowing());
        AlertDialog dialog = updateDialog();
        assertFalse(UpdateChecker.progressDialog.isShowing());
        assertEquals("First release.", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Right after the positive button, the download's own progress dialog is among the shown
        // dialogs.
        assertTrue(ShadowDialog.getShownDialogs().contains(UpdateChecker.downloadTask.progressDialog));
        waitFor("installer", () -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = next(settings);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must be as long as the Content-Length of the served apk, the
        // progress must end at 100 and the dialog must be closed.
        assertEquals(new URL(server.url() + "/statics/tourist.apk").openConnection().getContentLengthLong(),
                new File(install.getData().getPath()).length());
        assertEquals(100, UpdateChecker.downloadTask.progressDialog.getProgress());
        assertFalse(UpdateChecker.downloadTask.progressDialog.isShowing());
    }

    @Test
    public void aFailedApkDownloadOpensNoInstaller() throws Exception {
        installedVersion(0);
        SettingActivity settings = settings();
        checkFromSettings(settings);
        AlertDialog dialog = updateDialog();
        // The server goes down only for the download. After its progress dialog closes, no
        // installer intent has been started.
        withServerDown(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            waitFor("download ended", () -> !UpdateChecker.downloadTask.progressDialog.isShowing());
        });
        assertNull(next(settings));
    }

    @Test
    public void sameVersionIsSilentAtStartAndSaidFromTheSettings() throws Exception {
        SettingActivity settings = settings();
        // At start, with the same version, no progress dialog appears, and neither the offer nor
        // the latest_version message is shown even after settling.
        UpdateChecker.checkUpdate(settings, -1);
        assertFalse(UpdateChecker.progressDialog.isShowing());
        settle();
        assertFalse(offered());
        assertFalse(shows(settings, R.string.latest_version));

        checkFromSettings(settings);
        waitFor("latest version message", () -> shows(settings, R.string.latest_version));
        assertFalse(UpdateChecker.progressDialog.isShowing());
        assertFalse(offered());
    }

    @Test
    public void networkErrorIsSaidFromTheSettingsOnly() throws Exception {
        SettingActivity settings = settings();
        withServerDown(() -> {
            // A network error at start stays silent. From the settings it shows error_network and
            // leaves the progress dialog hidden.
            UpdateChecker.checkUpdate(settings, -1);
            settle();
            assertFalse(shows(settings, R.string.error_network));

            checkFromSettings(settings);
            waitFor("network message", () -> shows(settings, R.string.error_network));
            assertFalse(UpdateChecker.progressDialog.isShowing());
        });
    }
}
