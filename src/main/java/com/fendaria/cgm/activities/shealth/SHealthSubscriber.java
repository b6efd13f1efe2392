/*
 * Pushes CGM glucose readings into a phone health data store in the background, one batch at a
 * time. Each data event may start a dedicated handler thread, which first connects through
 * SHealthAdapter. It then takes a one-day window of readings from UserDataStore, filters them, and
 * inserts them as one request. A successful result stores a resume timestamp and queues the next
 * window, while a failure or running out of data tears the thread down. The window and progress
 * fields live on the subscriber and are shared between the event caller and that thread, with
 * m_handlerThreadStatus keeping more than one run from starting.
 */
package com.fendaria.cgm.activities.shealth;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.egv.GlucoseReading;
import com.fendaria.cgm.api.CalibrationRecord;
import com.fendaria.cgm.api.CgmDataListener;
import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.presentation.UserDataStore;
import com.fendaria.cgm.time.SystemTime;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class SHealthSubscriber implements CgmDataListener {

	Context m_context;
	UserDataStore m_cgmProvider;

	/**
	 * Window fields are null between runs and are rebuilt on the first getNextGlucoseList call of
	 * each run.
	 */
	SystemTime m_endTime = null;
	SystemTime m_currentTime = null;
	SystemTime m_beginTime = null;
	SystemTime m_timeStampOfLastGlucoseWrittenToSHealth = null;
	long m_start;
	long m_offset;

	/**
	 * Set to BUSY only in evCgmData and back to FREE only at the end of insertionsCompleted, so a
	 * run must finish through insertionsCompleted before another can start.
	 */
	SHealthHandlerThreadStatus m_handlerThreadStatus = SHealthHandlerThreadStatus.FREE;
	
	/**
	 * Becomes true once a window has been clamped to three hours before the run's current time,
	 * which marks the final batch.
	 */
	Boolean m_lastListReached = false;

	/**
	 * Set by the context constructor, so triggerBackFill needs getInstance to have been called
	 * first.
	 */
	private static SHealthSubscriber m_sHealthSubscriberInstance;
	
	InsertHandlerThread m_insertHandlerThread;
	
	static class InsertHandlerThread extends HandlerThread {
		
		Handler mHandler = null;
		SHealthAdapter m_sHealthAdapter;
		HealthDataResolver m_resolver;
		final SHealthSubscriber subscriber;
		
		public InsertHandlerThread(SHealthSubscriber subscriber, String name) {
			super(name);
			this.subscriber = subscriber;
			// The thread is started before the Handler is built because getLooper only returns a
			// looper once the thread is running.
			start();
			mHandler = new Handler(getLooper());
		}
		
		private Float convertGlucose(int mg_dl) {
			// Divides by 18.02, so an input of 180 gives about 9.99.
			return (float) mg_dl / 18.02f;
		}
		
		private List<GlucoseReading> getNextGlucoseList() {
			List <GlucoseReading> list;
			
			do
			{
				if (subscriber.m_currentTime == null)
					subscriber.m_currentTime = SystemTime.getCurrentSystemTime();
				// With no stored timestamp (value 0) the run starts 30 days before now, and
				// endTime is set equal to beginTime so the first shift below yields the window
				// [now-30d, now-29d].
				if (subscriber.m_beginTime == null) {
					subscriber.m_beginTime = new SystemTime(subscriber.m_cgmProvider.getKeyValues().getLastSHealthEGVTimeStamp());
					if (subscriber.m_beginTime.getTimeInSeconds() == 0) {
						long thirtyDaysInSeconds = TimeUnit.DAYS.toSeconds(30);
						subscriber.m_beginTime = subscriber.m_currentTime.subtractSeconds(thirtyDaysInSeconds); 
					}
					subscriber.m_endTime = new SystemTime(subscriber.m_beginTime.getTimeInSeconds());
				}
				
				// Each pass slides the window one day forward from the previous end, and a window
				// reaching past now minus three hours is cut short there.
				subscriber.m_beginTime = subscriber.m_endTime;
				subscriber.m_endTime = new SystemTime(subscriber.m_beginTime.getTimeInSeconds() + (TimeUnit.DAYS.toSeconds(1))); // add one day of seconds
				long differenceInReadingTimes = subscriber.m_endTime.getTimeInSeconds() - (subscriber.m_currentTime.getTimeInSeconds() - (TimeUnit.HOURS.toSeconds(3)));
				
				if (differenceInReadingTimes > 0) {
					subscriber.m_endTime = subscriber.m_currentTime.subtractSeconds(TimeUnit.HOURS.toSeconds(3));
					subscriber.m_lastListReached = true;
				}
				
				list = new ArrayList<GlucoseReading>();
                for (GlucoseReading g : subscriber.m_cgmProvider.getCgmDataInInterval(subscriber.m_beginTime, subscriber.m_endTime)) {
                    // Keeps values from 39 to 401 inclusive and skips display-only readings.
                    if (g.getGlucoseValue() >= 39 && g.getGlucoseValue() <= 401 && !g.isDisplayOnly())
                        list.add(g);
                }
			}
			while (list.isEmpty() && !subscriber.m_lastListReached);

			return list;
		}
		
		private void insertGlucose(List <GlucoseReading> listOfGlucose) {
			List<HealthData> healthDataList = new ArrayList<HealthData>();
	    	try {
	        	for (GlucoseReading g : listOfGlucose) {
	        		// After the loop this holds the timestamp of the last reading in the list,
	        		// which the result listener persists.
	        		subscriber.m_timeStampOfLastGlucoseWrittenToSHealth = g.getSystemTimeStamp();
	        		
	        		// Seconds are converted to milliseconds, and the offset is taken from the
	        		// default time zone at that instant.
	        		subscriber.m_start = g.getSystemTimeStamp().getTimeInSeconds() * 1000;
	        		subscriber.m_offset = TimeZone.getDefault().getOffset(subscriber.m_start);
	        		Float glucoseInMgDl = convertGlucose(g.getGlucoseValue());
	        		
			    	HealthData healthData = new HealthData();
			        healthData.putLong("start_time", subscriber.m_start);
			        healthData.putLong("time_offset", subscriber.m_offset);
			        healthData.putFloat("glucose", glucoseInMgDl); 
			        healthData.putInt("measurement_type", 90001);
			        healthData.setSourceDevice(new HealthDeviceManager(m_sHealthAdapter.dataStore).getLocalDevice().getUuid());
			        healthDataList.add(healthData);
	        	}
	    	    // The next window then begins 10 seconds after this one ended.
	    	    subscriber.m_endTime = new SystemTime(subscriber.m_endTime.getTimeInSeconds() + 10);
	        	
			    HealthDataResolver.InsertRequest request = new HealthDataResolver.InsertRequest.Builder().setDataType("com.samsung.health.blood_glucose").build();
			    request.addHealthData(healthDataList);
				// The insert completes asynchronously and its outcome arrives in mResultListener.
				m_resolver.insert(request).setResultListener(mResultListener);
			} catch (Exception e) {
				Log2.e("S-Health", "Failed to insert glucose values to S Health DataStore " + e.getMessage());
				insertionsCompleted();
			}
		}
		
		final void insertionsCompleted()
		{
			// Pending runnables are removed first because they would dereference
			// m_insertHandlerThread, which is set to null just below.
			mHandler.removeCallbacksAndMessages(null); // delete potentially still queued runnables that could access insertHandlerThread, that has become null already
			m_sHealthAdapter.disconnect();
			
			subscriber.m_insertHandlerThread.quit();
			subscriber.m_insertHandlerThread = null;

			// reset for next initiation of InsertHandlerThread:
			subscriber.m_lastListReached = false;
			// Clearing the window makes the next run start again from the stored timestamp.
			subscriber.m_beginTime = null;
			subscriber.m_endTime = null;
			subscriber.m_currentTime = null;

			// Set last, so a new evCgmData call cannot start a thread before the reset is done.
			subscriber.m_handlerThreadStatus = SHealthHandlerThreadStatus.FREE;
		}
		
		/**
		 * Every connection callback posts its work to mHandler, so all inserting and teardown run
		 * on this handler thread.
		 */
		public void connectToSHealth() {
			m_sHealthAdapter = new SHealthAdapter(subscriber.m_context);
			m_resolver = m_sHealthAdapter.getResolver();
			m_sHealthAdapter.connectForReadOrWrite(new SHealthAdapter.SHealthCallback() {
				
				@Override
				public void onPermissionsNotAcquired() {
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							subscriber.m_insertHandlerThread.insertionsCompleted();
						}
					});
				}
				
				@Override
				public void onPermissionsAcquired() {
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							subscriber.m_insertHandlerThread.insertNextList();
						}
					});
				}
				
				@Override
				public void onConnectionFailed(HealthConnectionErrorResult arg0) {
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							subscriber.m_insertHandlerThread.insertionsCompleted();
						}
					});
				}
			});
		}
		
	    private final HealthResultHolder.ResultListener<HealthResultHolder.BaseResult> mResultListener = new HealthResultHolder.ResultListener<HealthResultHolder.BaseResult>() {

	    	@Override
	    	public void onResult(HealthResultHolder.BaseResult result) {
		        // A status of 1 stores a resume point 10 seconds after the last written reading
		        // and continues with the next batch, and any other status ends the run.
		        if (result.getStatus() == 1) {
		        	mHandler.post(new Runnable() {
						
						@Override
						public void run() {
				            subscriber.m_cgmProvider.getKeyValues().setLastSHealthEGVTimeStamp(subscriber.m_timeStampOfLastGlucoseWrittenToSHealth.getTimeInSeconds() + 10);
				            subscriber.m_insertHandlerThread.insertNextList();
						}
					});
		        }
		        else
		        	mHandler.post(new Runnable() {
						
						@Override
						public void run() {
			 	            subscriber.m_insertHandlerThread.insertionsCompleted();
						}
					});
	    	}

	    };
	    
	    /**
	     * Each batch is chained to the previous one through the insert result, so only one request
	     * is outstanding at a time.
	     */
	    void insertNextList() {
            
    	    if (!subscriber.m_lastListReached) {
        	    List< GlucoseReading> listOfGlucose = getNextGlucoseList();
        	    if (!listOfGlucose.isEmpty())
        	    	insertGlucose(listOfGlucose);
        	    else
					insertionsCompleted();
    	    }
			else
				insertionsCompleted();
	    }
	}
	
	enum SHealthHandlerThreadStatus {FREE, BUSY}

	
	private SHealthSubscriber(){
	}
	
	private SHealthSubscriber(Context context, UserDataStore cgmProvider) {
		m_context = context.getApplicationContext();
		m_cgmProvider = cgmProvider;
		m_sHealthSubscriberInstance = this;
	}
	
	public static SHealthSubscriber getInstance(Context context, UserDataStore cgmProvider){
		if (m_sHealthSubscriberInstance == null)
			m_sHealthSubscriberInstance = new SHealthSubscriber(context, cgmProvider);
		return m_sHealthSubscriberInstance;
	}
	
    private boolean isSHealthInstalled() {
        PackageManager pm = m_context.getPackageManager();
        boolean installed;
        try {
            // The package name comes from a string resource, and a NameNotFoundException is taken
            // to mean the app is not installed.
            pm.getPackageInfo(m_context.getResources().getString(R.string.sHealth_package_name), PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
    
	public static void triggerBackFill() {
		// A null calibration record is passed, and evCgmData does not read it.
		m_sHealthSubscriberInstance.evCgmData(null);
	}
	
	@Override
	public final void evCgmData(CalibrationRecord lastCalibrationRecord) {
		if (isSHealthInstalled()) {
			// Events that arrive while a run is active are dropped, and the running backfill picks
			// up readings up to its own window limit.
			if (m_handlerThreadStatus == SHealthHandlerThreadStatus.FREE) {
				m_handlerThreadStatus = SHealthHandlerThreadStatus.BUSY; // set to busy
				m_insertHandlerThread = new InsertHandlerThread(this, "SHealth HandlerThread");
				// The connection is posted so that it runs on the new thread rather than on the
				// caller's thread.
				m_insertHandlerThread.mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						m_insertHandlerThread.connectToSHealth();
					}
				});
	        }
		}
	}
}
