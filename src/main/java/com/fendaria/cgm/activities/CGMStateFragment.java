/*
 * Shows the current glucose monitoring state in one screen area, either as a mag-glass view with
 * the glucose value and trend arrow, or as a status circle with text, icons or a progress ring.
 * CGM data updates and Bluetooth state broadcasts both end in refreshUi, which posts
 * refreshStatusDisplay and logDisplayState to the main thread. refreshStatusDisplay picks one
 * display method for each EgvDisplayState and installs a click handler holding a snapshot of that
 * state. It then records the state in m_previousDisplayState so the next refresh can detect
 * transitions. During pairing and warmup a repeating handler task redraws the progress ring every
 * four seconds. The receivers and the data callback are registered in onResume and removed in
 * onPause.
 */
package com.fendaria.cgm.activities;

import android.app.Activity;
import android.app.ActivityOptions;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.fendaria.cgm.activities.controls.AutoFitTextView;
import com.fendaria.cgm.activities.notifications.PersistentNotificationBuilder;
import com.fendaria.cgm.activities.share.ShareMainActivity;
import com.fendaria.cgm.activities.support.EmailBuilder;
import com.fendaria.cgm.activities.support.TechnicalSupportActivity;
import com.fendaria.cgm.activities.alertdialogs.FixedAlertDialogCreator;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.presentation.settings.AlertSettingsWrapper;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.api.CalibrationRecord;
import com.fendaria.cgm.api.CgmDataListener;
import com.fendaria.cgm.api.CgmService;
import com.fendaria.cgm.egv.GlucoseDisplay;
import com.fendaria.cgm.egv.MeterReading;
import com.fendaria.cgm.alert2.EgvDisplayState;
import com.fendaria.cgm.share.ShareService;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.time.TimeSpan;
import com.flurry.android.FlurryAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDateTime;

public class CGMStateFragment extends Fragment {
    /**
     * Rotated view holding the trend compass; rotateBy reads and sets its rotation, so each
     * animation starts from the last target angle.
     */
    View m_magGlassCompassView;
    /**
     * Switch from the start-warmup dialog layout. It is assigned when that dialog lays out and is
     * read by its OK button, so it stays null until the dialog has been shown.
     */
    Switch m_switchView;
    /**
     * Set in onAttach only when the context is an Activity; the warmup loop skips its UI update
     * while this is null.
     */
    Activity m_activity;
    /**
     * Application context taken in onCreate; receivers are registered and unregistered on it, so
     * both calls must use this same object.
     */
    private Context m_context;
    private View m_view;
    private CGMStateCircle m_CGMStateCircle;
    private ImageView m_cgmStateIconView;
    private ImageView m_cgmStateTopIconView;
    private AutoFitTextView m_circleText;
    private FrameLayout m_magGlassView;
    private AutoFitTextView m_textViewEGV;
    private TextView m_textViewEGVUnits;
    private MagGlassCompass m_magGlassCompass;
    /**
     * Starts from a builder with nothing set, and is replaced by a freshly built state each time
     * an EGV is displayed.
     */
    private MagGlassState m_magGlassState = new MagGlassState.Builder().build();
    private BluetoothChangeReceiver m_bluetoothReceiver;
    private VolumeKeyReceiver m_keyReceiver;
    private IntentFilter m_ringerFilter;
    /**
     * One handler per fragment drives the pairing and warmup progress loop. Its hasTask flag keeps
     * a second loop from starting while one is already pending.
     */
    private HandlerIntervalTask m_handlerIntervalTask = new HandlerIntervalTask(this);
    /**
     * State drawn by the previous refresh, null before the first one. It is used to detect leaving
     * pairing or warmup, and to detect a successful end of pairing.
     */
    private EgvDisplayState m_previousDisplayState;
    /**
     * Guards unregisterReceivers so it only unregisters after registerReceivers ran, because
     * unregistering a receiver that is not registered throws.
     */
    private boolean m_receiverRegistered = false;

