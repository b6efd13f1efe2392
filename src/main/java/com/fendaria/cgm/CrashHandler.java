package com.fendaria.cgm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.model.CrashLog;
import com.fendaria.cgm.test.TestException;
import com.fendaria.cgm.time.SystemTime;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Saves crash information to the database.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private String m_versionNumber;
    private Thread.UncaughtExceptionHandler m_previousHandler;
    private CgmDatabase m_dal;

    /**
     * Takes the handler that was the default before this one, so crashes can be passed on to it.
     * Build this object before installing it as the default, or it will hold a reference to
     * itself.
     */
    public CrashHandler(CgmDatabase dal, Context context)
    {
        // The version is read once here, so the crash path needs no package lookup.
        m_versionNumber = getVersionNumber(context);
    	m_previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        m_dal = dal;
    }

    private static String getVersionNumber(Context context)
    {        
        try 
        {
	        PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName; 
        }
        catch (PackageManager.NameNotFoundException e) 
        {
        	throw new RuntimeException(e);
        }
    }
    
    private boolean isCrashFrequencyToHigh()
    {
    	// Both windows end at the current time: one covers the last 7 days and the other the last
    	// 5 minutes.
    	List<CrashLog> logsInLastWeek = m_dal.readCrashLogRecords(SystemTime.getCurrentSystemTime().subtractMilliseconds(TimeUnit.DAYS.toMillis(7)), SystemTime.getCurrentSystemTime());
		List<CrashLog> logsInLastFiveMins = m_dal.readCrashLogRecords(SystemTime.getCurrentSystemTime().subtractMilliseconds(TimeUnit.MINUTES.toMillis(5)), SystemTime.getCurrentSystemTime());
		
		// If in the last week, there have been 4 or more crashes or if
		// in the last 5 minutes, there have been 2 or more crashes,
		// the crash is handed to the previous handler instead of killing the process.
		return (logsInLastWeek.size() >= 4) || (logsInLastFiveMins.size() >= 2);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e)
    {
        // The save comes before the frequency check, so the current crash is included in the
        // counts below.
        try
        {
            // Every live thread is recorded together with the crash.
            Set<Thread> threads = Thread.getAllStackTraces().keySet();
            m_dal.saveCrashLog(new CrashLog(e, m_versionNumber, threads));
        }
        
        // ignore all errors while saving crash log.
		catch (Throwable ignored) 
        {
        }

        // A testing exception is passed to the previous handler.
        if (e instanceof TestException)
        {
        	m_previousHandler.uncaughtException(thread, e);
        }
        
        // When this is true, the crash goes to the previous handler. Otherwise the process is
        // killed and the previous handler is never called.
        if (isCrashFrequencyToHigh())
        {
        	m_previousHandler.uncaughtException(thread, e);
        }
        else
        {       
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
