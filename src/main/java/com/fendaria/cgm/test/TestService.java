package com.fendaria.cgm.test;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fendaria.cgm.test.api.TestApiConstants;
import com.fendaria.cgm.test.api.TestDispatcher;

/**
 * Runs the test command server on TestApiConstants.TEST_PORT while the service lives; the
 * dispatcher that carries out the commands is handed in through the binder.
 */
public class TestService extends Service
{
    /**
     * Package-private and null until the binder hands a dispatcher in.
     */
    TestDispatcher m_dispatcher;
    private TestSocketServer m_server;

    @Override
    public void onCreate()
    {
        super.onCreate();
        m_server = new TestSocketServer(this, TestApiConstants.TEST_PORT);
        Thread serverThread = new Thread(m_server, "TestSocketServer");
        // A daemon thread does not keep the JVM alive once it is the only thread left.
        serverThread.setDaemon(true);
        serverThread.start();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return new TestServiceBinder(this);
    }

    @Override
    public void onDestroy()
    {
        m_server.stop();
        super.onDestroy();
    }
}
