/*
 * Shows a busy indicator while a Runnable runs on a new background thread and removes it when the
 * Runnable returns. One variant uses a borderless, undimmed dialog that can be cancelled only when
 * a cancel callback was set; the other toggles the visibility of a given progress view. View
 * changes are posted to the activity's UI thread, and the dialog reference is shared between those
 * posted tasks.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

// Shows a spinner dialog while work runs on a background thread
public class Spinner  {

    Activity m_activity;

    public Spinner(Activity parentActivity) {
        m_activity = parentActivity;
    }

    /**
     * When non-null it makes the dialog cancellable and runs on cancel; set it before
     * showWhileExecuting, because show reads it while building the dialog.
     */
    Runnable m_onCancel = null;

    Dialog spinner = null;

    final void hide() {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (spinner != null) {
                    spinner.dismiss();
                    spinner = null;
                }
            }
        });
    }

    private void show() {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (spinner != null)
                    hide();

                spinner = new Dialog(m_activity);
                spinner.setContentView(R.layout.spinner);
                spinner.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                spinner.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                spinner.getWindow().setBackgroundDrawableResource(R.drawable.nothing);
                // Back or outside taps cancel the dialog only when a callback exists, so the
                // listener below never runs with a null callback.
                spinner.setCancelable(
                        m_onCancel != null);

                spinner.setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                m_onCancel.run();
                            }
                        });

                spinner.show();
            }
        });
    }

    public void setOnCancel(Runnable cancel) {
        m_onCancel = cancel;
    }

    public void showWhileExecuting(final Runnable runnable) {

        // show posts its UI task before the worker thread starts, so it reaches the UI queue ahead
        // of the hide posted when the work ends.
        show();

        Runnable work = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                // Called on the worker thread once the runnable returns; hide posts the dismissal
                // to the UI thread itself.
                hide();
            }
        };

        Thread thread = new Thread(work);
        thread.start();
    }

    /**
     * Same flow without a dialog: the given progress view is made visible, the work runs on a new
     * thread, then the view becomes invisible; the cancel callback plays no part here.
     */
    public void showWhileExecuting(final Runnable runnable, final ProgressBarCircularIndeterminate indeterminate) {

        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                indeterminate.setVisibility(View.VISIBLE);
            }
        });

        Runnable work = new Runnable() {
            @Override
            public void run() {
                runnable.run();

                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        indeterminate.setVisibility(View.INVISIBLE);
                    }
                });
            }
        };

        Thread thread = new Thread(work);
        thread.start();
    }

}
