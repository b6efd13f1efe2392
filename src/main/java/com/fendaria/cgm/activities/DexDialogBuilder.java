/*
 * Builds and shows the app's standard dialog. The constructor creates the Dialog at once from the
 * dex_dialog layout. Chained setters inflate a content stub and a button stub on demand. show() or
 * showAlert() displays the dialog and records the time shown and the kind of dialog. Button clicks
 * pass through DismissOnClickListener, which runs the caller's listener, dismisses the dialog, and
 * logs how many seconds it was visible using the time and kind that show()/showAlert() stored.
 * dialogDisplaying is the shared visibility flag that currentlyVisible() reports.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;

/**
 * Builder for the app's dialog.
 *
 * The actual xml layout is under layout/dex_dialog
 *
 * Usage is the following:
 *
 * new DexDialogBuilder(activity)
 *  .setLoggingText("Logging")
 *  .setCancelable(false)
 *  .setContentText("Text")
 *  .setContentView(mView)
 *  .setContentLayout(R.layout.title, new DexDialogBuilder.OnCustomLayout(){})
 *  .setPositiveButton("button", new View.OnClickListener(){})
 *  .setNegativeButton("button", new View.OnClickListener(){})
 *  .show();
 */
public class DexDialogBuilder
{
    private Context m_context;
    private ViewStub m_contentStub;
    private ViewStub m_buttonStub;
    private View m_buttonView;
    private ViewGroup m_content;
    private ScrollView m_scrollView;
    /**
     * Package-visible so that DismissOnClickListener can dismiss it.
     */
    final Dialog m_dexDialog;
    private boolean m_cancelable = true;
    /**
     * Starts true before show(); cleared when the dialog is dismissed in any way
     * or by setDismissButtonVisibility(false).
     */
    boolean dialogDisplaying = true;
    /**
     * True after showAlert(), false after show(); this chooses which "disappearing" log entry a
     * button click writes.
     */
    boolean m_isShowingAlert;
    String m_loggingText;
    /**
     * Stays null until show() or showAlert() runs; a button click before then cannot compute the
     * duration.
     */
    SystemTime m_timeAlertWasShown;

