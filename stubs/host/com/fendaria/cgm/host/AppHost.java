/*
 * STAND-IN (host side): plays the Android host's part under Robolectric for the start runner and
 * the start tests. It starts an activity from an intent, starts each activity the app asks for in
 * turn, and keeps the main looper running with the clock moving while the app's own threads talk
 * to the local server, delivering each alarm the app has set once the clock passes its time. It
 * reads a screen's visible texts and renders it to a PNG. It routes an outside site's https
 * address to the local server (route) and installs a PDF viewer (installPdfViewer).
 */
package com.fendaria.cgm.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class AppHost {
    private Activity m_current;

    /** Starts the activity the intent names, as the host does for a launcher or startActivity. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            m_current = Robolectric.buildActivity(type, intent).setup().get();
            return m_current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app from its launcher, as the home screen does. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity current() {
        return m_current;
    }

    /** Runs the app (main looper, clock, its threads) until the condition holds or the time is up. */
    public boolean runUntil(BooleanSupplier condition, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the app and starts each activity it asks for, until it has asked for none during
     * quietMillis, or the time is up. Returns the activity on top.
     */
    public Activity follow(long quietMillis, long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        Intent next;
        while ((next = awaitIntent(Math.min(quietMillis, end - System.currentTimeMillis()))) != null) {
            start(next);
        }
        return m_current;
    }

    /** Runs the app until it asks for an activity (returned, not started), or the time is up (null). */
    public Intent awaitIntent(long realMillis) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                realMillis);
        return next[0];
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        deliverAlarms();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Each alarm whose time the clock has passed goes to the receiver its PendingIntent names, as the system sends it. */
    private static void deliverAlarms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            boolean elapsed = alarm.getType() == AlarmManager.ELAPSED_REALTIME || alarm.getType() == AlarmManager.ELAPSED_REALTIME_WAKEUP;
            if (alarm.getTriggerAtMs() <= (elapsed ? SystemClock.elapsedRealtime() : System.currentTimeMillis())) {
                alarms.fireAlarm(alarm);
            }
        }
    }

    /** The dialog on screen, if any. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts shown on the activity's screen and in a dialog over it, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Renders the activity's window at the given size into a PNG file. */
    public static void writePng(Activity activity, File file, int width, int height) throws IOException {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Has https URLs for the host answered over http by the server at baseUrl; https URLs for any
     * other host fail as offline. The JVM takes one URL handler factory, which the first app start
     * sets and every later one (in whichever class loader) keeps: it reads the address each start sets.
     */
    public static void route(String host, String baseUrl) {
        System.setProperty("host.route." + host, baseUrl);
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    String target = System.getProperty("host.route." + url.getHost());
                    if (target == null) throw new UnknownHostException(url.getHost());
                    // Here the connection is plain http to the local server, so code that casts it
                    // to HttpsURLConnection fails, unlike a real https address.
                    return new URL(target + url.getFile()).openConnection();
                }

                @Override
                protected int getDefaultPort() {
                    return 443;
                }
            });
        } catch (Error alreadySet) {
            // set at an earlier start
        }
    }

    /** Installs an app whose activity shows application/pdf documents, as a phone's PDF viewer. */
    public static void installPdfViewer(Application app) {
        ComponentName viewer = new ComponentName("com.example.pdfviewer", "com.example.pdfviewer.ViewerActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = IntentFilter.create(Intent.ACTION_VIEW, "application/pdf");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }
}