    /**
     * Called by the CGM service for each data update while registered. It only schedules a
     * refresh, since refreshUi moves the drawing onto the main thread.
     */
    private CgmDataListener m_refreshCallback = new CgmDataListener() {
        @Override
        public void evCgmData(CalibrationRecord calibrationRecord) {
            refreshUi();
        }
    };
    /**
     * Body of the repeating progress task: it fetches fresh state on each tick, so the ring
     * follows the current time, and redraws it only while pairing or warming up.
     */
    Runnable warmupProgressLoop = new Runnable() {
        @Override
        public void run() {
            GlucoseDisplay displayGlucose = ActivitiesConnections.instance().getCgmPresentationExtension().getCurrentCgmStateInformation();
            updateWheel(displayGlucose);
        }

        // Hops to the UI thread, because the tick runs on the handler and the drawing touches
        // views. Any state other than pairing or warmup is ignored here; the loop itself is
        // stopped by checkOnHandlerTimerTask or onPause.
        void updateWheel(final GlucoseDisplay displayGlucose){
            if (m_activity != null){
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both checks are needed because the display methods call getResources,
                        // which requires the fragment to be attached to its activity.
                        if (isAdded() && !isDetached()) {
                            if (displayGlucose.getDisplayState() == EgvDisplayState.TransmitterPairing) {
                                displayTransmitterPairingPeriod(displayGlucose);
                            } else if (displayGlucose.getDisplayState() == EgvDisplayState.StartUpPeriod) {
                                displaySensorWarmUpPeriod(displayGlucose);
                            }
                        }
                    }
                });
            }
        }
    };
    /**
     * Request code sent with the Bluetooth enable intent and matched in onActivityResult.
     */
    private final int REQUEST_ENABLE_BT = 1;

    /**
     * Stops the progress loop only on a transition out of pairing or warmup; with no previous
     * state, as on the first refresh, nothing is stopped. For example, StartUpPeriod followed by
     * EGVAvailable stops the loop, while StartUpPeriod followed by TransmitterPairing keeps it
     * running.
     */
    private void checkOnHandlerTimerTask(final GlucoseDisplay displayGlucose) {
        if (m_previousDisplayState != null) {
            boolean weWereInPairingOrWarmup = m_previousDisplayState == EgvDisplayState.TransmitterPairing || m_previousDisplayState == EgvDisplayState.StartUpPeriod;
            boolean weAreNotInWarmupOrPairing = displayGlucose.getDisplayState() != EgvDisplayState.TransmitterPairing && displayGlucose.getDisplayState() != EgvDisplayState.StartUpPeriod;
            if (weWereInPairingOrWarmup && weAreNotInWarmupOrPairing) {
                // Change from warmup or pairing. Stop any running timer task.
                m_handlerIntervalTask.stop();
            }
        }
    }

    /**
     * Aberration states put an hourglass top icon over a black circle, which hides the text, with
     * the help icon below.
     */
    private void displayAberrationStatus() {
        displayCircleIcons(R.drawable.ic_hourglass_white, R.color.dex_black, R.drawable.ic_help_blue);
    }

    private void displayBlueToothIsOff() {
        m_CGMStateCircle.setVisibility(View.VISIBLE);
        m_cgmStateIconView.setVisibility(View.VISIBLE);
        m_magGlassView.setVisibility(View.GONE);
        displayCircleData(getResources().getString(R.string.main_screen_bluetooth_is_off), R.color.dex_black, R.drawable.ic_help_blue);
    }

    /**
     * Text variant of the circle. A zero icon id hides the lower icon, the top icon is always
     * hidden and the text shown, and the circle is drawn without a progress ring in the given
     * color resource.
     */
    private void displayCircleData(String text, int circleColor, int iconResId) {
        if(iconResId == 0){
            m_cgmStateIconView.setVisibility(View.GONE);
        } else {
            m_cgmStateIconView.setVisibility(View.VISIBLE);
            m_cgmStateIconView.setImageResource(iconResId);
        }
        m_cgmStateTopIconView.setVisibility(View.GONE);
        m_circleText.setVisibility(View.VISIBLE);
        m_circleText.setText(text);

        m_CGMStateCircle.displayCircleWithoutProgress(getResources().getColor(circleColor));
    }

    /**
     * Icon variant of the circle. A nonzero top icon replaces the text; a zero top icon id only
     * hides the top icon and leaves the text visibility as it was.
     */
    private void displayCircleIcons(int topIconResId, int circleColor, int iconResId) {
        if(iconResId == 0){
            m_cgmStateIconView.setVisibility(View.GONE);
        } else {
            m_cgmStateIconView.setVisibility(View.VISIBLE);
            m_cgmStateIconView.setImageResource(iconResId);
        }

        if(topIconResId == 0){
            m_cgmStateTopIconView.setVisibility(View.GONE);
        } else {
            m_circleText.setVisibility(View.GONE);
            m_cgmStateTopIconView.setVisibility(View.VISIBLE);
            m_cgmStateTopIconView.setImageResource(topIconResId);
        }

        m_CGMStateCircle.displayCircleWithoutProgress(getResources().getColor(circleColor));
    }

    /**
     * Asks the system to enable Bluetooth only when it is off; the user's answer comes back in
     * onActivityResult under REQUEST_ENABLE_BT.
     */
    final void displayDialogBluetoothIsOff() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Sensor-failed dialog with two help tips, one showing removal help and one opening an email
     * chooser to technical support. Its OK button has an empty listener and only closes the
     * dialog.
     */
    private void displayDialogSensorFailed() {
        new DexDialogBuilder(getActivity())
                .setContentLayout(R.layout.dialog_sensor_failed,
                        new DexDialogBuilder.OnCustomLayout() {
                            @Override
                            public void onLayout(View view) {
                                HelpTip removalHelpTip = (HelpTip)view.findViewById(R.id.sensor_removal_help_tip);
                                removalHelpTip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FixedAlertDialogCreator.showSensorRemovalHelp(getActivity());
                                    }
                                });

                                HelpTip emailHelpTip = (HelpTip)view.findViewById(R.id.email_technical_support_help_tip);
                                emailHelpTip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent emailIntent = EmailBuilder.createEmailIntent(view.getContext(), "techsupport@vendor.example");
                                        FlurryAgent.logEvent(getResources().getString(R.string.flurry_evt_TechSupport_Email));
                                        // Wrapping the email intent in a chooser lets the user
                                        // pick which mail client handles it.
                                        startActivity(Intent.createChooser(emailIntent, getString(R.string.t_get_email_client)));
                                    }
                                });
                            }
                        })
                .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                })
                .setLoggingText(getString(R.string.main_screen_error_text_40))
                .show();
    }

    /**
     * Out-of-calibration dialog whose help tip opens a nested dialog stating the accepted meter
     * range. The bounds 20 and 600 are converted to the app's display unit before formatting.
     */
    final void displayDialogSensorOutOfCal() {
        // These strings are computed once when the dialog opens and captured by the nested
        // listeners, so a unit change while the dialog is open does not show in it.
        final String minVal = MMOLUtil.getDisplayValue(20);
        final String maxVal = MMOLUtil.getDisplayValue(600);
        final String egvUnit = MMOLUtil.getEGVUnits();


        new DexDialogBuilder(getActivity())
                .setContentLayout(R.layout.dialog_sensor_out_of_cal,
                        new DexDialogBuilder.OnCustomLayout() {
                            @Override
                            public void onLayout(View view) {
                                HelpTip meterValueHelpTip = (HelpTip)view.findViewById(R.id.bg_meter_value_help_tip);
                                meterValueHelpTip.getHelpTipIcon().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        new DexDialogBuilder(getActivity())
                                                .setContentLayout(R.layout.dialog_bg_meter_value_tips,
                                                        new DexDialogBuilder.OnCustomLayout() {
                                                            @Override
                                                            public void onLayout(View view) {
                                                                TextView bloodGlucoseMeterValues = (TextView)view.findViewById(R.id.error_text);
                                                                // Format arguments go in the order minimum, unit,
                                                                // maximum, unit.
                                                                bloodGlucoseMeterValues.setText(String.format(getString(R.string.main_screen_error_text_14), minVal, egvUnit, maxVal, egvUnit));
                                                            }
                                                        })
                                                .setDismissButtonVisibility(true)
                                                .setLoggingText(getString(R.string.main_screen_error_new_bg_needed)).show();
                                    }
                                });
                            }
                        }
                )
                .setDismissButtonVisibility(true)
                .setLoggingText(getString(R.string.main_screen_error_new_bg_needed))
                .show();
    }

    /**
     * Noise dialog with two help tips. One plays the transmitter attach video when a network is
     * available and otherwise shows a no-internet toast; the other opens the technical support
     * screen.
     */
    final void displayDialogSevereNoise() {
        new DexDialogBuilder(getActivity())
                .setContentLayout(R.layout.dialog_severe_noise,
                        new DexDialogBuilder.OnCustomLayout() {
                            @Override
                            public void onLayout(View view) {
                                HelpTip transmitterInsertionHelpTip = (HelpTip)view.findViewById(R.id.transmitter_insertion_help_tip);
                                transmitterInsertionHelpTip.getHelpTipIcon().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if(isNetworkAvailable()) {
                                            Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                                            // The "video" extra tells VideoViewActivity which clip
                                            // to play; the same key and value are used in the
                                            // transmitter-not-found dialog.
                                            intent.putExtra("video", "TxAttach");
                                            startActivity(intent);
                                        } else {
                                            new ToastHelper(getActivity()).showRedXToast(R.string.toast_no_internet);
                                        }
                                    }
                                });

                                HelpTip errorPresentHelpTip = (HelpTip)view.findViewById(R.id.error_still_present_help_tip);
                                errorPresentHelpTip.getHelpTipIcon().setOnClickListener(new View.OnClickListener(){
                                    @Override
                                    public void onClick(View view){
                                        Intent intent = new Intent(getActivity(), TechnicalSupportActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                )
                .setDismissButtonVisibility(true)
                .setLoggingText(getString(R.string.main_screen_error_text_22))
                .show();
    }

    /**
     * Plain signal-loss dialog with no custom layout callback and no logging text.
     */
    final void displayDialogSignalLoss() {
        new DexDialogBuilder(getActivity())
                .setContentLayout(R.layout.dialog_signal_loss)
                .setDismissButtonVisibility(true)
                .show();
    }

    /**
     * Shows the warmup dialog only when the stored key value is false and the sensor has completed
     * warmup at least once. The OK button writes the switch state back as that value, so checking
     * the switch keeps the dialog from showing on later session starts.
     */
    final void displayDialogStartSensorWarmupIfNeeded() {
        boolean dialogDisabled = ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().getStartSensorWarmupDialogEnabled();
        boolean sensorWarmedUp = ActivitiesConnections.instance().getCgmPresentationExtension().hasCompletedSensorWarmUpAtLeastOnce();

        if (!dialogDisabled && sensorWarmedUp) {
            new DexDialogBuilder(getActivity())
                    .setContentLayout(R.layout.dialog_start_sensor_warmup,
                            new DexDialogBuilder.OnCustomLayout() {
                                @Override
                                public void onLayout(View view) {
                                    // The switch is kept in a field so the positive-button
                                    // listener, which is created separately, can read it.
                                    m_switchView = (Switch)view.findViewById(R.id.toggleSwitch);
                                }
                            }
                    )
                    .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                        public void onClick(View v) {
                            setSensorWarmupDialogEnabled(m_switchView.isChecked());
                        }
                    })
                    .setLoggingText(getString(R.string.main_screen_sensor_warmup))
                    .show();
        }
    }

    /**
     * Transmitter-not-found dialog offering the same attach-video help as the noise dialog, behind
     * the same network check.
     */
    final void displayDialogTransmitterNotFound() {
        new DexDialogBuilder(getActivity())
                .setContentLayout(R.layout.dialog_transmitter_not_found,
                        new DexDialogBuilder.OnCustomLayout() {
                            @Override
                            public void onLayout(View view) {
                                HelpTip transmitterInsertionHelpTip = (HelpTip)view.findViewById(R.id.transmitter_insertion_help_tip);
                                transmitterInsertionHelpTip.getHelpTipIcon().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if(isNetworkAvailable()) {
                                            Intent intent = new Intent(getActivity(), VideoViewActivity.class);
                                            intent.putExtra("video", "TxAttach");
                                            startActivity(intent);
                                        } else {
                                            new ToastHelper(getActivity()).showRedXToast(R.string.toast_no_internet);
                                        }
                                    }
                                });
                            }
                        }
                )
                .setDismissButtonVisibility(true)
                .setLoggingText(getString(R.string.main_screen_error_text_20))
                .show();
    }

    /**
     * Wedge-error dialog. Its body text comes from getMessageToDisplayWithWedgeErrors, so it shows
     * either a time fifteen minutes after the latest meter reading or the plain new-reading
     * message. Its help tip opens the same range dialog as the out-of-calibration case.
     */
    final void displayDialogWedgeError() {
        final String minVal = MMOLUtil.getDisplayValue(20);
        final String maxVal = MMOLUtil.getDisplayValue(600);
        final String egvUnit = MMOLUtil.getEGVUnits();

        new DexDialogBuilder(getActivity())
                .setContentLayout(R.layout.dialog_enter_a_new_bg_in_15,
                        new DexDialogBuilder.OnCustomLayout() {
                            @Override
                            public void onLayout(View view) {
                                final TextView dlgText = (TextView) view.findViewById(R.id.textViewTimePeriod);
                                dlgText.setText(getMessageToDisplayWithWedgeErrors());

                                HelpTip meterValueHelpTip = (HelpTip)view.findViewById(R.id.bg_meter_value_help_tip);
                                meterValueHelpTip.getHelpTipIcon().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        new DexDialogBuilder(getActivity())
                                                .setContentLayout(R.layout.dialog_bg_meter_value_tips,
                                                        new DexDialogBuilder.OnCustomLayout() {
                                                            @Override
                                                            public void onLayout(View view) {
                                                                TextView bloodGlucoseMeterValues = (TextView)view.findViewById(R.id.error_text);
                                                                bloodGlucoseMeterValues.setText(String.format(getString(R.string.main_screen_error_text_14), minVal, egvUnit, maxVal, egvUnit));
                                                            }
                                                        })
                                                .setDismissButtonVisibility(true)
                                                .setLoggingText(getString(R.string.main_screen_error_new_bg_needed)).show();
                                    }
                                });
                            }
                        }
                )
                .setDismissButtonVisibility(true)
                .setLoggingText(getString(R.string.main_screen_error_new_bg_needed))
                .show();
    }

    /**
     * Hides the circle, shows the mag-glass, and maps the trend to a compass angle and arrow
     * count, with upward trends using negative angles. For example, FortyFiveUp gives one arrow at
     * -45 degrees and DoubleDown gives two arrows at 90 degrees.
     */
    private void displayEgvAndArrow(final GlucoseDisplay displayGlucose) {
        m_CGMStateCircle.setVisibility(View.GONE);
        m_cgmStateIconView.setVisibility(View.GONE);
        m_magGlassView.setVisibility(View.VISIBLE);

        float angle = 0;
        int numTrendArrows = 0;
        // A trend with no matching case keeps zero arrows at angle 0, the same result as None.
        switch(displayGlucose.getTrendArrow()) {
            case None:
                numTrendArrows = 0;
                angle = 0;
                break;
            case DoubleUp:
                numTrendArrows = 2;
                angle = -90f;
                break;
            case SingleUp:
                numTrendArrows = 1;
                angle = -90f;
                break;
            case FortyFiveUp:
                numTrendArrows = 1;
                angle = -45f;
                break;
            case Flat:
                numTrendArrows = 1;
                angle = 0f;
                break;
            case FortyFiveDown:
                numTrendArrows = 1;
                angle = 45f;
                break;
            case SingleDown:
                numTrendArrows = 1;
                angle = 90f;
                break;
            case DoubleDown:
                numTrendArrows = 2;
                angle = 90f;
        }

        // Color comes from the alert thresholds; the whole mag-glass state is then rebuilt, stored
        // and drawn.
        int circleColor = getMagGlassCircleColor(displayGlucose.getEgv());
        m_magGlassState = new MagGlassState.Builder()
                .angle(angle).numTrendArrows(numTrendArrows).circleColor(circleColor)
                .egv(displayGlucose.getEgv()).build();
        updateMagGlass(m_magGlassState);
    }

    /**
     * A finger-stick request draws the same value and arrow view as EGVAvailable.
     */
    private void displayFingerStickRequest(final GlucoseDisplay displayGlucose){
        displayEgvAndArrow(displayGlucose);
    }

    /**
     * Signal loss uses the black circle with the help icon, and also constructs a persistent
     * notification builder for the activity.
     */
    private void displayNoSignal() {
        displayCircleData(getResources().getString(R.string.main_screen_error_signal_loss), R.color.dex_black, R.drawable.ic_help_blue);
        new PersistentNotificationBuilder(getActivity());
    }

    /**
     * Green circle inviting the user to start a session; the zero icon id hides the lower icon.
     */
    private void displayNotInSensorSession() {
        displayCircleData(getResources().getString(R.string.main_screen_tap_to_start_sensor_session), R.color.dex_green, 0);
    }

    private void displayPairNewTransmitter() {
        displayCircleData(getResources().getString(R.string.main_screen_error_pair_transmitter), R.color.dex_black, R.drawable.ic_help_blue);
    }

    private void displaySecondOfTwoBgsNeeded() {
        displayCircleData(getResources().getString(R.string.main_screen_tap_for_second_bg), R.color.dex_green, R.drawable.ic_meter_badge_1_white);
    }

    private void displaySensorOutOfCal() {
        displayCircleData(getResources().getString(R.string.main_screen_error_new_bg_needed), R.color.dex_black, R.drawable.ic_help_blue);
    }

    /**
     * Draws warmup progress as the share of 7200 seconds elapsed since session start, and starts
     * the four-second loop if it is not already running. For example, 3600 seconds gives 50
     * percent, while 60 seconds gives about 0.8 and is raised to 2. Anything past 98 is held at
     * 98, so the ring is never shown empty or full.
     */
    final void displaySensorWarmUpPeriod(final GlucoseDisplay displayGlucose) {
        if (!m_handlerIntervalTask.hasTask()) {
            m_handlerIntervalTask.repeatWithInterval(warmupProgressLoop, DateUtils.SECOND_IN_MILLIS * 4);
        }

        SystemTime startTime = displayGlucose.getSessionStartTime();
        SystemTime curTime = new SystemTime(TimeBase.currentTimeSeconds());
        TimeSpan elapseTime = curTime.subtract(startTime);
        // warmup lasts 7200 seconds
        float totalTime = 7200.0f;
        // totalTime is a float, so the division is done in floating point and does not truncate.
        float percent = 100.0f * (elapseTime.getSeconds() / totalTime);
        if(percent < 2.0f) percent = 2.0f;
        if(percent > 98.0f) percent = 98.0f;

        m_cgmStateIconView.setVisibility(View.GONE);
        m_circleText.setText(R.string.main_screen_sensor_warmup);
        m_CGMStateCircle.displayProgress(percent, getResources().getColor(R.color.dex_green));
    }

    /**
     * Terminal noise shows a question-mark top icon over a black circle in place of text.
     */
    private void displaySevereNoise() {
        displayCircleIcons(R.drawable.ic_question_mark_white, R.color.dex_black, R.drawable.ic_help_blue);
    }

    /**
     * Time loss shows text only; the zero icon id hides the lower icon.
     */
    private void displayTimeLoss() {
        displayCircleData(getString(R.string.main_screen_error_text_17), R.color.dex_black, 0);
    }

    /***
     * This method displays simply a message indicating that the transmitter was not found
     */
    private void displayTransmitterNotFound() {
        displayCircleData(getResources().getString(R.string.main_screen_error_transmitter_not_found), R.color.dex_black, R.drawable.ic_help_blue);
    }

    /**
     * Works like the warmup display, but measures from when the transmitter id was set, against
     * the service's pairing-failed time span, with the same 2 to 98 percent clamp.
     */
    final void displayTransmitterPairingPeriod(final GlucoseDisplay displayGlucose) {
        // Ensure that the timer is running
        if (!m_handlerIntervalTask.hasTask()) {
            m_handlerIntervalTask.repeatWithInterval(warmupProgressLoop, DateUtils.SECOND_IN_MILLIS * 4);
        }

        SystemTime startTime = displayGlucose.getTransmitterIdSettingTime();
        SystemTime curTime = new SystemTime(TimeBase.currentTimeSeconds());
        TimeSpan elapseTime = curTime.subtract(startTime);
        // Using the pairing-failed span as the total means the ring reaches its 98 percent cap
        // once that span has passed.
        float totalTime = CgmService.TimeSpanForPairingFailed.getSeconds();
        float percent = 100.0f * (elapseTime.getSeconds() / totalTime);
        if(percent < 2.0f) percent = 2.0f;
        if(percent > 98.0f) percent = 98.0f;

        m_cgmStateIconView.setVisibility(View.GONE);
        m_circleText.setText(R.string.dex_pairing_tx_device_message);
        m_CGMStateCircle.displayProgress(percent, getResources().getColor(R.color.dex_green));
    }

    private void displayTwoStartupBgsNeeded() {
        displayCircleData(getResources().getString(R.string.main_screen_tap_for_first_bg), R.color.dex_green, R.drawable.ic_meter_badge_2_white);
    }

    /**
     * The circle text uses the same timed message as the wedge dialog, so it switches to the plain
     * request at the first refresh after the fifteen minutes have passed.
     */
    private void displayWedgeError() {
        displayCircleData(getMessageToDisplayWithWedgeErrors(), R.color.dex_black, R.drawable.ic_help_blue);
    }

    /**
     * Red when the value is at or below the user low threshold, or at or below the urgent low
     * threshold if the user low alert is disabled. Otherwise it is yellow when the user high alert
     * is enabled and the value reaches its threshold, and light gray in all other cases. For
     * example, with urgent low 55, user low disabled and high 250: 55 is red, 250 is yellow and
     * 120 is gray. Red wins when both conditions hold.
     */
    private int getMagGlassCircleColor(int egv){
        AlertSettingsWrapper alertSettings = ActivitiesConnections.instance().getCgmPresentationExtension().getAlertSettings();
        int urgLow = alertSettings.getUrgentLow().getThreshold();
        int userLow = alertSettings.getUserLow().isEnabled() ? alertSettings.getUserLow().getThreshold() : urgLow;
        boolean redLowCondition = (egv <= userLow);

        boolean yellowHighCondition = alertSettings.getUserHigh().isEnabled() && egv >= alertSettings.getUserHigh().getThreshold();

        return redLowCondition ? R.color.dex_red : yellowHighCondition ? R.color.dex_yellow : R.color.dex_light_gray;
    }

    @NonNull
    final String getMessageToDisplayWithWedgeErrors(){
        UserDataStore up = ActivitiesConnections.instance().getCgmPresentationExtension();
        MeterReading lastCalibration = up.getLastCalibration();
        List<MeterReading> meters = up.getMetersFromCurrentSession();
        // The session list is taken to be in entry order, so its last element is treated as the
        // latest entered reading; an empty list gives null.
        MeterReading lastEnteredBg = meters.size() > 0 ? meters.get(meters.size() - 1) : null;

        // which ever of lastCalibration and lastEnteredBg is the most recent
        MeterReading bgWheelErrorTimerUsesAsNoticableBg;
        // Ties go to the entered reading because the comparison is strict. With no entered
        // reading, the calibration is used even when it is null.
        if ((lastEnteredBg == null)
                || ((lastCalibration != null) && (lastEnteredBg.getMeterTimeStamp().getTimeInSeconds() < lastCalibration.getMeterTimeStamp().getTimeInSeconds()))) {
            bgWheelErrorTimerUsesAsNoticableBg = lastCalibration;
        } else {
            bgWheelErrorTimerUsesAsNoticableBg = lastEnteredBg;
        }

        String messageText = getResources().getString(R.string.main_screen_error_new_bg_needed);
        if(bgWheelErrorTimerUsesAsNoticableBg != null){
            SystemTime currentSysTime = SystemTime.getCurrentSystemTime();
            SystemTime bgWheelErrorTime = bgWheelErrorTimerUsesAsNoticableBg.getMeterTimeStamp().addSeconds(TimeUnit.MINUTES.toSeconds(15));

            // Seconds are converted to milliseconds for the Joda LocalDateTime, which is then
            // turned into a Date for Android's time formatter.
            LocalDateTime localDateTime = new LocalDateTime(bgWheelErrorTime.getTimeInSeconds() * 1000L);
            String formattedTime = DateFormat.getTimeFormat(getContext()).format(localDateTime.toDate());
            messageText = getResources().getString(R.string.main_screen_error_bg_after_time, formattedTime);
            // Checked after the timed text is built, so a deadline that has already passed
            // overrides it.
            if (currentSysTime.getTimeInSeconds() > bgWheelErrorTime.getTimeInSeconds()){
                messageText = getResources().getString(R.string.main_screen_error_new_bg_needed);
            }
        }

        return messageText;
    }

    /**
     * The icon is plain share-off until the share tutorial is completed. After that, it is the
     * badged off icon if phone, internet or server status fails or doze is enabled, and the color
     * icon otherwise.
     */
    private int getShareIconID(){
        int shareIcon;
        if (!(ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().hasCompletedShareTutorial())) {
            shareIcon = R.drawable.ic_share_off;
        } else {
            ShareService shareService = ActivitiesConnections.instance().getShareComponent();
            boolean shareDisabled = !shareService.getPhoneStatus() || !shareService.getInternetStatus() || !shareService.getServerStatus() || ShareMainActivity.isDozeEnabled();
            shareIcon = shareDisabled ? R.drawable.ic_share_off_badge_1 : R.drawable.ic_share_color;
        }
        return shareIcon;
    }

    /**
     * Maps the icon back to a log state: the color icon means enabled, plain off means disabled,
     * and the badged icon means error.
     */
    private TechSupportLogger.ShareStateType getShareStateType(){
        int shareIcon = getShareIconID();
        return (shareIcon == R.drawable.ic_share_color) ? TechSupportLogger.ShareStateType.ShareEnabled : (shareIcon == R.drawable.ic_share_off) ? TechSupportLogger.ShareStateType.ShareDisabled : TechSupportLogger.ShareStateType.ShareError;
    }

    final void goToPairNewTransmitter() {
        Intent intent = new Intent(getActivity(), TransmitterSnScanActivity.class);
        startActivity(intent);
    }

    /**
     * Only the three calibration-request states count as showing the badge; the result feeds the
     * tech support log.
     */
    private static boolean isCalibrationBadgeVisible(final GlucoseDisplay displayGlucose){
        switch(displayGlucose.getDisplayState()) {
            case DualBloodDrop:
            case OneOfTwoDrops:
            case FingerStickRequest:
                return (true);
            default:
                return (false);
        }
    }

    /**
     * Only EGVAvailable and FingerStickRequest use the mag-glass; every other state uses the
     * circle.
     */
    private boolean isEgvVisible(final GlucoseDisplay displayGlucose){
        return displayGlucose.getDisplayState() == EgvDisplayState.EGVAvailable
                || displayGlucose.getDisplayState() == EgvDisplayState.FingerStickRequest;
    }

    /**
     * Logs the circle that is on screen. It reads the overlay text from the view, fetches the
     * current state again, and chooses the EGV, warmup, pairing or error log type. Nothing is
     * logged when the view no longer exists.
     */
    final void logDisplayState(){
        View view = this.getView();
        if (view != null) {
            TextView textArea = (TextView) view.findViewById(R.id.textView);
            String overlayText = textArea.getText().toString();
            GlucoseDisplay displayGlucose = ActivitiesConnections.instance().getCgmPresentationExtension().getCurrentCgmStateInformation();

            boolean isCalibrationBadgeVisible = isCalibrationBadgeVisible(displayGlucose);
            switch (displayGlucose.getDisplayState()) {
                case EGVAvailable:
                    TechSupportLogger.logEGVCircleUpdate(displayGlucose, isCalibrationBadgeVisible, getShareStateType());
                    break;

                case StartUpPeriod:
                    TechSupportLogger.logTextualCircleUpdate(TechSupportLogger.CircleStateLogType.WarmUpCircle, overlayText, isCalibrationBadgeVisible, getShareStateType());
                    break;

                case TransmitterPairing:
                    TechSupportLogger.logTextualCircleUpdate(TechSupportLogger.CircleStateLogType.PairingCircle, overlayText, isCalibrationBadgeVisible, getShareStateType());
                    break;

                default:
                    TechSupportLogger.logTextualCircleUpdate(TechSupportLogger.CircleStateLogType.ErrorCircle, overlayText, isCalibrationBadgeVisible, getShareStateType());
                    break;
            }
        }
    }

    /**
     * Touches views, so it must run on the main thread, which refreshUi arranges. It resets the
     * click handler and default text, toggles mag-glass or circle, stops the progress loop if
     * pairing or warmup has ended, and then lets the per-state method draw.
     */
    final void refreshStatusDisplay() {
        final CgmService cgmp = ActivitiesConnections.instance().getCgmPresentationExtension();
        // A new handler on each refresh captures the state of this refresh, so a later click acts
        // on what is displayed.
        m_CGMStateCircle.setOnClickListener(new CircleClickHandler(cgmp));
        // This default text remains for any state the switch below does not handle.
        m_circleText.setText(this.getString(R.string.main_screen_text_36));
        GlucoseDisplay displayGlucose = cgmp.getCurrentCgmStateInformation();
        Log2.d("Test", "CGMStateFragment DisplayGlucose=" + displayGlucose);
        if (isEgvVisible(displayGlucose)) {
            m_CGMStateCircle.setVisibility(View.GONE);
            m_cgmStateIconView.setVisibility(View.GONE);
            m_magGlassView.setVisibility(View.VISIBLE);
        } else {
            m_CGMStateCircle.setVisibility(View.VISIBLE);
            m_cgmStateIconView.setVisibility(View.VISIBLE);
            m_magGlassView.setVisibility(View.GONE);
        }

        // Must run before m_previousDisplayState is overwritten at the end, because it compares
        // the old state with the new one.
        checkOnHandlerTimerTask(displayGlucose);

        EgvDisplayState displayState = displayGlucose.getDisplayState();
        switch (displayState) {
            case AberrationDetected:
                displayAberrationStatus();
                break;

            case BluetoothOff:
                displayBlueToothIsOff();
                break;

            case CountsAberration:
                displayAberrationStatus();
                break;

            case DualBloodDrop:
                displayTwoStartupBgsNeeded();
                break;

            case EGVAvailable:
                displayEgvAndArrow(displayGlucose);
                break;

            case FingerStickRequest:
                displayFingerStickRequest(displayGlucose);
                break;

            case NoAntenna:
                displayNoSignal();
                break;

            case OneOfTwoDrops:
                displaySecondOfTwoBgsNeeded();
                break;

            case OutOfCal:
                displaySensorOutOfCal();
                break;

            case PairNewTransmitter:
            case TransmitterFailed:
                displayPairNewTransmitter();
                break;

            case SensorHighWedgeError:
                displayWedgeError();
                break;

            case SensorLowWedgeError:
                displayWedgeError();
                break;

            case SensorRemoved:
                // handle transition from pairing to not in session, which is successful
                if (m_previousDisplayState == EgvDisplayState.TransmitterPairing) {
                    new ToastHelper(getActivity()).showGreenCheckToast(R.string.dex_pairing_tx_successful);
                }

                displayNotInSensorSession();
                break;

            case StartUpPeriod:
                // disable setOnClickListener so that
                // circle is not clickable during warmup period
                m_CGMStateCircle.setOnClickListener(null);
                displaySensorWarmUpPeriod(displayGlucose);
                break;

            case TerminalNoise:
                displaySevereNoise();
                break;

            case TimeLoss:
                displayTimeLoss();
                break;

            case TransmitterNotFound:
                displayTransmitterNotFound();
                break;

            case TransmitterPairing:
                // circle is not clickable during pairing period
                m_CGMStateCircle.setOnClickListener(null);
                displayTransmitterPairingPeriod(displayGlucose);
                break;

            default:
                break;
        }
        // Saved last, so the next refresh can compare against the state drawn now.
        m_previousDisplayState = displayGlucose.getDisplayState();
    }

    /**
     * Callers may be on any thread: the data callback, a broadcast, or an activity result. Posting
     * to the main looper moves the drawing there, and the isAdded check skips it if the fragment
     * was removed before the post ran.
     */
    final void refreshUi() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if(isAdded()) {
                    refreshStatusDisplay();
                    logDisplayState();
                }
            }
        });
    }

    /**
     * Bluetooth state changes go to the receiver that triggers refreshUi, and the ringer and
     * volume filter goes to the key receiver. The flag is set so onPause knows to undo both.
     */
    private void registerReceivers() {
        //Register BluetoothChangeReceiver
        IntentFilter bluetoothChangeFilter = new IntentFilter();
        bluetoothChangeFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        m_context.registerReceiver(m_bluetoothReceiver, bluetoothChangeFilter);
        m_context.registerReceiver(m_keyReceiver, m_ringerFilter);
        m_receiverRegistered = true;
    }

    /**
     * Animates from the current rotation by the difference to the target. For example, from -45 to
     * a target of 90 the delta is 135, so the view turns 135 degrees about its center over 750 ms.
     */
    private void rotateBy(final float targetAngle) {
        float delta = targetAngle - m_magGlassCompassView.getRotation();

        RotateAnimation rotate = new RotateAnimation(0f, delta, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setDuration(750);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation only transforms drawing, so on end it is cleared and the real
                // rotation is set. This lets the next call compute its delta from the new angle.
                m_magGlassCompassView.clearAnimation();
                m_magGlassCompassView.setRotation(targetAngle);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        m_magGlassCompassView.startAnimation(rotate);
    }

    /**
     * Stores the warmup dialog switch value in the presentation layer's key values, where
     * displayDialogStartSensorWarmupIfNeeded reads it.
     */
    final void setSensorWarmupDialogEnabled(final boolean enabled) {
        ActivitiesConnections.instance().getCgmPresentationExtension().getKeyValues().setStartSensorWarmupDialogEnabled(enabled);
    }

    /**
     * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required. The options
     * bundle slides the new screen in from the bottom while the current one stays still.
     */
    final void showActivityFromBottom(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = ActivityOptions.makeCustomAnimation(getActivity(),
                R.anim.slide_in_bottom, R.anim.stay_stationary).toBundle();

        getActivity().getApplicationContext().startActivity(intent, bundle);
    }

    /**
     * Unregisters both receivers once and clears the flag, then detaches the volume listener from
     * the key receiver.
     */
    private void unregisterReceivers() {
        //Unregister BluetoothChangeReceiver and VolumeKeyReceiver
        if(m_receiverRegistered == true){
            m_context.unregisterReceiver(m_bluetoothReceiver);
            m_receiverRegistered = false;
            m_context.unregisterReceiver(m_keyReceiver);
            m_keyReceiver.removeVolumeChangeListener();
        }
    }

    /**
     * Values below -1 show the default placeholder, exactly 39 shows the low text, and 401 or more
     * shows the high text. All other values show the converted number.
     */
    private void updateEgv(int egvValue) {
        String egv = MMOLUtil.getDisplayValue(egvValue);

        if(egvValue < -1) {
            m_textViewEGV.setText(R.string.mag_glass_glucose_default);
        }
        else if (egvValue == 39) {
            m_textViewEGV.setText(R.string.glucose_alert_text_low);
        }
        else if (egvValue >= 401) {
                m_textViewEGV.setText(R.string.glucose_alert_text_high);
        } else {
            // In mmol mode the span covers only the final character, from length minus one to
            // length, and sizes it to 43 dip; for example, the 6 in "5.6".
            if (MMOLUtil.isAppMMOL()) {
                Spannable span = new SpannableString(egv);
                span.setSpan(new AbsoluteSizeSpan(43, true), egv.length() - 1, egv.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                m_textViewEGV.setText(span);
            } else {
                m_textViewEGV.setText(egv);
            }
        }
    }

    /**
     * White text on a red circle, dark gray otherwise. It compares the color resource id produced
     * by getMagGlassCircleColor, not a resolved color value.
     */
    private void updateEgvFontColor(int color) {
        if(color == R.color.dex_red) {
            int fontColor = getResources().getColor(R.color.dex_white);

            m_textViewEGV.setTextColor(fontColor);
            m_textViewEGVUnits.setTextColor(fontColor);
        } else {
            int fontColor = getResources().getColor(R.color.dex_dark_gray);

            m_textViewEGV.setTextColor(fontColor);
            m_textViewEGVUnits.setTextColor(fontColor);
        }
    }

    /**
     * Pushes the state to the compass, then updates the text and its color, and starts the
     * rotation animation last.
     */
    private void updateMagGlass(final MagGlassState magGlassState) {
        m_magGlassCompass.setMagGlassState(magGlassState);
        updateEgv(magGlassState.getEgv());
        updateEgvFontColor(magGlassState.getColor());
        rotateBy(magGlassState.getAngle());
    }

    /**
     * Both connected and connecting count as available; no active network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Schedules a refresh so the circle reflects the new Bluetooth state. It then confirms with a
     * toast on success, or shows the Bluetooth-off dialog if the user declined; other request
     * codes go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                refreshUi();
                if(resultCode == Activity.RESULT_OK) {
                    new ToastHelper(getActivity()).showGreenCheckToast(R.string.setup_wizard_bluetooth_on);
                } else{
                        new DexDialogBuilder(getActivity())
                                .setContentLayout(R.layout.dialog_bluetooth_is_off)
                                .setDismissButtonVisibility(true)
                                .setLoggingText(getString(R.string.main_screen_error_text_1))
                                .show();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // m_activity stays unset for a non-Activity context, and the warmup loop then skips
        // drawing.
        if (context instanceof Activity){
            m_activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_context = getActivity().getApplicationContext();
    }

    /**
     * Inflates and caches all views; the circle hands out its own text, meter image and top icon
     * views, so the display methods work on the circle's children. The receivers and the ringer
     * filter are also created here, so they exist before onResume registers them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        m_view = inflater.inflate(R.layout.fragment_cgm_state, container, false);

        m_CGMStateCircle = (CGMStateCircle)m_view.findViewById(R.id.calibrationCircle);
        m_circleText = m_CGMStateCircle.getTextView();
        m_cgmStateIconView = m_CGMStateCircle.getMeterImage();
        m_cgmStateTopIconView = m_CGMStateCircle.getTextIconView();

        m_magGlassView = (FrameLayout)m_view.findViewById(R.id.magGlassView);
        m_textViewEGV = (AutoFitTextView)m_view.findViewById(R.id.textViewEGV);
        // Loads the condensed bold font from assets for the EGV value each time the view is
        // created.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "helvetica-neue-cond-bold.ttf");
        m_textViewEGV.setTypeface(typeface);
        m_textViewEGV.setTextColor(getResources().getColor(R.color.dex_dark_gray));
        m_textViewEGVUnits = (TextView)m_view.findViewById(R.id.textViewEGVUnits);
        m_textViewEGVUnits.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        m_textViewEGVUnits.setText(MMOLUtil.getEGVUnits());
        m_magGlassCompassView = m_view.findViewById(R.id.magGlassCompassView);
        m_magGlassCompass = new MagGlassCompass(getActivity().getApplicationContext());

        m_bluetoothReceiver = new BluetoothChangeReceiver(this);
        m_keyReceiver = new VolumeKeyReceiver();
        m_ringerFilter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // The volume change action is written as a string because the platform exposes no public
        // constant for it.
        m_ringerFilter.addAction("android.media.VOLUME_CHANGED_ACTION");

        return m_view;
    }

    /**
     * Stops the progress loop first so no tick redraws while paused, then removes the receivers
     * and the data callback that onResume registered.
     */
    @Override
    public void onPause() {
        m_handlerIntervalTask.stop();
        super.onPause();
        unregisterReceivers();
        ActivitiesConnections.instance().getCgmPresentationExtension().unregisterCgmDataUpdateCallback(m_refreshCallback);
    }

    /**
     * Schedules a refresh before subscribing, so the screen shows the current state even before
     * any new update arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUi();
        registerReceivers();
        ActivitiesConnections.instance().getCgmPresentationExtension().registerCgmDataUpdateCallback(m_refreshCallback);
    }

    /**
     * Forwards every Bluetooth state broadcast to refreshUi on the fragment it was given.
     */
    public class BluetoothChangeReceiver extends BroadcastReceiver {
        final CGMStateFragment fragment;

        public BluetoothChangeReceiver(CGMStateFragment fragment)
        {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            fragment.refreshUi();
        }
    }

    /**
     * Plays a press animation and, when it ends, runs the action for the state captured at
     * construction, then refreshes.
     */
    class CircleClickHandler implements View.OnClickListener {
        CgmService m_cgmp;
        GlucoseDisplay m_displayGlucose;

        CircleClickHandler(final CgmService cgmp) {
            m_displayGlucose = cgmp.getCurrentCgmStateInformation();
            m_cgmp = cgmp;
        }

        @Override
        public void onClick(View view) {
            // Set up circle press animation
            Animation circlePressAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.image_click);
            circlePressAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // handle responses for clicking the state circle
                    switch (m_displayGlucose.getDisplayState()) {
                        case NoAntenna:
                            displayDialogSignalLoss();
                            break;
                        case AberrationDetected:
                        case TerminalNoise:
                        case CountsAberration:
                            displayDialogSevereNoise();
                            break;
                        case BluetoothOff:
                            displayDialogBluetoothIsOff();
                            break;
                        case DualBloodDrop:
                        case OneOfTwoDrops:
                            showActivityFromBottom(MeterEntryActivity.class);
                            break;
                        case TransmitterNotFound:
                            displayDialogTransmitterNotFound();
                            break;
                        case SensorLowWedgeError:
                        case SensorHighWedgeError:
                            displayDialogWedgeError();
                            break;
                        // Starting a session shows the optional warmup dialog, asks the service to
                        // start the sensor at the current time, and confirms with a toast.
                        case SensorRemoved:
                            displayDialogStartSensorWarmupIfNeeded();
                            m_cgmp.startSensor(SystemTime.getCurrentSystemTime());
                            new ToastHelper(getActivity()).showGreenCheckToast(R.string.main_screen_warmup_started_toast);
                            break;
                        case OutOfCal:
                            displayDialogSensorOutOfCal();
                            break;
                        // PairNewTransmitter and TransmitterFailed open the scan screen, then fall
                        // into the break shared with states that do nothing on click.
                        case PairNewTransmitter:
                        case TransmitterFailed:
                            goToPairNewTransmitter();
                        case TransmitterPairing:
                        case EGVAvailable:
                        case TimeLoss:
                        default:
                            break;
                    }
                    // Refreshes after every click, including ones with no action, so the circle
                    // reflects any state change the action caused.
                    refreshUi();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(circlePressAnim);
        }
    }

    /**
     * Repeats a runnable on this handler. Each run re-posts the same wrapper after the interval,
     * so it keeps running until stop removes the pending post.
     */
    class HandlerIntervalTask extends Handler {
        boolean m_hasTask = false;
        Runnable runnable;
        final CGMStateFragment fragment;

        HandlerIntervalTask(CGMStateFragment fragment) {
            this.fragment = fragment;
        }

        public boolean hasTask(){
            return m_hasTask;
        }

        /**
         * The first run happens one interval after scheduling, not at once; with 4000 ms it runs
         * at 4 s, 8 s, 12 s and so on. The wrapper is kept in a field so stop can remove it.
         */
        public void repeatWithInterval(final Runnable runnable, final long intervalMS){
            m_hasTask = true;
            this.runnable = new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                    postDelayed(this, intervalMS);
                }
            };
            postDelayed(this.runnable, intervalMS);
        }

        /**
         * Removing the pending wrapper ends the repetition, and clearing the flag lets the next
         * pairing or warmup display start a new loop.
         */
        public void stop(){
            removeCallbacks(runnable);
            m_hasTask = false;
        }
    }
}
