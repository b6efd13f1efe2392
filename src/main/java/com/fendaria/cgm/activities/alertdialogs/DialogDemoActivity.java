/*
 * Shows a list with one row per AlertDialogType and, when a row is tapped, opens that alert's
 * dialog filled with made-up data so each dialog can be previewed. The activity inflates the list
 * layout and attaches an inner adapter. Each bound row gets a click listener that turns its type
 * into an alert state record and passes it to DialogCreator, wrapped in an alert event with a beep
 * sound. Glucose alerts get a random reading and trend from a range chosen per type; other alerts
 * carry no reading. Nothing is kept between taps, so each tap builds a fresh record.
 */
package com.fendaria.cgm.activities.alertdialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.alert.AlertEvent;
import com.fendaria.cgm.model.AlertStateRecord;
import com.fendaria.cgm.model.Glucose;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.model.enums.AlertKind;
import com.fendaria.cgm.model.enums.AlertSound;
import com.fendaria.cgm.model.enums.AlertState;
import com.fendaria.cgm.model.enums.AlgorithmState;
import com.fendaria.cgm.time.SystemTime;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.time.TransmitterTimeMapping;

public class DialogDemoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_dialog_list);

        // Must run after setContentView, because the list view is looked up in the layout that
        // call inflates.
        createListAdapters();
    }

    private void createListAdapters() {
        ListView list = (ListView) findViewById(R.id.dialog_list);
        list.setAdapter(new NotificationListAdapter());
    }

    class NotificationListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One row per enum constant, in declaration order, so adding a constant adds a demo
            // row with no other change.
            return AlertDialogType.values().length;
        }

        @Override
        public Object getItem(int position) {
            return AlertDialogType.values()[position];
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows never move, so ids stay stable.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; only a brand-new row is inflated, with attachToRoot
            // false because the ListView adds it itself.
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.demo_dialog_item, parent, false);
            }
            AlertDialogType item = (AlertDialogType) getItem(position);
            TextView text = (TextView) convertView.findViewById(R.id.dialog_list_item_text);
            text.setText(item.name());

            // The listener is set again on every bind, not only on inflation, because a recycled
            // row may have shown a different type before and would otherwise open that type's
            // dialog.
            configureListClickListener(position, convertView);

            return convertView;
        }

        private void configureListClickListener(final int position, View convertView) {
            final AlertDialogType item = (AlertDialogType) getItem(position);
            View listItem = convertView.findViewById(R.id.dialog_list_item);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is built at tap time, not bind time, so its timestamp and random
                    // reading are fresh for each tap.
                    AlertStateRecord state = getAlertInfoForType(item);
                    final AlertEvent eventToStart = new AlertEvent(state, true, AlertSound.Beep);
                    // When it is dismissed, we do nothing since this is not a
                    // real alert.
                    DialogCreator.createDialogForAlert(DialogDemoActivity.this, eventToStart, null);
                }
            };
            listItem.setOnClickListener(clickListener);
        }

        private LayoutInflater getLayoutInflater() {
            return (LayoutInflater) DialogDemoActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Always returns a record in the active-alarming state stamped with the current time. Glucose
     * alert types also carry a demo reading and trend; all others use the general factory, which
     * takes no reading.
     */
    final AlertStateRecord getAlertInfoForType(AlertDialogType item) {
        AlertKind alertKind = AlertDialogType.toAlertKind(item);

        SystemTime currTime = SystemTime.getCurrentSystemTime();

        AlertStateRecord state = null;
        if (item.isGlucoseAlert()) {
            // For a glucose type with no range in getDemoEGVForType, this is the default Glucose
            // rather than a random one.
            Glucose egv = getDemoEGVForType(item);
            state = AlertStateRecord.createGlucoseAlertStateRecord(alertKind,
                                                                   AlertState.AlertStateActiveAlarming,
                                                                   currTime,
                                                                   SystemTime.Unknown,
                                                                   SystemTime.Min,
                                                                   0,
                                                                   egv.getGlucoseValue(),
                                                                   egv.getTrendArrow(),
                                                                   0);
        }
        else {
            state = AlertStateRecord.createGeneralAlertStateRecord(alertKind,
                                                                   AlertState.AlertStateActiveAlarming,
                                                                   currTime,
                                                                   SystemTime.Unknown,
                                                                   SystemTime.Min,
                                                                   0,
                                                                   0);
        }
        return state;
    }

    private Glucose getDemoEGVForType(AlertDialogType item) {
        // Each branch pairs a value range with a trend range of matching sign. For example,
        // UrgentLow gets a falling trend between -2.01 and -4, and RiseRate gets a rising trend
        // between 2.01 and 4.
        if (item == AlertDialogType.UrgentLow) {
            return getDemoEGV(randomInt(39, 55), randomFloat(-2.01f, -4f));
        }
        else if (item == AlertDialogType.Low) {
            return getDemoEGV(randomInt(56, 80), randomFloat(-1.01f, -2.99f));
        }
        else if (item == AlertDialogType.High) {
            return getDemoEGV(randomInt(200, 401), randomFloat(1.01f, 2.99f));
        }
        else if (item == AlertDialogType.RiseRate) {
            return getDemoEGV(randomInt(200, 401), randomFloat(2.01f, 4f));
        }
        else if (item == AlertDialogType.FallRate) {
            return getDemoEGV(randomInt(39, 80), randomFloat(-2.01f, -4f));
        }
        else {
            // Types with no demo range fall back to the default reading.
            return Glucose.getDefault();
        }
    }

    private Glucose getDemoEGV(int glucose, float trend) {
        // Transmitter time 0 is mapped to the current system time, and the reading's own
        // transmitter time is also 0, so the reading lines up with the moment it was made.
        return new Glucose(AlgorithmState.InCalibration,
                           glucose,
                           trend,
                           new TransmitterTimeMapping(SystemTime.getCurrentSystemTime(),
                                                      new TransmitterTime(0L)),
                           TransmitterId.GetDefaultId(),
                           new TransmitterTime(0L),
                           false);
    }

    private int randomInt(int from, int to) {
        return (int) (from - 1 + Math.random() * (to + 1 - (from - 1)));
    }

    private float randomFloat(float from, float to) {
        // The bounds may be given in either order. With -2.01 and -4, the span is -1.99, so the
        // result is -2.01 plus up to -1.99, which lands between -2.01 and -4.
        double first = Math.random() * (to - from);
        return (float) (first + from);
    }
}
