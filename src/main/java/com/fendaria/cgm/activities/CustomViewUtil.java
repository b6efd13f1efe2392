/*
 * Helpers for custom views: turning a method name taken from a layout attribute into a click
 * handler that is found by reflection, making a bracketed span of a TextView's text into a
 * coloured, tappable link, and turning an alert repeat interval in minutes into display text.
 * Click wiring alternates between two phases. setupDowork installs a listener that calls the named
 * method on the context, then setupDebounce swaps in a do-nothing listener for 250 ms before
 * handing back to setupDowork.
 */
package com.fendaria.cgm.activities;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.fendaria.cgm.activities.alertsettings.SignalLossAlertSettingsActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class to add utilities that makes the creation of custom views easier
 */
public class CustomViewUtil
{
    /**
     * Allows a custom view to take a handler method name from an attribute such as
     * <i>app:somethingOnClick="someMethod"</i> and not have to add onClickListener seperately.
     * The named method is looked up on the context and called with the view when it is clicked.
     */
    public static void assignOnClick(final Context context, final View view, final String attrName) {
        // The restricted-context check runs before the null check, so a restricted context throws
        // even when no method name was given.
        if (context.isRestricted()) {
            throw new IllegalStateException("The app:*onClick attribute cannot be " +
                    "used within a restricted context");
        }
        // A null name leaves the view's current click listener as it is.
        if (attrName != null)
        {
            setupDowork(context, view, attrName);
        }
    }

    /**
     * The TextView's text must contain a '[' with a ']' after it; the brackets are removed and the
     * text between them becomes the link.
     */
    public static void createHyperlink(TextView tv, ClickableSpan clickableSpan) {
        StringBuilder sb = new StringBuilder();
        sb.append(tv.getText().toString());
        // Example: "Tap [here] now" gives linkBegin 4 and linkEnd 9. Deleting index 4 shifts the
        // ']' to 8, so it is deleted at linkEnd - 1. linkEnd then becomes 8, and the span 4..8
        // covers "here".
        int linkBegin = sb.indexOf("[");
        int linkEnd = sb.indexOf("]", linkBegin);
        sb.deleteCharAt(linkBegin);
        sb.deleteCharAt(linkEnd - 1);
        linkEnd--;
        SpannableStringBuilder spanned = new SpannableStringBuilder(sb);
        spanned.setSpan(clickableSpan, linkBegin, linkEnd, 0);
        spanned.setSpan(new ForegroundColorSpan(tv.getResources().getColor(R.color.dex_green)),
                linkBegin, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps do not reach the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spanned, TextView.BufferType.SPANNABLE);
    }

    /**
     * 0 gives "never" and 1-59 a minutes format. Values from 60 up are split into hours and
     * minutes, and the format is picked by whether the hours are singular and whether minutes
     * remain. Negative values also fall into the hours branch.
     */
    public static String formatAlertRepeatValue(Context context, int repeatValue) {
        // This is an exact class comparison, so a subclass of SignalLossAlertSettingsActivity gets
        // the repeat wording.
        boolean isSignalLoss = context.getClass().equals(SignalLossAlertSettingsActivity.class);
        String result = null;
        if (repeatValue == 0) {
            result = context.getString(R.string.alert_settings_text_never);
        }
        else if (repeatValue > 0 && repeatValue < 60) {
            result = String.format(isSignalLoss
                    ? context.getString(R.string.dex_alerts_signal_loss_minutes_value)
                    : context.getString(R.string.dex_alerts_repeat_minutes_value), repeatValue);
        }
        else {
            // Example: 90 gives hours 1 and minutes 30, using the "hour and minutes" format. 120
            // gives 2 and 0, using the "hours" format.
            int hours = repeatValue / 60;
            int minutes = repeatValue % 60;
            String format;
            if (repeatValue >= 60 && repeatValue < 120) {
                if (minutes == 0) {
                    format = isSignalLoss
                            ? context.getString(R.string.dex_alerts_signal_loss_hour_value)
                            : context.getString(R.string.dex_alerts_repeat_hour_value);
                }
                else {
                    format = isSignalLoss
                            ? context.getString(R.string.dex_alerts_signal_loss_hour_and_minutes_value)
                            : context.getString(R.string.dex_alerts_repeat_hour_and_minutes_value);
                }
            }
            else {
                if (minutes == 0) {
                    format = isSignalLoss
                            ? context.getString(R.string.dex_alerts_signal_loss_hours_value)
                            : context.getString(R.string.dex_alerts_repeat_hours_value);
                }
                else {
                    format = isSignalLoss
                            ? context.getString(R.string.dex_alerts_signal_loss_hours_and_minutes_value)
                            : context.getString(R.string.dex_alerts_repeat_hours_and_minutes_value);
                }
            }
            // Both numbers are always passed; String.format ignores arguments that a format does
            // not use, such as the minutes in the whole-hour formats.
            result = String.format(format, hours, minutes);
        }

        return result;
    }

    /**
     * Start debounce after worker is finished
     */
    static void setupDebounce(final Context context, final View view, final String attrName)
    {
        // Clicks during the debounce window are swallowed, so a double tap cannot call the handler
        // twice.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Do nothing in debounce phase....
            }
        });

        // The Handler is bound to the calling thread's looper, here the UI thread that delivered
        // the click. After 250 ms it reinstalls the working listener.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
                setupDowork(context, view, attrName);
            }
        }, 250);
    }

    /**
     * Do actual work
     */
    static void setupDowork(final Context context, final View view, final String attrName)
    {
        // Each call creates a new listener with an empty method cache, so the reflective lookup is
        // repeated after every debounce cycle.
        view.setOnClickListener(new View.OnClickListener()
        {
            private Method mHandler;

            @Override
            public void onClick(View v)
            {
                // The lookup is deferred to the first click. It needs a public method named
                // attrName that takes a single View on the context's class; otherwise it fails
                // with IllegalStateException.
                if (mHandler == null)
                {
                    try
                    {
                        mHandler = context.getClass().getMethod(attrName,
                                new Class[]{ View.class });
                    }
                    catch (NoSuchMethodException e)
                    {
                        throw new IllegalStateException("Could not find a method " +
                                attrName + "(View) in the activity " + context.getClass() +
                                " for onClick handler" +
                                " on view " + view.getClass(), e);
                    }
                }

                try
                {
                    mHandler.invoke(context, new Object[]{ view });
                    // The debounce starts only after the handler returns normally; if the handler
                    // throws, the working listener stays in place.
                    setupDebounce(context, view, attrName);
                }
                catch (IllegalAccessException e)
                {
                    throw new IllegalStateException("Could not execute non "
                            + "public method of the activity", e);
                }
                catch (InvocationTargetException e)
                {
                    throw new IllegalStateException("Could not execute "
                            + "method of the activity", e);
                }
            }
        });
    }
}
