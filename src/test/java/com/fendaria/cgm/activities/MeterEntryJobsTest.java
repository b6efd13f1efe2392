package com.fendaria.cgm.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fendaria.cgm.Web;
import com.fendaria.cgm.egv.TransmitterIdentifier;
import com.fendaria.cgm.host.HostCgmApplication;
import com.fendaria.cgm.host.TransmitterPeer;
import com.fendaria.cgm.time.TimeBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** Meter entry in the started app: a confirmed meter value calibrates through the CGM manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostCgmApplication.class)
public class MeterEntryJobsTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * locale() changes the JVM default, so the starting locale is kept and restored after each
     * test.
     */
    final Locale m_locale = Locale.getDefault();
    TransmitterPeer peer;

    @Before
    public void setUp() {
        TimeBase.setFixedTimeSeconds(1_700_000_000L);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Only the calibration test creates a peer.
        if (peer != null) {
            peer.close();
        }
        Locale.setDefault(m_locale);
        TimeBase.reset();
    }

    /** The transmitter wakes after the given time and the app talks to it until done. */
    void connect(long seconds, String what, java.util.function.BooleanSupplier done) {
        // The fixed clock moves forward by the given amount, so 300 puts the transmitter's next
        // wake five minutes on.
        TimeBase.setFixedTimeSeconds(TimeBase.currentTimeSeconds() + seconds);
        // The peer advertises only after the app waits for it.
        Web.waitFor("the app to wait for the transmitter", () -> peer.isAwaited());
        peer.advertise();
        Web.waitFor(what, done);
    }

    /** The phone's language is set, and a screen resumed since has taken it (else the entry screen closes on resume). */
    static void locale(Locale locale) {
        Locale.setDefault(locale);
        TrendScreenJobsTest.user().getKeyValues().setLanguage(locale.getLanguage());
    }

    static MeterEntryActivity meter(String typed) {
        MeterEntryActivity meter = Robolectric.buildActivity(MeterEntryActivity.class).setup().get();
        ((EditText) meter.findViewById(R.id.meter_entry)).setText(typed);
        // Save opens either the confirm dialog or the range dialog; the screen stays open in both
        // cases.
        meter.onClickSave(null);
        return meter;
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dex_dialog_text)).getText().toString();
    }

    /** A meter value confirmed in its dialog is sent to the transmitter as a calibration. */
    @Test
    public void confirmedMeterValueCalibratesTransmitter() {
        peer = new TransmitterPeer("4AB123", "00:11:22:33:44:55", 100);
        peer.sessionStart = peer.now() - 3 * 3600;
        TrendScreenJobsTest.user().setTransmitterId(new TransmitterIdentifier("4AB123"));
        connect(0, "the first reading", () -> TrendScreenJobsTest.user().getCurrentCgmStateInformation().getEgv() == 100);

        MeterEntryActivity meter = meter("6.1");
        assertFalse(meter.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.actualPositive).performClick();
        assertTrue(meter.isFinishing());
        // The 6.1 mmol/L entry must reach the transmitter as 110 mg/dL.
        connect(300, "the calibration", () -> peer.lastBg == MMOLUtil.getMgdlValue("6.1"));
        assertEquals(110, peer.lastBg);
    }

    /** Out of the 1.1-33.3 mmol/L range, or empty, the value is refused with the range dialog and nothing is calibrated. */
    @Test
    public void outOfRangeOrEmptyRefused() {
        // The range is 20 to 600 mg/dL shown in the display unit, about 1.1 to 33.3 mmol/L, so
        // 33.4 is just over it.
        String range = app.getString(R.string.dex_meter_entry_text, MMOLUtil.getDisplayValue(20), MMOLUtil.getDisplayValue(600),
                MMOLUtil.getEGVUnits());
        // An empty field gets the same range dialog as an out-of-range value.
        for (String typed : new String[] {"33.4", ""}) {
            MeterEntryActivity meter = meter(typed);
            assertEquals(typed, range, dialogText());
            assertFalse(meter.isFinishing());
        }
        // Neither refused value was stored as a meter reading.
        assertTrue(TrendScreenJobsTest.user().getMetersFromCurrentSession().isEmpty());
    }

    /** In mmol/L the entry takes the locale's separator, comma or period, and needs a decimal digit. */
    @Test
    public void mmolCommaAndPeriodEntries() {
        locale(Locale.GERMANY);
        MeterEntryActivity comma = meter("6,1");
        assertFalse(comma.isFinishing());
        assertEquals("6,1 " + MMOLUtil.getEGVUnits(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dex_meter_unit)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.actualPositive).performClick();
        assertTrue(comma.isFinishing());
        // 6,1 mmol/L is stored as 110 mg/dL, the same as 6.1.
        assertEquals(110, TrendScreenJobsTest.user().getMetersFromCurrentSession().get(0).getMeterValue());

        locale(Locale.US);
        MeterEntryActivity period = meter("6");
        // A value with no decimal digit is not accepted, and the screen stays open.
        assertFalse(period.isFinishing());
        ((EditText) period.findViewById(R.id.meter_entry)).setText("5.5");
        period.onClickSave(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.actualPositive).performClick();
        // 5.5 mmol/L is stored as 99 mg/dL; it is the session's second meter value.
        assertEquals(99, TrendScreenJobsTest.user().getMetersFromCurrentSession().get(1).getMeterValue());
    }
}
