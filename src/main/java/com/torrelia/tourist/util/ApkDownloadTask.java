/*
 * Downloads an APK over HTTP into the app's external cache while a horizontal progress dialog
 * shows the percentage, then hands the file to the system package installer. onPreExecute sets up
 * and shows the dialog on the UI thread, doInBackground streams the response body to disk and
 * publishes percentages, and onPostExecute dismisses the dialog and starts the installer only if
 * the file still exists. The apkFile field is shared by these callbacks: the background step sets
 * it, a failed download or onCancelled deletes it, and its presence decides whether installation
 * runs. The dialog's cancel button cancels this task through CancelDownloadListener.
 */
package com.torrelia.tourist.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.torrelia.tourist.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloadTask extends AsyncTask {
    private URL url;
    private InputStream inputStream;
    private HttpURLConnection connection;
    private FileOutputStream outputStream;
    /**
     * Public so that CancelDownloadListener can dismiss the dialog after it cancels the task.
     */
    public ProgressDialog progressDialog;
    private Activity activity;
    private File apkFile;

    public ApkDownloadTask(Activity activity, URL url, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.url = url;
    }

    /**
     * Always returns null, so the outcome is signalled only by whether apkFile exists afterwards;
     * every download overwrites the same tourist.apk in the external cache.
     */
    private String downloadApk() {
        File tmpDir = this.activity.getExternalCacheDir();

        // Creates the cache directory when it is missing, so that the FileOutputStream below can
        // open the file inside it.
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }

        this.apkFile = new File(this.activity.getExternalCacheDir().getPath() + "/tourist.apk");

        try {
            this.connection = (HttpURLConnection) this.url.openConnection();
            this.inputStream = this.connection.getInputStream();
            this.outputStream = new FileOutputStream(this.apkFile);

            byte[] bytes = new byte[256];
            int readBytes = 0;
            double downloadProgress = 0.0D;

            this.connection.connect();

            // Only status codes below 400 have their body written to disk; codes of 400 and above
            // show an alert instead.
            if (this.connection.getResponseCode() < 400) {
                int contentLength = this.connection.getContentLength();
                int read;

                while (true) {
                    // Copying stops at end of stream (read returns -1), when the task is cancelled
                    // from the dialog, or once the computed progress passes 100.
                    if ((downloadProgress > 100.0D) || (isCancelled()) || (inputStream == null) || ((read = inputStream.read(bytes)) <= 0)) {
                        break;
                    }
                    outputStream.write(bytes, 0, read);

                    readBytes += read;
                    // Computed in double so the division does not truncate to 0; for example, 512
                    // of 1000 advertised bytes gives 51.2, which is published as 51.
                    downloadProgress = (double) readBytes / contentLength * 100.0D;

                    publishProgress(new Integer[]{(int) downloadProgress});
                }
            } else {
                Crouton.makeText(activity, "", Style.ALERT).show();
            }

            this.connection.disconnect();

            this.inputStream.close();
            this.outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();

            // Deleting the partial file means onPostExecute finds no file and never offers a
            // truncated package for installation.
            if (apkFile.exists()) {
                apkFile.delete();
            }

            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

            if (this.outputStream != null) {
                try {
                    this.outputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return downloadApk();
    }

    @Override
    protected final void onPostExecute(Object object) {
        String statusMessage = (String) object;
        super.onPostExecute(statusMessage);

        // Fills the bar to 100 before the dialog is dismissed.
        publishProgress(new Integer[]{100});

        progressDialog.dismiss();

        // a failed download has deleted the file
        if (!apkFile.exists()) {
            return;
        }

        // An ACTION_VIEW intent carrying a file URI and the APK MIME type is what opens the system
        // package installer.
        Intent installerIntent = new Intent("android.intent.action.VIEW");

        installerIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");

        activity.startActivity(installerIntent);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(activity.getString(R.string.downloading_update_package));
        // Touches outside the dialog do not close it; the cancel button set below is the way to
        // stop the download.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new CancelDownloadListener(this));

        progressDialog.show();
        // Starts the bar at zero while the background download begins.
        publishProgress(new Integer[]{0});
    }

    @Override
    protected final void onCancelled() {
        // After cancel, AsyncTask calls this instead of onPostExecute, so here the partial
        // download is discarded and no installer is started.
        super.onCancelled();

        Log.i("downloadtask", "cancel");
        apkFile.delete();
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // Only the first value is read; every publishProgress call in this class passes a single
        // Integer.
        Integer[] progress = (Integer[]) values;
        if (progressDialog != null) {
            progressDialog.setProgress(progress[0].intValue());
        }
    }
}
