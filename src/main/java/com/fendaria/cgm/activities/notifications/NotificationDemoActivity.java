/*
 * Shows a list with one row per NotificationType value, labeled with the enum name. Tapping a row
 * shows a toast and, five seconds later, sends that type through
 * NotificationManager.sendNotification. The adapter reads NotificationType.values() for its count,
 * items and labels, so list positions match enum order.
 */
package com.fendaria.cgm.activities.notifications;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.notifications.NotificationResources.NotificationType;

import java.util.concurrent.TimeUnit;

public class NotificationDemoActivity extends Activity
{

	private void createListAdapters()
	{
		final ListView notificationList = (ListView) findViewById(R.id.notification_list);
		notificationList.setAdapter(new NotificationListAdapter(this));
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo_notification_list);

		createListAdapters();

	}

	/**
	 * The adapter works over NotificationType.values(): position n is the enum constant at index
	 * n, and the id is the position itself.
	 */
	class NotificationListAdapter extends BaseAdapter
	{
		final NotificationDemoActivity activity;

		NotificationListAdapter(NotificationDemoActivity activity)
		{
			this.activity = activity;
		}

		/**
		 * The listener is set on every getView call, so a recycled row is rebound to the item at
		 * its new position rather than keeping the old one.
		 */
		private void configureListClickListener(final int position, final View parent)
		{
			final NotificationType item = (NotificationType) getItem(position);

			final View notificationDisplayButton = parent.findViewById(R.id.notification_list_item);
			notificationDisplayButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(final View v)
				{
					Toast.makeText(activity, "5 seconds until notification.", Toast.LENGTH_SHORT).show();

					final Handler handler = new Handler();
					// The Handler is created on the UI thread, so the runnable runs on the main
					// looper 5000 ms after the tap.
					handler.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							NotificationManager.sendNotification(item, 1);
						}
					}, TimeUnit.SECONDS.toMillis(5));
				}

			});
		}

		private LayoutInflater getLayoutInflater()
		{
			return (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return NotificationType.values().length;
		}

		@Override
		public Object getItem(int position)
		{
			// A position outside 0..count-1 throws ArrayIndexOutOfBoundsException.
			return NotificationType.values()[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflate only when no recycled row is offered; otherwise the existing view is reused
			// and refilled.
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.demo_notification_item, parent, false);
			}

			final NotificationType item = (NotificationType) getItem(position);
			TextView text = (TextView) convertView.findViewById(R.id.notification_list_item_text);
			text.setText(item.name());
			configureListClickListener(position, convertView);
			return convertView;
		}

		@Override
		public int getViewTypeCount()
		{
			// Every row uses the single demo_notification_item layout, so one view type is enough
			// for recycling.
			return 1;
		}

	}
}
