/*
 * Checks the offline panorama of spot 3 on the spot screen: tapping the download button starts
 * DownLoaderService, which puts a DownloadThread into the application's queue. The test then
 * watches the task's state, the button icon, the progress bar and the unpacked files. The queue
 * lives in the application and outlives a test, so this spot's task is removed before and after
 * each one. Holding the lock on server stops the server from answering, which keeps a download
 * running long enough to pause it or to change the spot's row under it.
 */
package com.torrelia.tourist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.Button;

import com.torrelia.tourist.download.DownLoaderService;
import com.torrelia.tourist.download.DownloadManager;
import com.torrelia.tourist.download.DownloadThread;
import com.torrelia.tourist.download.MyApplication;
import com.torrelia.tourist.download.ZipUtil;


/** The offline panorama of a spot, downloaded, paused, resumed, unpacked and opened. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest extends ServerTest {
    private String zipUrl;

    @Before
    public void setUp() {
        // The download address for spot 3. Every test that clicks download expects the service to
        // be handed exactly this URL.
        zipUrl = server.url() + "/statics/panorama/3.zip";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Starts logged out. SpotDescTest.logout clears the session, so no account state carries
        // over from earlier tests.
        SpotDescTest.logout();
        // Removes a task left by an earlier test that failed before its tearDown, so findTask
        // returns only the task this test starts.
        queue().removeTask(zipUrl);
    }

    /** The download queue outlives one test: this spot's task is dropped after each. */
    @After
    public void tearDown() {
        queue().removeTask(zipUrl);
    }

    private static DownloadManager queue() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getQueue();
    }

    /** A tap on the download button, and the service started with the intent it sends. */
    private DownloadThread startDownload(SpotDescActivity spot) throws Exception {
        spot.ivDownload.performClick();
        Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoaderService.class.getName(), svc.getComponent().getClassName());
        assertEquals(zipUrl, svc.getStringExtra("file_url"));
        assertEquals(1, svc.getIntExtra("version", -1));
        Robolectric.buildService(DownLoaderService.class, svc).create().startCommand(0, 1);
        DownloadThread t = queue().findTask(zipUrl);
        assertEquals(svc.getStringExtra("file_dir"), t.getTask().getDir());
        return t;
    }

    private static int icon(SpotDescActivity spot) {
        return SpotDescTest.icon(spot.ivDownload);
    }

    @Test
    public void downloadsUnpacksAndOpensThePanorama() throws Exception {
        final SpotDescActivity spot = SpotDescTest.openSpot("Yuelu Academy");
        final DownloadThread t = startDownload(spot);
        // Per the waits in these tests, state 0 is running, 2 is paused or failed, and 3 is
        // finished.
        waitFor("download", () -> t.getTask().getState() == 3);
        waitFor("complete icon", () -> icon(spot) == R.drawable.icon_download_complete);
        // The progress bar's maximum must equal the archive's full byte count fetched separately
        // by zip(), and at the end the progress must equal the maximum.
        assertEquals(zip().length, spot.proDownload.getMax());
        assertEquals(spot.proDownload.getMax(), spot.proDownload.getProgress());
        assertTrue(new File(t.getTask().getDir() + "vtour/index.html").isFile());
        // Once the panorama is unpacked, the same button opens the local vtour/index.html in
        // WebActivity with the spot's name as the title, instead of downloading again.
        spot.ivDownload.performClick();
        Intent web = shadowOf(spot).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(t.getTask().getDir() + "vtour/index.html", web.getStringExtra("file_path"));
        assertEquals("Yuelu Academy", web.getStringExtra("title"));
    }

    @Test
    public void aTapPausesAndTheNextResumesFromWhereItStopped() throws Exception {
        final SpotDescActivity spot = SpotDescTest.openSpot("Yuelu Academy");
        final DownloadThread t;
        // Inside this block the task cannot receive data, so it stays in state 0 and the pause tap
        // surely lands mid-download. After the tap the state is 2 at once.
        synchronized (server) { // the server answers nothing while the test holds it
            t = startDownload(spot);
            waitFor("running", () -> t.getTask().getState() == 0 && icon(spot) == R.drawable.icon_download_pause);
            spot.ivDownload.performClick();
            assertEquals(2, t.getTask().getState());
        }
        waitFor("paused", () -> icon(spot) == R.drawable.icon_download_start);
        byte[] zip = zip();
        // The full length is known from the response, while the downloaded count is still short of
        // it.
        assertEquals(zip.length, t.getTask().getLength());
        assertTrue(t.getTask().getDownedLen() < zip.length);
        // as if the connection had dropped after the first 300 bytes
        FileOutputStream part = new FileOutputStream(t.getTask().getFilePath());
        part.write(zip, 0, 300);
        part.close();
        t.getTask().setDownedLen(300);
        // as at the app's next start: the paused task and its part are kept
        assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).getTaskDao().loadTasks().stream()
                .anyMatch(o -> zipUrl.equals(((DownloadThread) o).getTask().getUrl())));
        assertEquals(300, new File(t.getTask().getFilePath()).length());
        spot.ivDownload.performClick();
        waitFor("resumed to the end", () -> t.getTask().getState() == 3);
        // Equal length and an unpackable archive show that the tail was appended to the 300 byte
        // part.
        assertEquals(zip.length, new File(t.getTask().getFilePath()).length());
        assertTrue(new File(t.getTask().getDir() + "vtour/index.html").isFile());
    }

    @Test
    public void aNewerPanoramaOnTheServerAsksToDownloadAgain() throws Exception {
        final SpotDescActivity first = SpotDescTest.openSpot("Yuelu Academy");
        final DownloadThread t = startDownload(first);
        waitFor("download", () -> t.getTask().getState() == 3);
        // The test puts version 2 into this row so the server reports a newer panorama. The
        // version is changed under the server lock because the server thread reads the same table.
        Map<String, Object> row = spotRow(3);
        synchronized (server) {
            row.put("panorama_version", 2);
        }
        try {
            SpotDescActivity spot = SpotDescTest.openSpot("Yuelu Academy");
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // On reopening, the spot screen compares the downloaded version 1 with the server's 2
            // and asks whether to download again. The negative button carries the download label.
            assertEquals(spot.getString(R.string.new_full_view, "Yuelu Academy"),
                    shadowOf(dialog).getMessage().toString());
            Button download = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            assertEquals(spot.getString(R.string.download), download.getText().toString());
            download.performClick();
            ShadowLooper.idleMainLooper();
            Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(2, svc.getIntExtra("version", -1));
            assertEquals(zipUrl, svc.getStringExtra("file_url"));
            // The version 2 download starts from a fresh service intent, and the finished version
            // 1 task is gone from the queue.
            assertEquals(null, queue().findTask(zipUrl));
        } finally {
            // Restores version 1 even if an assertion failed, since the table is shared by the
            // tests that follow.
            synchronized (server) {
                row.put("panorama_version", 1);
            }
        }
    }

    @Test
    public void aFailedDownloadIsRetriedByTheNextTap() throws Exception {
        final SpotDescActivity spot = SpotDescTest.openSpot("Yuelu Academy");
        Map<String, Object> row = spotRow(3);
        final DownloadThread t;
        synchronized (server) { // the server answers nothing while the test holds it
            // With no version the server answers 404, per the existing note. The task reaches
            // state 0 under the lock and fails only after the lock is released.
            row.put("panorama_version", null); // the server has lost the zip: 404
            t = startDownload(spot);
            waitFor("running", () -> t.getTask().getState() == 0);
        }
        try {
            // A failure leaves the task in state 2 with the start icon, the same as a pause, so
            // the next tap restarts it.
            waitFor("failed", () -> icon(spot) == R.drawable.icon_download_start && t.getTask().getState() == 2);
        } finally {
            // Version 1 is restored before the retry tap, so the retry finds the archive.
            synchronized (server) {
                row.put("panorama_version", 1);
            }
        }
        spot.ivDownload.performClick();
        waitFor("retried to the end", () -> t.getTask().getState() == 3);
        assertTrue(new File(t.getTask().getDir() + "vtour/index.html").isFile());
    }

    @Test
    public void aZipWithoutDirectoryEntriesUnpacks() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "flat.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // Only a file entry, with no separate vtour/ directory entry. The unzip must create the
        // parent folder itself for the file to land.
        out.putNextEntry(new ZipEntry("vtour/index.html"));
        out.write("<html></html>".getBytes("UTF-8"));
        out.close();
        // The target ends with a slash, like the task directories that are joined with
        // "vtour/index.html" above.
        ZipUtil.unzip(zip.getPath(), zip.getParent() + "/flat/");
        assertTrue(new File(zip.getParent(), "flat/vtour/index.html").isFile());
    }

    @Test
    public void withoutExternalStorageNothingStarts() throws Exception {
        SpotDescActivity spot = SpotDescTest.openSpot("Yuelu Academy");
        // Storage is removed after the spot screen opens, so the check happens at tap time. No
        // service starts and the missing card message shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        spot.ivDownload.performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(SpotDescTest.shows(spot, R.string.error_unfound_sdcard));
    }

    private static Map<String, Object> spotRow(long id) {
        for (Map<String, Object> r : server.table("scenic_spots")) {
            // Ids are compared as long through Number, so a row matches whether its id is stored
            // as an Integer or a Long.
            if (((Number) r.get("id")).longValue() == id) return r;
        }
        // A missing spot ends the test at once instead of returning null to a caller that would
        // put into it.
        throw new AssertionError("no spot " + id);
    }

    private byte[] zip() throws Exception {
        // Reads the archive straight from the server in 4096 byte reads until end of stream. The
        // tests use its length and bytes as the reference for what the downloader should end up
        // with.
        InputStream in = new URL(zipUrl).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }
}
