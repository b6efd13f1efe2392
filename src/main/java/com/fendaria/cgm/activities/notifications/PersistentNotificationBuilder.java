package com.fendaria.cgm.activities.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.BitmapLeaser;
import com.fendaria.cgm.activities.MMOLUtil;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.TrendActivity;
import com.fendaria.cgm.activities.TrendGraphTimeScale;
import com.fendaria.cgm.activities.TrendGraphView;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.api.CalibrationRecord;
import com.fendaria.cgm.api.CgmDataListener;
import com.fendaria.cgm.alert2.TrendDirection;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TimeBase;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;

/**
 * The Class PersistentNotificationBuilder
 * 
 * ============ Build Persistent Notifications =============
 * 
 * Persistent notifications can be enabled/disabled by users. Persistent notifications behave in three
 * distinct states with respect to whether or not the CGM Session is running.
 * 
 * 1.) Before the first CGM Session is run, no persistent notifications are displayed.
 * 
 * 2.) If the CGM Session has finished the sensor warm-up phase at least once and if it
 * has been less than 3 hours since the last EGV was received, the persistent notification will be displayed.
 * 
 * 3.) After the CGM Session has finished the sensor warm-up phase at least once AND it has
 * been 3 hours since the last EGV was received, the persistent notification will NOT be displayed. When the
 * CGM Session resumes, the last EGV time stamp is updated, the persistent notification will be updated and the
 * state will immediately change to a #2 state.
 * 
 */
public class PersistentNotificationBuilder implements CgmDataListener {

	private final Context m_context;

	private boolean m_hasValidEgvBeenReceived;
	private boolean m_persistentNotificationsAreOn;
	private boolean m_hasBeenLessThanThreeHoursSinceLastEgv;

	private Bitmap m_graphBitmap;
	
	private static final int PERSISTENT_NOTIFICATION_ID = 100;
	private static final int THREE_HOURS_IN_SECONDS = 3 * 3600;
	
	private static int displayWidth = 0;
	private static int displayHeight = 0;

	private static final int MINIMUM_EGV_DISPLAYED = 40;
	private static final int MAXIMUM_EGV_DISPLAYED = 400;
	private static final int MINIMUM_GLUCOSE_VALUE = 20;
	
	public PersistentNotificationBuilder(Context context) {
		m_context = context;
		// The constructor runs the full state check and posts or cancels the notification right
		// away, before any data event arrives.
		drawGraphBasedOnSessionState();
	}
	
	// A persistent notification graph has three hours of data.
	private void drawGraph() {
		final DisplayMetrics displayMetrics = m_context.getResources().getDisplayMetrics();
		
		if (displayWidth == 0) {
			
			// Height is 192dp converted to pixels once per process and cached in static fields, so
			// every later instance reuses it; the width is always twice the height, e.g. 192dp at
			// density 2.0 gives 384 by 768 pixels.
			displayHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 192, displayMetrics);  
			displayWidth = 2 * displayHeight; 
		}
		TrendGraphView graph = new TrendGraphView(m_context, null);
		graph.setTimeScale(TrendGraphTimeScale.ThreeHours);
		graph.setShadingEnabled(true);
		graph.setUpGraphDimensions(displayWidth, displayHeight);

		final Canvas canvas = new Canvas();
		// The bitmap comes from BitmapLeaser sized to the cached dimensions, so the graph setup
		// and the bitmap must use the same width and height.
		graph.drawToBitmap(canvas, BitmapLeaser.getM_NotificationBitmap(displayWidth, displayHeight));
		m_graphBitmap = graph.getBitmap();
		
