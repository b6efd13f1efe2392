/*
 * Shows a glucose trend graph in a fragment, or a cover-up message in its place, chosen from the
 * current CGM display state. The orientation read in onCreate picks the layout. In landscape it
 * also turns on touch scrubbing: touching the graph finds the reading under the finger and shows
 * its value in a colored magnifier circle. Any user events at that time appear as event markers,
 * and the reading's timestamp replaces the time-scale buttons. refreshUi drives every redraw; it
 * runs on resume, on CGM data callbacks between onResume and onPause, on Bluetooth broadcasts in
 * portrait, and on landscape button taps.
 */
package com.fendaria.cgm.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendaria.cgm.activities.controls.LandscapeTimeButton;
import com.fendaria.cgm.api.CalibrationRecord;
import com.fendaria.cgm.api.CgmDataListener;
import com.fendaria.cgm.egv.GlucoseDisplay;
import com.fendaria.cgm.egv.GlucoseReading;
import com.fendaria.cgm.alert2.EgvDisplayState;
import com.fendaria.cgm.presentation.settings.AlertSettingsWrapper;
import com.fendaria.cgm.presentation.settings.UserAlertWrapper;
import com.fendaria.cgm.presentation.settings.UserEventWrapper;
import com.fendaria.cgm.alerts.enums.EventType2;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TrendGraphFragment extends Fragment implements View.OnTouchListener
{
	/**
	 * Root of the inflated layout; the landscape helpers look up their views through it, and
	 * refreshUi skips its work while it is null.
	 */
	View m_view;
	private TrendGraphView m_graph;
	private TrendGraphTimeScale m_timeScale;
	private HelpTip m_sensorInsertionVideo;
	private HelpTip m_twoMeterEntries;
	private TextView m_blackMsgText;
	private TextView m_redMsgText;
	private Context m_context;
	/**
	 * Created in onCreateView; it is only registered in portrait, from onResume.
	 */
	private BluetoothChangeReceiver m_bluetoothReceiver;
    /**
     * Only created in landscape, so the lollipop methods that use it must only run in landscape.
     */
    private LandscapeMagGlassCircle m_magGlassCircle;
	/**
	 * Guards unregisterReceivers so onPause does not unregister a receiver that landscape never
	 * registered.
	 */
	private boolean m_receiverRegistered;
	private LinearLayout m_graphCoverupMessage;

	/**
	 * Set by setOnTouchListener before the graph view is looked up; onCreateView then hands it to
	 * the graph, so null in portrait means no touch scrubbing.
	 */
	private View.OnTouchListener m_listener = null;
	/**
	 * Copied to the graph by doGraph; landscape turns it off in onCreateView.
	 */
	private boolean m_shadingEnabled = true;
	private boolean m_landscapeMode = false;

	/**
	 * Starts at three hours; onResume sets the scale again for each orientation before the first
	 * draw.
	 */
	public TrendGraphFragment()
	{

		m_receiverRegistered = false;
		m_timeScale = TrendGraphTimeScale.ThreeHours;
	}

	/**
	 * Any new CGM data only triggers a full refreshUi; the calibration record passed in is not
	 * read here.
	 */
	private CgmDataListener m_refreshCallback = new CgmDataListener()
	{
		@Override
		public void evCgmData(CalibrationRecord calibrationRecord)
		{
			refreshUi();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The application context is kept so receiver registration, inflation and drawable lookups
		// do not hold the activity.
		m_context = getActivity().getApplicationContext();

        Configuration configuration = getResources().getConfiguration();

        // Orientation is read once per creation, so a rotation is only picked up when the fragment
        // is created again.
        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            m_landscapeMode = true;
            m_magGlassCircle = new LandscapeMagGlassCircle(m_context);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		super.onCreateView(inflater, container, bundle);

        if(m_landscapeMode)
        {
            // The landscape layout has the lollipop containers, date text and hour buttons that
            // the landscape helpers find by id.
            m_view = inflater.inflate(R.layout.fragment_landscape_trend_graph, container, false);

            ViewGroup lollipopContainer = (ViewGroup)m_view.findViewById(R.id.landscape_lollipop_container);

            // The magnifier circle is made square, with both sides equal to the container's layout
            // height, and centered in the container.
            int lollipopSize = lollipopContainer.getLayoutParams().height;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(lollipopSize, lollipopSize);
            layoutParams.gravity = Gravity.CENTER;

            m_magGlassCircle.setLayoutParams(layoutParams);

            lollipopContainer.addView(m_magGlassCircle);

            // Must run before the graph view is found below, because m_graph.setOnTouchListener
            // reads m_listener at that point.
            setOnTouchListener(this);
            setShadingEnabled(false);

            setupHourButtons();
        }
        else // Normal Mode
        {
            m_view = inflater.inflate(R.layout.fragment_trend_graph, container, false);

            // Clearing the listener here means the graph gets no touch handler in portrait, so
            // onTouch and its lollipop views are never used there.
            setOnTouchListener(null);
            setShadingEnabled(true);
        }

		m_graphCoverupMessage = (LinearLayout) m_view.findViewById(R.id.trend_graph_cover_up);
		m_graph = (TrendGraphView)m_view.findViewById(R.id.trend_graph_view);
        m_graph.setOnTouchListener(m_listener);
		m_blackMsgText = (TextView)m_view.findViewById(R.id.trend_graph_cover_up_black_msg);
		m_redMsgText = (TextView)m_view.findViewById(R.id.trend_graph_cover_up_red_msg);
		m_sensorInsertionVideo = (HelpTip)m_view.findViewById(R.id.sensor_insertion_video_help_tip);
		m_twoMeterEntries = (HelpTip)m_view.findViewById(R.id.two_meter_entries_help_tip);

		// The receiver holds this fragment and calls refreshUi on any broadcast it gets.
		m_bluetoothReceiver = new BluetoothChangeReceiver(this);

		return m_view;
	}

	@Override
	public void onDestroyView()
	{
		if(m_graph != null)
		{
			// After this, doGraph skips drawing; the touch helpers call m_graph directly and rely
			// on touches only arriving while the view exists.
			m_graph = null;
		}

		super.onDestroyView();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Paired with registerReceivers in onResume; both the Bluetooth receiver and the CGM
		// callback are only active while the fragment is resumed.
		unregisterReceivers();

		ActivitiesConnections.instance().getCgmPresentationExtension().unregisterCgmDataUpdateCallback(m_refreshCallback);
	}

    /**
     * Called on ACTION_UP so the graph can drop whatever state onTap set.
     */
    public void onReleaseTap()
    {
        m_graph.onReleaseTap();
    }

	@Override
	public void onResume()
	{
		super.onResume();

        // Portrait always goes back to three hours and listens for Bluetooth state changes;
        // landscape always opens on twelve hours with that button shown as selected.
        if(m_landscapeMode == false)
        {
            setTimeScale(TrendGraphTimeScale.ThreeHours);
            registerReceivers();
        }
        else
        {
            selectButtonWithID(R.id.twelve_hours_button);
            setTimeScale(TrendGraphTimeScale.TwelveHours);
        }

		// Draws once with the scale just chosen, before any CGM callback arrives.
		refreshUi();

		ActivitiesConnections.instance().getCgmPresentationExtension().registerCgmDataUpdateCallback(m_refreshCallback);
	}

    /**
     * Returns null when the graph finds no reading at that x, and onTouch then changes nothing.
     */
    @Nullable
    public GlucoseReading onTap(int x)
    {
        return m_graph.onTap(x);
    }

    /**
     * Only installed as the graph's touch listener in landscape, so it may use the landscape-only
     * views and the magnifier circle.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean rval = true;

        // Down and move both scrub: each position under the finger looks up the reading at that x.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE))
        {
            GlucoseReading egv = onTap((int)event.getX());

            if(egv != null)
            {
                showTimeInsteadOfButtons( egv.getSystemTimeStamp().getTimeInSeconds() );
                // The glucose lollipop is shown first; showEventsForEGVIfNeeded then swaps it for
                // the event lollipop when the reading has user events, so the events win.
                showLollipopForEGV(egv);
                showEventsForEGVIfNeeded(egv);

                // Both lollipop containers are moved to the reading's x. The event container's
                // width clamp is sized by the number of events.
                int xCoord = getXCoordinateForEGV(egv);

                int eventSize = getUserEventsForEGV(egv).size();

                setXCoordinatesOfLollipops(xCoord, eventSize);
            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // Lifting the finger restores the hour buttons and hides both lollipops.
            onReleaseTap();

            showButtonsAgain();
            hideLollipop();
        }
        else
        {
            // Other actions, such as cancel, are not consumed, so they are passed on to other
            // handlers.
            rval = false;
        }

        return rval;
    }

	/**
	 * Safe to call from any thread: the work is posted to the main looper, where the views may be
	 * changed.
	 */
	final void refreshUi()
	{
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked at run time, not at post time, because the fragment can be detached or
                // its view destroyed before the post runs.
                if (isAdded() && m_view != null)
                {
                    GlucoseDisplay glucoseDisplay = ActivitiesConnections.instance().getCgmPresentationExtension().getCurrentCgmStateInformation();

                    // Time loss takes priority over everything. After that, a sensor that has
                    // finished warm-up at least once shows the graph; otherwise first-session help
                    // is chosen from the display state.
                    boolean isInTimeLoss = (glucoseDisplay.getDisplayState() == EgvDisplayState.TimeLoss);

                    if (isInTimeLoss)
                    {
                        showTimeLoss();
                    }
                    else if (ActivitiesConnections.instance().getCgmPresentationExtension().hasCompletedSensorWarmUpAtLeastOnce())
                    {
                        initializeTrendGraph();
                    }
                    else  // first-time session messaging to user
                    {
                        setFirstSessionMessaging();
                    }
                }
            }
        });
	}

	/**
	 * Used by the hour buttons so a new scale is drawn at once.
	 */
	private void setTimeScaleAndRefresh(TrendGraphTimeScale timeScale)
	{
		setTimeScale(timeScale);
		refreshUi();
	}

	final void initializeTrendGraph()
	{
		// The cover-up is hidden and the graph shown before drawing, undoing any message an
		// earlier refresh left on screen.
		m_graphCoverupMessage.setVisibility(View.GONE);
		m_graph.setVisibility(View.VISIBLE);
		doGraph();
	}

	/**
	 * Each hour handler marks its button before refreshing, so the shown selection matches the
	 * scale being drawn.
	 */
	final void on1Hour()
	{
		selectButtonWithID(R.id.one_hour_button);
		setTimeScaleAndRefresh(TrendGraphTimeScale.OneHour);
	}

	final void on3Hours()
	{
		selectButtonWithID(R.id.three_hours_button);
		setTimeScaleAndRefresh(TrendGraphTimeScale.ThreeHours);
	}

	final void on6Hours()
	{
		selectButtonWithID(R.id.six_hours_button);
		setTimeScaleAndRefresh(TrendGraphTimeScale.SixHours);
	}

	final void on12Hours()
	{
		selectButtonWithID(R.id.twelve_hours_button);
		setTimeScaleAndRefresh(TrendGraphTimeScale.TwelveHours);
	}

	final void on24Hours()
	{
		selectButtonWithID(R.id.twenty_four_hours_button);
		setTimeScaleAndRefresh(TrendGraphTimeScale.TwentyFourHours);
	}

	final void showTimeLoss()
	{
		// Clears any earlier message, help tip and graph so only the time-loss text stays on
		// screen.
		hideEverything();

		m_graphCoverupMessage.setVisibility(View.VISIBLE);
		m_blackMsgText.setVisibility(View.VISIBLE);
		m_blackMsgText.setText(R.string.main_screen_error_text_18);
	}

	public void setTimeScale(TrendGraphTimeScale newTimeScale)
	{
		m_timeScale = newTimeScale;
	}

	private void registerReceivers()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// Registered on the application context, so it must be unregistered on the same context in
		// onPause.
		m_context.registerReceiver(m_bluetoothReceiver, intentFilter);
		m_receiverRegistered = true;
	}

	private void unregisterReceivers()
	{
		if (m_receiverRegistered)
		{
			m_context.unregisterReceiver(m_bluetoothReceiver);
		}
	}

	/**
	 * Resets every view that the message methods may have turned on, and empties both texts so old
	 * text cannot show later.
	 */
	private void hideEverything()
	{
		m_graph.setVisibility(View.GONE);
		m_twoMeterEntries.setVisibility(View.GONE);
		m_sensorInsertionVideo.setVisibility(View.GONE);
		m_graphCoverupMessage.setVisibility(View.GONE);
		m_blackMsgText.setVisibility(View.GONE);
		m_blackMsgText.setText("");
		m_redMsgText.setVisibility(View.GONE);
		m_redMsgText.setText("");
	}

	final void setFirstSessionMessaging()
	{
		hideEverything();

        // In a landscape cycle nothing is shown after hideEverything, so the graph area stays
        // empty until warm-up has completed once.
        if (!TrendActivity.THIS_CYCLE_LANDSCAPE)
        {
            GlucoseDisplay glucoseDisplay = ActivitiesConnections.instance().getCgmPresentationExtension().getCurrentCgmStateInformation();

            switch (glucoseDisplay.getDisplayState())
            {
                // Removed and no-sensor states both lead to the sensor insertion help; states not
                // listed here fall back to drawing the graph.
                case SensorRemoved:
                case None:
                    showSensorInsertionHelp();
                    break;
                case TransmitterPairing:
                    showTransmitterPairingHelp();
                    break;
                case StartUpPeriod:
                    showStartUpHelp();
                    break;
                case DualBloodDrop:
                case OneOfTwoDrops:
                    showCalibrationHelp();
                    break;
                default:
                    initializeTrendGraph();
                    break;
            }
        }
	}

    private void showTransmitterPairingHelp()
    {
        hideEverything();

        String threeOfYourMeterEntries = getString(R.string.dex_pairing_tx_device_30_minutes);
        String startUpMessage = getString(R.string.dex_first_session_pairing_info);

        // The leading blank lines push the two paragraphs down inside the cover-up, and the two
        // strings are separated by a blank line.
        String msg = "\n\n" + threeOfYourMeterEntries + "\n\n" + startUpMessage;

        m_blackMsgText.setText(msg);
        m_blackMsgText.setVisibility(View.VISIBLE);
        m_graphCoverupMessage.setVisibility(View.VISIBLE);
    }

    private void showStartUpHelp()
    {
        hideEverything();

        String startUpMessage = getString(R.string.dex_first_session_warmup_message);

        String msg = "\n\n" + startUpMessage;

        m_blackMsgText.setText(msg);
        m_blackMsgText.setVisibility(View.VISIBLE);
        m_graphCoverupMessage.setVisibility(View.VISIBLE);
    }

	private void showSensorInsertionHelp()
	{
		hideEverything();

		m_sensorInsertionVideo.setVisibility(View.VISIBLE);
		m_graphCoverupMessage.setVisibility(View.VISIBLE);
	}

	/**
	 * Calibration help is the only message that shows both the black and the red text, next to the
	 * meter-entries tip.
	 */
	private void showCalibrationHelp()
	{
		hideEverything();

		m_twoMeterEntries.setVisibility(View.VISIBLE);
		m_blackMsgText.setText(R.string.dex_first_session_calibration_message_2);
		m_blackMsgText.setVisibility(View.VISIBLE);
		m_redMsgText.setText(R.string.dex_first_session_calibration_message_3);
		m_redMsgText.setVisibility(View.VISIBLE);
		m_graphCoverupMessage.setVisibility(View.VISIBLE);
	}

	/**
	 * An inner class that also stores the fragment it was built with; onReceive ignores the
	 * intent, so any matching broadcast just refreshes.
	 */
	class BluetoothChangeReceiver extends BroadcastReceiver
	{
		final TrendGraphFragment fragment;

		BluetoothChangeReceiver(TrendGraphFragment fragment)
		{
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			fragment.refreshUi();
		}
	}

    ///////////////////////////////////////////////////////////////////////////
    // Landscape Mode

    private void showButtonsAgain()
    {
        // Undoes showTimeInsteadOfButtons: the buttons and the date container share space, and
        // only one of them is visible at a time.
        m_view.findViewById(R.id.time_scale_buttons_container).setVisibility(View.VISIBLE);
        m_view.findViewById(R.id.landscape_date_container).setVisibility(View.GONE);
    }

    private void showTimeInsteadOfButtons(long unixTime)
    {
        // unixTime is in seconds; dateStringFromUnixTimestamp converts it to milliseconds before
        // formatting.
        TextView dateText = (TextView)m_view.findViewById(R.id.landscape_date);
        dateText.setText(dateStringFromUnixTimestamp(unixTime));

        m_view.findViewById(R.id.time_scale_buttons_container).setVisibility(View.GONE);
        m_view.findViewById(R.id.landscape_date_container).setVisibility(View.VISIBLE);
    }

    public int getXCoordinateForEGV(GlucoseReading egv)
    {
        return m_graph.getXCoordinateForEGV(egv);
    }

    public List<UserEventWrapper> getUserEventsForEGV(GlucoseReading egv)
    {
        return m_graph.getUserEventsForEGV(egv);
    }

    private void hideLollipop()
    {
        // Invisible, not gone, keeps the glucose lollipop's space in the layout while no finger is
        // down.
        m_view.findViewById(R.id.landscape_lollipop_container).setVisibility(View.INVISIBLE);
        m_view.findViewById(R.id.landscape_event_lollipop_container).setVisibility(View.GONE);
    }

    private void showLollipop()
    {
        m_view.findViewById(R.id.landscape_lollipop_container).setVisibility(View.VISIBLE);
        m_view.findViewById(R.id.landscape_event_lollipop_container).setVisibility(View.GONE);
    }

    private void showEventLollipop()
    {
        m_view.findViewById(R.id.landscape_lollipop_container).setVisibility(View.GONE);
        m_view.findViewById(R.id.landscape_event_lollipop_container).setVisibility(View.VISIBLE);
    }

    /**
     * Clears all five buttons first, so only one is marked as selected.
     */
    public void selectButtonWithID(int id)
    {
        deselectAllButtons();
        // Assumes the id is one of the LandscapeTimeButtons in the landscape layout; it is called
        // from onResume and from the hour handlers only in landscape.
        getButtonWithID(id).select();
    }

    private void deselectAllButtons()
    {
        deselectButtonWithID(R.id.one_hour_button);
        deselectButtonWithID(R.id.three_hours_button);
        deselectButtonWithID(R.id.six_hours_button);
        deselectButtonWithID(R.id.twelve_hours_button);
        deselectButtonWithID(R.id.twenty_four_hours_button);
    }

    private void setupHourButtons()
    {
        // Each of the five buttons calls its own hour handler, which selects the button, sets the
        // scale and refreshes.
        LandscapeTimeButton button1Hour = (LandscapeTimeButton) m_view.findViewById(R.id.one_hour_button);
        button1Hour.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                on1Hour();
            }
        });
        LandscapeTimeButton button3Hours = (LandscapeTimeButton) m_view.findViewById(R.id.three_hours_button);
        button3Hours.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                on3Hours();
            }
        });
        LandscapeTimeButton button6Hours = (LandscapeTimeButton) m_view.findViewById(R.id.six_hours_button);
        button6Hours.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                on6Hours();
            }
        });
        LandscapeTimeButton button12Hours = (LandscapeTimeButton) m_view.findViewById(R.id.twelve_hours_button);
        button12Hours.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                on12Hours();
            }
        });
        LandscapeTimeButton button24Hours = (LandscapeTimeButton) m_view.findViewById(R.id.twenty_four_hours_button);
        button24Hours.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                on24Hours();
            }
        });
    }

    private void deselectButtonWithID(int id)
    {
        getButtonWithID(id).deselect();
    }

    private LandscapeTimeButton getButtonWithID(int id)
    {
        return (LandscapeTimeButton)m_view.findViewById(id);
    }

    public void setOnTouchListener(View.OnTouchListener listener)
    {
        m_listener = listener;
    }

    public void setShadingEnabled(boolean enabled)
    {
        m_shadingEnabled = enabled;
    }

    /**
     * Skipped once onDestroyView has cleared the graph; otherwise it passes the current scale and
     * shading flag and asks the view to redraw.
     */
    private void doGraph()
    {
        if(m_graph != null)
        {
            m_graph.setTimeScale(m_timeScale);
            m_graph.setShadingEnabled(m_shadingEnabled);
            m_graph.invalidate();
        }
    }

    private void setXCoordinatesOfLollipops(int xCoordinate, int numgEvents)
    {
        ViewGroup egvLollipopContainer = (ViewGroup)m_view.findViewById(R.id.landscape_lollipop_container);
        ViewGroup eventLollipopContainer = (ViewGroup)m_view.findViewById(R.id.landscape_event_lollipop_container);

        // The glucose lollipop uses an extra edge gap of 10 dp and the event row uses 20 dp. The
        // count argument is not used by setXCoordinateForView.
        setXCoordinateForView(xCoordinate, egvLollipopContainer, 1, 10);
        setXCoordinateForView(xCoordinate, eventLollipopContainer, numgEvents, 20);
    }

    private void setXCoordinateForView(int xCoordinate, View view, int numOfEvents, int extraGap)
    {
        // Centers the view on xCoordinate and keeps it on screen. Example: width 100 px and x 30
        // gives 30 - 50 = -20, clamped to 0. With a 1080 px screen and a gap that converts to 20
        // px, maxCoord is 960, so x 1050 gives 1000, clamped to 960.
        int lollipopSize = view.getWidth();

        int maxCoord = getResources().getDisplayMetrics().widthPixels - lollipopSize - DPPXConverter.getPXFromDP(extraGap);

        int newX = xCoordinate - (view.getWidth() / 2);

        if(newX < 0)
        {
            newX = 0;
        }
        else if(newX > maxCoord)
        {
            newX = maxCoord;
        }

        // The cast assumes both containers sit in a LinearLayout; only the margin in the existing
        // params object is changed.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();

        params.leftMargin = newX;
    }

    private void showEventsForEGVIfNeeded(GlucoseReading egv)
    {
        List<UserEventWrapper> userEvents = getUserEventsForEGV(egv);

        // With no events, the lollipop from showLollipopForEGV stays shown. Otherwise the event
        // row is rebuilt from scratch, so markers from an earlier touch do not pile up.
        if(userEvents.size() != 0)
        {
            ViewGroup eventLollipopContainer = (ViewGroup)m_view.findViewById(R.id.landscape_event_lollipop_container);

            eventLollipopContainer.removeAllViews();

            for(UserEventWrapper event : userEvents)
            {
                View eventLollipop = createViewForEvent(event);

                eventLollipopContainer.addView(eventLollipop);
            }

            showEventLollipop();
        }
    }

    private void showLollipopForEGV(GlucoseReading egv)
    {
        // The color comes from the user's high and low alert settings; the glucose value and that
        // color are built into a new state for the circle.
        int color = getMagGlassColorForEGV(egv.getGlucoseValue());

        MagGlassState state = new MagGlassState.Builder().egv(egv.getGlucoseValue()).circleColor(color).build();

        m_magGlassCircle.setMagGlassState(state);
        showLollipop();
    }

    private int getMagGlassColorForEGV(int egv)
    {
        AlertSettingsWrapper alertSettings = ActivitiesConnections.instance().getCgmPresentationExtension().getAlertSettings();

        int colorResId;

        UserAlertWrapper userHigh = alertSettings.getUserHigh();
        // A disabled high alert becomes Integer.MAX_VALUE, so no real reading turns yellow.
        // Example: high enabled at 200 and a reading of 250 gives yellow; at 200 it is also yellow
        // because the test is inclusive.
        int threshold = userHigh.isEnabled() ? userHigh.getThreshold() : Integer.MAX_VALUE;

        if(egv >= threshold)
        {
            colorResId = R.color.dex_yellow;
        }
        else
        {
            UserAlertWrapper userLow = alertSettings.getUserLow();

            // A disabled low alert becomes Integer.MIN_VALUE, so no real reading turns red.
            // Example: low at 70 and a reading of 70 gives red; a reading of 120 between the
            // limits gives light gray.
            threshold = userLow.isEnabled() ? userLow.getThreshold() : Integer.MIN_VALUE;

            if(egv <= threshold)
            {
                colorResId = R.color.dex_red;
            }
            else
            {
                colorResId = R.color.dex_light_gray;
            }
        }

        return colorResId;
    }

    final private View createViewForEvent(UserEventWrapper event)
    {
        // Inflated with no parent; the caller adds it to the event container.
        View rval = LayoutInflater.from(m_context).inflate(R.layout.landscape_event_lollipop, null);

        TextView textView = (TextView)rval.findViewById(R.id.landscape_event_lollipop_text_view);

        Drawable icon = getDrawableForEventType(event.getEventType());

        // The icon is given 30 dp bounds and placed above the text; setCompoundDrawables needs
        // those bounds set first or the icon has no size.
        int size = DPPXConverter.getPXFromDP(30);
        icon.setBounds(0, 0, size, size);

        textView.setCompoundDrawables(null, icon, null, null);

        textView.setText(getDisplayStringForEvent(event));

        return rval;
    }

    private Drawable getDrawableForEventType(EventType2 eventType)
    {
        int resId;

        // Types not listed use the exercise icon rather than failing.
        switch(eventType)
        {
            case Carbs:
                resId = R.drawable.ic_carbs;
                break;
            case Insulin:
                resId = R.drawable.ic_insulin;
                break;
            case Exercise:
                resId = R.drawable.ic_exercise;
                break;
            case Health:
                resId = R.drawable.ic_health;
                break;

            default:
                resId = R.drawable.ic_exercise;
                break;
        }

        return ContextCompat.getDrawable(m_context, resId);
    }

    private String getDisplayStringForEvent(UserEventWrapper event)
    {
        String rval;

        // Health and exercise events are labeled by subtype; a subtype not listed falls back to
        // the plain type name.
        if((event.getEventType() == EventType2.Health || event.getEventType() == EventType2.Exercise))
        {
            switch(event.getEventSubType())
            {
                case ExerciseSubTypeLight:
                    rval = getString(R.string.dex_event_entry_exercise_intensity_light);
                    break;
                case ExerciseSubTypeMedium:
                    rval = getString(R.string.dex_event_entry_exercise_intensity_medium);
                    break;
                case ExerciseSubTypeHeavy:
                    rval = getString(R.string.dex_event_entry_exercise_intensity_heavy);
                    break;
                case HealthSubTypeIllness:
                    rval = getString(R.string.dex_event_entry_health_illness);
                    break;
                case HealthSubTypeLowSymptoms:
                    rval = getString(R.string.dex_event_entry_health_feel_low);
                    break;
                case HealthSubTypeHighSymptoms:
                    rval = getString(R.string.dex_event_entry_health_feel_high);
                    break;
                case HealthSubTypeStress:
                    rval = getString(R.string.dex_event_entry_health_stress);
                    break;
                case HealthSubTypeAlcohol:
                    rval = getString(R.string.dex_event_entry_health_alcohol);
                    break;
                case HealthSubTypeCycle:
                    rval = getString(R.string.dex_event_entry_health_cycle);
                    break;
                default:
                {
                    switch (event.getEventType())
                    {
                        case Exercise:
                            rval = getString(R.string.dex_event_entry_exercise);
                            break;
                        case Health:
                            rval = getString(R.string.dex_event_entry_health);
                            break;
                        case Carbs:
                            rval = getString(R.string.dex_event_entry_carbs);
                            break;
                        case Insulin:
                            rval = getString(R.string.dex_event_entry_insulin);
                            break;
                        default:
                        {
                            throw new IllegalArgumentException("Invalid UserEvent: " + event.toString());
                        }
                    }

                    break;
                }
            }
        }
        else
        {
            // Carbs and insulin with a value of zero or less get the plain type name; a positive
            // value is put into a formatted string.
            if(event.getEventValue() <= 0)
            {
                switch (event.getEventType())
                {
                    case Exercise:
                        rval = getString(R.string.dex_event_entry_exercise);
                        break;
                    case Health:
                        rval = getString(R.string.dex_event_entry_health);
                        break;
                    case Carbs:
                        rval = getString(R.string.dex_event_entry_carbs);
                        break;
                    case Insulin:
                        rval = getString(R.string.dex_event_entry_insulin);
                        break;
                    default:
                    {
                        throw new IllegalArgumentException("Invalid UserEvent: " + event.toString());
                    }
                }
            }
            else
            {
                switch (event.getEventType())
                {
                    case Carbs:
                        rval = String.format(getString(R.string.dex_landscape_trend_carbs), event.getEventValue());
                        break;
                    case Insulin:
                        // The stored value is in hundredths of a unit. Example: 150 gives 1.5, and
                        // setScale(2, ROUND_HALF_UP) makes it "1.50"; 525 gives "5.25".
                        BigDecimal unscaledInsulin = new BigDecimal(event.getEventValue() / 100.0);

                        unscaledInsulin = unscaledInsulin.setScale(2, BigDecimal.ROUND_HALF_UP);

                        rval = String.format(getString(R.string.dex_landscape_trend_insulin), unscaledInsulin.toString());
                        break;
                    default:
                    {
                        // Types without a value format throw here; the other throws cover types
                        // missing from the name switches.
                        throw new IllegalArgumentException("Invalid UserEvent: " + event.toString());
                    }
                }
            }
        }

        return rval;
    }

    /**
     * Builds a pattern of month name, day and time, using a 24-hour or 12-hour clock to match the
     * device setting, in the default locale.
     */
    private String dateStringFromUnixTimestamp(long unixTime)
    {
        // Date
        String dateFormat = "MMMM d, ";

        // Time
        String timeFormat;
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(m_context);

        if(is24HourFormat)
        {
            timeFormat = "H:mm";
        }
        else
        {
            timeFormat = "h:mm a";
        }

        dateFormat += timeFormat;

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());

        // SimpleDateFormat needs milliseconds. Example: 1000 seconds becomes 1,000,000 ms before
        // formatting.
        long millis = TimeUnit.SECONDS.toMillis(unixTime);

        return sdf.format(millis);
    }

    ///////////////////////////////////////////////////////////////////////////
}
