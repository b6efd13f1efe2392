/*
 * Shows custom centered toasts made of an icon and an optional message, a green check for success
 * and a red X for errors, for a chosen number of milliseconds. Each request builds its view on the
 * activity's UI thread. A CountDownTimer then re-shows the toast every half second until the
 * duration ends, cancels it and runs the optional disappearance callback. That callback field is
 * shared by every toast shown through the same helper.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {

    /**
     * These durations set how long the timer keeps each toast up; the text-less check is the
     * shortest.
     */
    private static final long GREEN_CHECK_TOAST_DURATION_IN_MILLIS = 1500;
    private static final long TEXTLESS_GREEN_CHECK_TOAST_DURATION_IN_MILLIS = 1000;
    private static final long RED_X_TOAST_DURATION_IN_MILLIS = 1500;
    /**
     * Tick interval at which the toast is shown again while the timer runs.
     */
    private static final long DURATION_CHECK_DELAY_IN_MILLIS = 500;

    Activity m_activity;
    /**
     * Runs after each toast's timer finishes; when null, nothing runs.
     */
    Runnable m_onToastDisappeared;

    public ToastHelper(Activity parentActivity) {
        m_activity = parentActivity;
    }

    private void showToast(final int drawableId, @Nullable final Integer messageId, final long durationInMillis) {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ViewGroup toastView = inflateToastView();
                setupImageView(toastView, drawableId);
                setupTextView(toastView, messageId);
                createAndShowToast(toastView);
            }

            private ViewGroup inflateToastView() {
                LayoutInflater inflater = m_activity.getLayoutInflater();
                // With a non-null root and no attach flag, inflate attaches the layout to the new
                // FrameLayout and returns that FrameLayout, which becomes the toast view.
                return (ViewGroup) inflater.inflate(
                        R.layout.toast_base,
                        new FrameLayout(m_activity));
            }

            private void setupImageView(View toastView, int drawableId) {
                ImageView imageView = (ImageView) toastView.findViewById(R.id.toast_image);
                imageView.setImageDrawable(m_activity.getDrawable(drawableId));
            }

            private void setupTextView(View toastView, @Nullable Integer messageId) {
                TextView textView = (TextView) toastView.findViewById(R.id.toast_message_text);
                // A null message id hides the text view completely, leaving only the icon.
                if(messageId == null){
                    textView.setVisibility(View.GONE);
                }
                else{
                    textView.setText(m_activity.getString(messageId));
                }
            }

            private void createAndShowToast(ViewGroup toastView) {
                Toast toast = new Toast(m_activity.getApplicationContext());

                toast.setGravity(Gravity.CENTER, 0, 0);
                // LENGTH_LONG is only the platform's own display length; the timer below decides
                // when the toast is cancelled.
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(toastView);
                showToastWithDuration(toast, durationInMillis);
            }
        });
    }

    /**
     * Showing again on each tick keeps the toast visible for the requested time. Example: with
     * 1500 ms and 500 ms ticks, show repeats about every half second and onFinish cancels the
     * toast after roughly 1.5 s.
     */
    final void showToastWithDuration(final Toast toast, long durationInMillis) {
        toast.show();

        new CountDownTimer(durationInMillis, DURATION_CHECK_DELAY_IN_MILLIS) {

            @Override
            public void onTick(long msUntilFinished) {
                toast.show();
            }

            @Override
            public void onFinish() {
                toast.cancel();

                if (m_onToastDisappeared != null)
                    m_onToastDisappeared.run();
            }
        }.start();
    }

    public void setOnToastDisappeared(Runnable onToastDisappeared) {
        m_onToastDisappeared = onToastDisappeared;
    }

    public void showGreenCheckToast() {
        showToast(
                R.drawable.ic_green_check,
                null,
                TEXTLESS_GREEN_CHECK_TOAST_DURATION_IN_MILLIS);
    }

    public void showGreenCheckToast(int messageId) {
        showToast(
                R.drawable.ic_green_check,
                messageId,
                GREEN_CHECK_TOAST_DURATION_IN_MILLIS);
    }

    public void showRedXToast(int message) {
        showToast(
                R.drawable.ic_red_x,
                message,
                RED_X_TOAST_DURATION_IN_MILLIS);
    }
}