		// The notification is rebuilt on every redraw, so a new graph always produces a notify or
		// a cancel call.
		updateNotification();
	}

	private void drawGraphBasedOnSessionState() {
		final UserDataStore user = ActivitiesConnections.instance().getCgmPresentationExtension();
		m_hasValidEgvBeenReceived = user.hasCompletedSensorWarmUpAtLeastOnce();
		m_persistentNotificationsAreOn = user.getKeyValues().getPersistentNotification();

		final long currentTime = SystemTime.getCurrentSystemTime().getTimeInSeconds();
		
		// What we want here is the timestamp of the last EGV received. The session being stopped is irrelevant.
		// Therefore we update this value whenever a session is in progress. When a session is stopped, this value
		// will remain unchanged.
		if (user.getSensorInsertionTime() != SystemTime.Unknown) {
			// The stored timestamp is refreshed to the current time on every call while a sensor
			// insertion time is known, so it only stops moving once the session has stopped.
			user.getKeyValues().setLastEgvTimeStamp(currentTime);
		}
		
		// With an active session the difference is 0 and the notification is shown; after a stop
		// it is hidden once 10800 seconds have passed since the last refresh.
		m_hasBeenLessThanThreeHoursSinceLastEgv = (currentTime - user.getKeyValues().getLastEgvTimeStamp()) < THREE_HOURS_IN_SECONDS;
		drawGraph();
	}

	private String getEgv(int egv) {
		// Values below 40 show the low text, except values of 20 or less, which show triple dashes
		// as no reading; values above 400 show the high text.
		if (egv < MINIMUM_EGV_DISPLAYED) {
			if (egv > MINIMUM_GLUCOSE_VALUE) {
				return m_context.getString(R.string.glucose_alert_text_low);
			} else {
				return m_context.getString(R.string.dex_common_triple_dashes);
			}
		} else if (egv > MAXIMUM_EGV_DISPLAYED) {
			return m_context.getString(R.string.glucose_alert_text_high);
		} else {
			return MMOLUtil.getDisplayValue(egv);
		}
	}

	/**
	 * Returns 0 for any direction not listed in the switch, which is not a valid drawable id.
	 */
	private int getTrendArrow(TrendDirection trendDir) {
		int trendArrow = 0;
		switch (trendDir) {
			case DoubleUp:
				trendArrow = R.drawable.arrow_up_two;
				break;
			case SingleUp:
				trendArrow = R.drawable.arrow_up_one;
				break;
			case FortyFiveUp:
				trendArrow = R.drawable.arrow_up_forty_five;
				break;
			case Flat:
				trendArrow = R.drawable.arrow_flat;
				break;
			case FortyFiveDown:
				trendArrow = R.drawable.arrow_down_forty_five;
				break;
			case SingleDown:
				trendArrow = R.drawable.arrow_down_one;
				break;
			case DoubleDown:
				trendArrow = R.drawable.arrow_down_two;
				break;
			case None:
			case NotComputable:
			case RateOutOfRange:
				trendArrow = R.drawable.nothing;
		}
		return trendArrow;
	}
	
	private void setNotificationValues(int egv, String egvUnits, TrendDirection trendDir, String timestamp, RemoteViews views){
		if (MMOLUtil.isAppMMOL()) {
			// Only a numeric reading gets the smaller last digit; low, high and dash texts are
			// shown as they are.
			if (!getEgv(egv).equals(m_context.getString(R.string.dex_common_triple_dashes)) &&
				!getEgv(egv).equals(m_context.getString(R.string.glucose_alert_text_low)) &&
				!getEgv(egv).equals(m_context.getString(R.string.glucose_alert_text_high))){
				
				Spannable wordtoSpan = new SpannableString(getEgv(egv));
			
				// Show the last digit of the MMOL value in a smaller size
				wordtoSpan.setSpan(new AbsoluteSizeSpan(21, true), getEgv(egv).length()-1, getEgv(egv).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				views.setTextViewText(R.id.glucose_value, wordtoSpan);
				
			} else {
				views.setTextViewText(R.id.glucose_value, getEgv(egv));
			}
		} else {
			views.setTextViewText(R.id.glucose_value, getEgv(egv));
		}
		// With no reading, units and trend arrow are blanked so that only the dashes are shown.
		views.setTextViewText(R.id.glucose_units, getEgv(egv).equals(m_context.getString(R.string.dex_common_triple_dashes)) ? "" : egvUnits);
		views.setImageViewResource(R.id.trend_arrow,
				getEgv(egv).equals(m_context.getString(R.string.dex_common_triple_dashes)) ? R.drawable.nothing
						: getTrendArrow(trendDir));
		views.setTextViewText(R.id.timestamp, timestamp);
	}
	
	private void updateNotification() {
		final UserDataStore user = ActivitiesConnections.instance().getCgmPresentationExtension();

		int egv = user.getCurrentCgmStateInformation().getEgv();
		String egvUnits = MMOLUtil.getEGVUnits();
		TrendDirection trendDir = user.getCurrentCgmStateInformation().getTrendArrow();
		// The timestamp text is always empty; the notification time comes from setWhen below.
		String timestamp = "";

		// Notification style one (low details without trend graph)
		Notification.Builder builder = new Notification.Builder(m_context);
		RemoteViews remoteView = new RemoteViews(m_context.getPackageName(), R.layout.persistent_notification);
		setNotificationValues(egv, egvUnits, trendDir, timestamp, remoteView);
		builder.setContent(remoteView);
		
		builder.setSmallIcon(R.drawable.ic_persistent_notification);
		builder.setOngoing(true);
		builder.setPriority(Notification.PRIORITY_MAX);
		builder.setVisibility(Notification.VISIBILITY_PUBLIC);
		// Fully transparent accent color.
		builder.setColor(0x00000000);
		builder.setCategory(Notification.CATEGORY_SYSTEM);
		    
		// Notification style two (full details with trend graph)
		RemoteViews bigContent = new RemoteViews(m_context.getPackageName(), R.layout.persistent_notification);
		setNotificationValues(egv, egvUnits, trendDir, timestamp, bigContent);
		bigContent.setImageViewBitmap(R.id.notification_trend_graph, m_graphBitmap);

		final Intent goBackIntent = new Intent(m_context, TrendActivity.class);
		goBackIntent.putExtra("RecheckAppCompat", true);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		// extras on each update.
		builder.setContentIntent(PendingIntent.getActivity(m_context, 0, goBackIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		builder.setWhen(TimeBase.currentTimeMilliseconds()); // set the timestamp for the notification
		Notification notification = builder.build();
		// The expanded layout is assigned after build() because the builder does not receive it.
		notification.bigContentView = bigContent; 

		NotificationManager mNotificationManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// IF persistent notifications are ON, we have received a valid EGV and it has been less
		// than 3 hours since the last EGV received, update the notification. If not, clear out
		// the notification if it is being displayed.
		if (m_persistentNotificationsAreOn && m_hasValidEgvBeenReceived && m_hasBeenLessThanThreeHoursSinceLastEgv) {
			mNotificationManager.notify(PERSISTENT_NOTIFICATION_ID, notification);
		} else {
			mNotificationManager.cancel(PERSISTENT_NOTIFICATION_ID);
		}

		TechSupportLogger.logQuickGlanceNotificationUpdate(user.getCurrentCgmStateInformation());
	}
	
	@Override
	public void evCgmData(CalibrationRecord data) {
		drawGraphBasedOnSessionState();
	}
}
