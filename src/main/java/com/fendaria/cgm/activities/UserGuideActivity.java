/*
 * Downloads a PDF user guide and opens it in an external PDF viewer. On creation the activity
 * starts a background task that fetches the guide from a localized web address into the external
 * cache, or reuses a recent cached copy, while a bar and text show the percentage. The task and
 * the activity share flags: the task sets m_downloadComplete, the lifecycle callbacks keep
 * m_inForeground, and attemptOpenPDF sets m_pdfWasLaunched. A download that ends while the
 * activity is hidden is opened when the activity resumes. Returning after a viewer was launched
 * finishes the activity, and a failed download shows a toast and finishes it.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fendaria.cgm.logging.Log2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class UserGuideActivity extends Activity
{
    ProgressBar m_downloadHorizontalProgressBar;
    File m_localFileIFU;
    TextView m_percentText;

    /**
     * Built with the instance and run once from onCreate; an AsyncTask can execute only once, so
     * each activity instance gets exactly one download.
     */
    private CheckOrDownloadTask m_checkOrDownloadTask = new CheckOrDownloadTask(this);
    private boolean m_pdfWasLaunched = false;
    /**
     * Starts true because the task begins in onCreate, before any pause; onPostExecute reads it to
     * decide whether to open the PDF immediately.
     */
    boolean m_inForeground = true;
    /**
     * Written by the task on its worker thread and read on the main thread in onResume and
     * onRestart.
     */
    boolean m_downloadComplete = false;

    final void attemptOpenPDF()
    {
        // Set before starting the viewer, so that coming back to this activity finishes it rather
        // than opening the PDF again.
        m_pdfWasLaunched = true;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri localFileIFU = Uri.fromFile(m_localFileIFU);
        intent.setDataAndType(localFileIFU, "application/pdf");

        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException ex)
        {
            // No installed app handles ACTION_VIEW for application/pdf, so a blocking dialog is
            // shown instead.
            noPDFViewer();
        }
    }

    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network at all, and also when one exists but is neither
        // connected nor connecting.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void noPDFViewer()
    {
        new DexDialogBuilder(this)
                .setContentLayout(R.layout.dialog_error_no_pdf_viewer, new DexDialogBuilder.OnCustomLayout()
                {
                    public void onLayout(View customLayoutView) {}
                })
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener()
                {
                    public void onClick(View view)
                    {
                        // The dialog cannot be cancelled, so OK is its only exit, and it leaves
                        // through the normal back handling.
                        onBackPressed();
                    }
                })
                .setCancelable(false)
                .setLoggingText(getString(R.string.err_no_pdf_viewer))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);

        m_percentText = (TextView) findViewById(R.id.percent_text);
        m_downloadHorizontalProgressBar = (ProgressBar) findViewById(R.id.horizontal_userguide_progressbar);

        // A fixed file name means the cached copy survives between launches, which is what the
        // twelve-hour reuse check depends on.
        m_localFileIFU = new File(getExternalCacheDir() + "/VendorIFU.pdf");

        // Started after the views are looked up because onProgressUpdate writes to both of them.
        m_checkOrDownloadTask.execute();
    }

    @Override
    protected void onDestroy()
    {
        // Interrupts the worker; the copy loop also checks isCancelled and returns false, and
        // AsyncTask skips onPostExecute for a cancelled task.
        m_checkOrDownloadTask.cancel(true);
        m_inForeground = false;
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        m_inForeground = false;
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        m_inForeground = true;
        if (m_pdfWasLaunched)
        {
            this.finish();
        }
        else if (m_downloadComplete)
        {
            attemptOpenPDF();
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        m_inForeground = true;
        // Covers the case where the download finished while the activity was hidden: onPostExecute
        // skipped opening, so the PDF is opened here.
        if (m_pdfWasLaunched)
        {
            this.finish();
        }
        else if (m_downloadComplete)
        {
            attemptOpenPDF();
        }
    }

    /**
     * Static nested class with an explicit activity reference, reading and writing the activity's
     * fields directly.
     */
    public static class CheckOrDownloadTask extends AsyncTask<Void, Integer, Boolean>
    {
        final UserGuideActivity activity;

        public CheckOrDownloadTask(UserGuideActivity activity)
        {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            try
            {
                String adddress = "https://www.cgm-maker.example/links/g5mobile/ifu" + WebUrlBuilder.getLocalizedUrl(activity.getApplicationContext());
                URL localURL = new URL(adddress);
                Log2.info("Test", "https://www.cgm-maker.example/links/g5mobile/ifu");
                HttpURLConnection urlConnection = (HttpURLConnection) localURL.openConnection();

                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(true);
                urlConnection.connect();

                // getContentLength gives -1 when the server sends no length, and File.length is
                // never negative, so an unknown length always forces a fresh download.
                long totalFileLength = urlConnection.getContentLength();

                //Only download the IFU if we don't have an up to date file cached
                long twelveHoursInMillis = TimeUnit.HOURS.toMillis(12);
                // The cache is reused only if its size equals the server's length and it is under
                // twelve hours old. A missing file has length 0 and lastModified 0, so 0 +
                // 43,200,000 is at most the current time and the download runs.
                if(activity.m_localFileIFU.length() != totalFileLength
                        || activity.m_localFileIFU.lastModified() + twelveHoursInMillis <= System.currentTimeMillis())
                {

                    // Recreating the file empties it, so its on-disk length grows from zero and
                    // can serve as the byte count for the percentage.
                    activity.m_localFileIFU.delete();
                    activity.m_localFileIFU.createNewFile();
                    activity.m_downloadComplete = false;

                    FileOutputStream fos = new FileOutputStream(activity.m_localFileIFU);
                    InputStream inputStream = urlConnection.getInputStream();

                    byte[] buffer = new byte[50 * 1024];
                    int readBytes;

                    while ((readBytes = inputStream.read(buffer)) > 0)
                    {
                        if (isCancelled())
                        {
                            return false;
                        }
                        fos.write(buffer, 0, readBytes);
                        // Progress is bytes on disk over the content length; for example, 256,000
                        // of 1,024,000 bytes gives 25.
                        int percentage = (int) (activity.m_localFileIFU.length() / (float) totalFileLength * 100f);
                        publishProgress(percentage);
                    }

                    activity.m_downloadComplete = true;
                    fos.close();
                }
                else
                {
                    // Cached copy is current, so the bar jumps straight to full.
                    publishProgress(100);
                    activity.m_downloadComplete = true;
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
                // Any network or file error returns false, which makes onPostExecute show the
                // server-down toast and finish.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // A success while hidden does nothing here; m_downloadComplete lets onResume open the
            // PDF later.
            if(result && activity.m_inForeground)
            {
                activity.attemptOpenPDF();
            }
            else if (!result)
            {
                // The download failed, so tell the user and leave the progress screen.
                Toast.makeText(activity, R.string.dex_general_server_down, Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            activity.m_downloadHorizontalProgressBar.setProgress(values[0]);
            // The percentage is passed as a string argument to the download_percentage format
            // resource.
            activity.m_percentText.setText(String.format(activity.getResources().getString(R.string.download_percentage), Integer.toString(values[0])));
        }
    }
}