    public DexDialogBuilder(Activity activity)
    {
        m_context = activity;
        m_dexDialog = new Dialog(activity);
        // The dialog starts cancelable by both back press and outside touch, matching the default
        // of m_cancelable.
        m_dexDialog.setCancelable(m_cancelable);
        m_dexDialog.setCanceledOnTouchOutside(m_cancelable);
        m_dexDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_dexDialog.setContentView(R.layout.dex_dialog);
        m_dexDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                dialogDisplaying = false;
                m_dexDialog.dismiss();
            }
        });

        // These stubs are resolved once here; inflateContentLayout and inflateButtons then replace
        // each stub at most once.
        m_contentStub = (ViewStub)m_dexDialog.findViewById(R.id.customContent);
        m_buttonStub = (ViewStub)m_dexDialog.findViewById(R.id.dualButtonLayout);
        m_scrollView = (ScrollView)m_dexDialog.findViewById(R.id.contentScrollView);
    }

    private void inflateButtons()
    {
        // The button stub is inflated on the first set*Button call only. Both buttons start
        // hidden, so only those configured through setupButton become visible.
        if (!isButtonsInflated())
        {
            m_buttonView = m_buttonStub.inflate();
            View posView = m_buttonView.findViewById(R.id.actualPositive);
            View negView = m_buttonView.findViewById(R.id.actualNegative);
            posView.setVisibility(View.GONE);
            negView.setVisibility(View.GONE);
        }
    }

    private void inflateContentLayout(int layoutRes)
    {
        // Only the first content layout requested takes effect. Later setContent* calls reuse that
        // inflated view and look up their views inside it, so mixing content types depends on both
        // layouts having the needed ids.
        if (m_content == null)
        {
            m_contentStub.setLayoutResource(layoutRes);
            m_content = (ViewGroup)m_contentStub.inflate();
        }
    }

    private boolean isButtonsInflated()
    {
        return m_buttonView != null;
    }

    private void setupButton(int resId, String text, @Nullable View.OnClickListener listener)
    {
        Button button = (Button)m_buttonView.findViewById(resId);
        button.setVisibility(View.VISIBLE);
        button.setText(text);

        // A null listener becomes a no-op, so the button still dismisses the dialog through
        // DismissOnClickListener.
        if (listener == null)
        {
            // Just close the window
            listener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                }
            };
        }

        button.setOnClickListener(new DismissOnClickListener(this, listener));
    }

    /**
     * Sets the height of the content scroll view to 47% of the visible window height.
     */
    public DexDialogBuilder alterDialogLayout()
    {
        // Example: a visible frame 2000 px tall gives a scroll view height of (int)(2000 * 0.47) =
        // 940 px.
        Rect rect = new Rect();
        Window window = m_dexDialog.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) (rect.height() * 0.47));
        m_scrollView.setLayoutParams(lp);
        return this;
    }

    public boolean currentlyVisible()
    {
        return dialogDisplaying;
    }

    public DexDialogBuilder setCancelable(Boolean cancelable)
    {
        m_cancelable = cancelable;
        m_dexDialog.setCancelable(cancelable);
        m_dexDialog.setCanceledOnTouchOutside(m_cancelable);
        return this;
    }

    public DexDialogBuilder setContentLayout(int layoutRes)
    {
        inflateContentLayout(layoutRes);
        return this;
    }

    public DexDialogBuilder setContentLayout(int layoutRes, OnCustomLayout listener)
    {
        inflateContentLayout(layoutRes);
        listener.onLayout(m_content);
        return this;
    }

    public DexDialogBuilder setContentText(int textId)
    {
        // Both text setters share the dex_dialog_text layout, so calling either one again only
        // replaces the text.
        inflateContentLayout(R.layout.dex_dialog_text);
        TextView view = (TextView)m_content.findViewById(R.id.dex_dialog_text);
        view.setText(textId);
        return this;
    }

    public DexDialogBuilder setContentText(String text)
    {
        inflateContentLayout(R.layout.dex_dialog_text);
        TextView view = (TextView)m_content.findViewById(R.id.dex_dialog_text);
        view.setText(text);
        return this;
    }

    public DexDialogBuilder setContentView(View view)
    {
        inflateContentLayout(R.layout.dex_dialog_content);
        m_content.addView(view);
        return this;
    }

    public DexDialogBuilder setDismissButtonVisibility(boolean visible)
    {
        // When visible, the dismiss image closes the dialog but writes no disappearing log entry;
        // only the button listeners log.
        View img = m_dexDialog.findViewById(R.id.dex_dialog_dismiss);
        if(visible)
        {
            img.setVisibility(View.VISIBLE);

            img.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View v) 
                {
                    dialogDisplaying = false;
                    m_dexDialog.dismiss();
                }
            });
        } 
        else
        {
            // Hiding the dismiss image also clears dialogDisplaying, so currentlyVisible() returns
            // false from then on.
            dialogDisplaying = false;
            img.setVisibility(View.GONE);
            img.setOnClickListener(null);
        }

        return this;
    }

    /**
     * Sets a string to show up in the log when dialogs appear.
     *
     * @param loggingText the text to include in log messages
     * @return this
     */
    public DexDialogBuilder setLoggingText(String loggingText)
    {
        m_loggingText = loggingText;

        return this;
    }

    public DexDialogBuilder setNegativeButton(int textId, @Nullable View.OnClickListener listener)
    {
        String text = m_context.getResources().getString(textId);
        return setNegativeButton(text, listener);
    }

    public DexDialogBuilder setNegativeButton(String text, @Nullable View.OnClickListener listener)
    {
        inflateButtons();
        setupButton(R.id.actualNegative, text, listener);
        return this;
    }

    public DexDialogBuilder setPositiveButton(int textId, @Nullable View.OnClickListener listener)
    {
        String text = m_context.getResources().getString(textId);
        return setPositiveButton(text, listener);
    }

    public DexDialogBuilder setPositiveButton(String text, @Nullable View.OnClickListener listener)
    {
        inflateButtons();
        setupButton(R.id.actualPositive, text, listener);
        return this;
    }

    public Dialog show()
    {
        m_dexDialog.show();
        m_isShowingAlert = false;

        // The shown time is taken here and later subtracted in DismissOnClickListener to give the
        // seconds the dialog was on screen.
        m_timeAlertWasShown = SystemTime.getCurrentSystemTime();
        TechSupportLogger.logDialogAppearing(m_loggingText);

        return m_dexDialog;
    }

    /**
     * Display the dialog and log that an alert dialog is showing.
     */
    public Dialog showAlert()
    {
        m_dexDialog.show();
        m_isShowingAlert = true;

        m_timeAlertWasShown = SystemTime.getCurrentSystemTime();
        TechSupportLogger.logAlertDialogAppearing(m_loggingText);

        return m_dexDialog;
    }

    public interface OnCustomLayout
    {
        void onLayout(View content);
    }

    /**
     * Wraps each button listener so that every click runs the caller's code first, then dismisses
     * the dialog, clears the visibility flag and logs the duration.
     */
    static class DismissOnClickListener implements View.OnClickListener
    {
        final DexDialogBuilder dialogBuilder;
        private final View.OnClickListener m_listener;

        public DismissOnClickListener(DexDialogBuilder dialogBuilder, View.OnClickListener clickListener)
        {
            this.dialogBuilder = dialogBuilder;
            m_listener = clickListener;
        }

        @Override
        public void onClick(View view)
        {
            // The caller's listener runs while the dialog is still showing.
            m_listener.onClick(view);
            dialogBuilder.m_dexDialog.dismiss();

            dialogBuilder.dialogDisplaying = false;

            // Example: shown at 100 s and clicked at 107 s gives a duration of 7 seconds in the
            // log.
            long alertDurationInSeconds = SystemTime.getCurrentSystemTime().getTimeInSeconds()
                    - dialogBuilder.m_timeAlertWasShown.getTimeInSeconds();

            /** m_isShowingAlert is set by show() or showAlert(),
             *  depending on which one was called.
             */
            if (dialogBuilder.m_isShowingAlert)
            {
                TechSupportLogger.logAlertDialogDisappearing(dialogBuilder.m_loggingText, alertDurationInSeconds);
            }
            else
            {
                TechSupportLogger.logDialogDisappearing(dialogBuilder.m_loggingText, alertDurationInSeconds);
            }
        }
    }
}
