/*
 * STAND-IN (host side): the runner's CgmApplication, the host's provisioning step before the app
 * starts. It writes the local web server's base URLs and application ids as key values through
 * the app's own AppSettings (what CgmApplication.onCreate reads), routes the user guide's site to
 * the local server, installs a PDF viewer, gives the media player the app's sounds, and then
 * starts the app as it is. It runs the services the app starts or binds as the system does: each
 * is created when first started or bound, gets onStartCommand after each start, and is destroyed
 * once it is stopped and unbound (or when the app ends), so the next start and bind create a
 * fresh one. As a device's app ends with its process, the threads it left at work are let finish
 * or go idle when it ends, before the next test's app is made.
 */
package com.fendaria.cgm.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fendaria.cgm.CgmApplication;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.alerts2.AppSettings;
import com.fendaria.platform_database.database.CgmDatabaseComponent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class HostCgmApplication extends CgmApplication {
    private final Map<ComponentName, ServiceController<? extends Service>> m_services = new HashMap<>();
    private final Set<ComponentName> m_started = new HashSet<>();
    private final Map<ServiceConnection, ComponentName> m_bindings = new HashMap<>();
    private int m_starts;
    private final Set<Thread> m_threadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());

    @Override
    public void onCreate() {
        LocalWebServer server = LocalWebServer.shared();
        AppHost.route("www.cgm-maker.example", server.baseUrl());   // the user guide's site
        AppHost.installPdfViewer(this);
        CgmDatabaseComponent database = new CgmDatabaseComponent(this, false);
        AppSettings settings = new AppSettings(database);
        settings.setShareRealtimeUrl(server.shareUrl());
        settings.setBulkDataUploadUrl(server.bulkDataUrl());
        settings.setAppCompatUrl(server.appCompatUrl());
        settings.setCountryUrl(server.countryUrl());
        settings.setLegalUrl(server.legalUrl());
        settings.setOAuthUrl(server.oauthUrl());
        settings.setOAuthID(LocalWebServer.OAUTH_CLIENT_ID);
        settings.setShareApplicationID(LocalWebServer.SHARE_APPLICATION_ID);
        settings.setBulkDataApplicationID(LocalWebServer.BULK_DATA_APPLICATION_ID);
        database.teardown();
        addSounds();
        super.onCreate();
    }

    /** The media player knows each of the app's raw sounds and plays it for its length, as a device does. */
    private void addSounds() {
        for (Field sound : R.raw.class.getFields()) {
            try (AudioInputStream wav = AudioSystem.getAudioInputStream(
                    new BufferedInputStream(getResources().openRawResource(sound.getInt(null))))) {
                int millis = (int) (1000 * wav.getFrameLength() / wav.getFormat().getFrameRate());
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(this, Uri.parse(
                        "android.resource://" + getPackageName() + "/raw/" + sound.getName())),
                        new ShadowMediaPlayer.MediaInfo(millis, 0));
            } catch (Exception e) {
                throw new IllegalStateException("sound " + sound.getName(), e);
            }
        }
    }

    /** The system handles service calls on the main thread; one made on another thread waits its turn there. */
    private static void onMain(Runnable call) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }

    @Override
    public ComponentName startService(Intent service) {
        onMain(() -> {
            m_started.add(service.getComponent());
            super.startService(service);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (m_started.contains(service.getComponent())) {
                    running(service).onStartCommand(service, 0, ++m_starts);
                }
            });
        });
        return service.getComponent();
    }

    @Override
    public boolean stopService(Intent service) {
        onMain(() -> {
            super.stopService(service);
            m_started.remove(service.getComponent());
            destroyIfUnused(service.getComponent());
        });
        return true;
    }

    /** Creates the service the intent names if it is not running; a binding gets the same one. */
    private Service running(Intent service) {
        ComponentName name = service.getComponent();
        if (!m_services.containsKey(name)) {
            try {
                ServiceController<? extends Service> created = Robolectric.buildService(
                        Class.forName(name.getClassName()).asSubclass(Service.class), service).create();
                m_services.put(name, created);
                shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(service, name, created.get().onBind(service));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return m_services.get(name).get();
    }

    /** Hands the running service's binder to the connection. */
    @Override
    public boolean bindService(Intent service, ServiceConnection connection, int flags) {
        onMain(() -> {
            running(service);
            m_bindings.put(connection, service.getComponent());
            super.bindService(service, connection, flags);
        });
        return true;
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        onMain(() -> {
            super.unbindService(connection);
            destroyIfUnused(m_bindings.remove(connection));
        });
    }

    /** A service that is stopped and has no binding left is destroyed. */
    private void destroyIfUnused(ComponentName name) {
        if (m_services.containsKey(name) && !m_started.contains(name) && !m_bindings.containsValue(name)) {
            m_services.remove(name).destroy();
        }
    }

    /** The app's process ends, and its services with it. */
    @Override
    public void onTerminate() {
        for (ServiceController<? extends Service> service : m_services.values()) {
            service.destroy();
        }
        m_services.clear();
        super.onTerminate();
        // A thread still at work (a data send, say) would otherwise run into the next app's start;
        // one that waits (a looper between messages) is left as it is.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (m_threadsBefore.contains(thread) || thread.isDaemon()) {
                continue;
            }
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end
                    && (thread.getState() == Thread.State.RUNNABLE || thread.getState() == Thread.State.BLOCKED)) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
