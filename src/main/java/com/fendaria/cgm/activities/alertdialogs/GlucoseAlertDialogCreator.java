/*
 * Builds and shows the dialog for a glucose alert. createDialogForGlucoseAlert inflates the base
 * alert layout and adds a MagGlassCircle to it. The circle's state comes from the alert type, the
 * glucose value and the trend arrow. It then sets the type's title and adds an OK button that runs
 * the caller's callback before the builder shows the dialog. Alert types other than UrgentLow,
 * Low, High, RiseRate and FallRate make the title lookup throw, so only those five reach
 * showAlert.
 */
package com.fendaria.cgm.activities.alertdialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendaria.cgm.activities.DexDialogBuilder;
import com.fendaria.cgm.activities.MagGlassState;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.model.enums.TrendArrow;

class GlucoseAlertDialogCreator {
    /**
     * The callback may be null, in which case the click listener runs nothing of its own.
     */
    private static void addAcknowledgeButton(Context context, DexDialogBuilder dexDialogBuilder, final Runnable runnable) {
        dexDialogBuilder.setPositiveButton(context.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public final void onClick(View unused) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Content and button are set on the builder before showAlert, which returns the dialog. The
     * enum name of the alert type is passed to the builder as its logging text.
     */
    public static Dialog createDialogForGlucoseAlert(Activity activity, AlertDialogType alertDialogType, int i, TrendArrow trendArrow, Runnable runnable) {
        DexDialogBuilder dexDialogBuilder = new DexDialogBuilder(activity);
        initializeContentView(activity, dexDialogBuilder, alertDialogType, i, trendArrow);
        addAcknowledgeButton(activity, dexDialogBuilder, runnable);
        dexDialogBuilder.setCancelable(false);
        dexDialogBuilder.setLoggingText(alertDialogType.name());
        return dexDialogBuilder.showAlert();
    }

    private static MagGlassCircle createMagClassCircle(Context context, AlertDialogType alertDialogType, int i, TrendArrow trendArrow) {
        MagGlassCircle magGlassCircle = new MagGlassCircle(context);
        magGlassCircle.setMagGlassState(getMagGlassState(alertDialogType, i, trendArrow));
        // -1 is MATCH_PARENT for both dimensions, so the circle fills the frame it is added to.
        magGlassCircle.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        return magGlassCircle;
    }

    /**
     * Maps the trend to a view rotation in degrees, where negative values turn counterclockwise.
     * Single and double arrows share an angle and differ only in the arrow count set in
     * getMagGlassState. Any trend not listed gives 0.
     */
    private static float getAngleFromTrendArrow(TrendArrow trendArrow) {
        float f;
        switch (trendArrow) {
            case DoubleUp:
            case SingleUp:
                f = -90.0f;
                break;
            case FortyFiveUp:
                f = -45.0f;
                break;
            case FortyFiveDown:
                f = 45.0f;
                break;
            case SingleDown:
            case DoubleDown:
                f = 90.0f;
                break;
            default:
                f = 0.0f;
                break;
        }
        return f;
    }

    private static ViewGroup getGlucoseViewGroup(Context context) {
        // With a non-null root, inflate attaches the layout to a fresh RelativeLayout and returns
        // that root, so the later findViewById calls search inside it.
        return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.glucose_alert_base, new RelativeLayout(context));
    }

    /**
     * Packs the alert into the circle's display state. Example: a High alert at 250 with
     * FortyFiveDown gives egv 250, angle 45, one arrow and a yellow circle. A RiseRate alert
     * ignores the value, stores 601 and uses a white circle. Types other than these five set no
     * circle color on the builder.
     */
    private static MagGlassState getMagGlassState(AlertDialogType alertDialogType, int i, TrendArrow trendArrow) {
        MagGlassState.Builder builder = new MagGlassState.Builder();
        // Rate alerts use the marker values 601 (rising) and 602 (falling) instead of a glucose value
        if (alertDialogType == AlertDialogType.RiseRate) {
            builder.egv(601);
        } else if (alertDialogType == AlertDialogType.FallRate) {
            builder.egv(602);
        } else {
            builder.egv(i);
        }
        builder.angle(getAngleFromTrendArrow(trendArrow));
        // Only the two double trends draw two arrows; every other trend gets one, including those
        // that fall to angle 0.
        if (trendArrow == TrendArrow.DoubleUp || trendArrow == TrendArrow.DoubleDown) {
            builder.numTrendArrows(2);
        } else {
            builder.numTrendArrows(1);
        }
        if (alertDialogType == AlertDialogType.UrgentLow || alertDialogType == AlertDialogType.Low) {
            builder.circleColor(R.color.dex_red);
        } else if (alertDialogType == AlertDialogType.High) {
            builder.circleColor(R.color.dex_yellow);
        } else if (alertDialogType == AlertDialogType.RiseRate || alertDialogType == AlertDialogType.FallRate) {
            builder.circleColor(R.color.dex_white);
        }
        return builder.build();
    }

    private static String getTitleForGlucoseAlert(AlertDialogType alertDialogType, Context context) {
        return context.getString(getTitleIDForGlucoseAlert(alertDialogType));
    }

    private static int getTitleIDForGlucoseAlert(AlertDialogType alertDialogType) {
        switch (alertDialogType) {
            case UrgentLow:
                return R.string.urgent_low_glucose_alarm;
            case Low:
                return R.string.low_glucose_alert;
            case High:
                return R.string.high_glucose_alert;
            case RiseRate:
                return R.string.rise_rate_alert;
            case FallRate:
                return R.string.fall_rate_alert;
            default:
                throw new IllegalArgumentException("Invalid glucose alert sent to titleForGlucoseAlert(): " + alertDialogType.name());
        }
    }

    /**
     * The circle goes into the magGlassContainerView frame and the title view gets the type's
     * string, then the whole inflated group becomes the dialog content.
     */
    private static void initializeContentView(Context context, DexDialogBuilder dexDialogBuilder, AlertDialogType alertDialogType, int i, TrendArrow trendArrow) {
        ViewGroup glucoseViewGroup = getGlucoseViewGroup(context);
        ((FrameLayout) glucoseViewGroup.findViewById(R.id.magGlassContainerView)).addView(createMagClassCircle(context, alertDialogType, i, trendArrow));
        ((TextView) glucoseViewGroup.findViewById(R.id.glucose_alert_title)).setText(getTitleForGlucoseAlert(alertDialogType, context));
        dexDialogBuilder.setContentView(glucoseViewGroup);
    }
}
