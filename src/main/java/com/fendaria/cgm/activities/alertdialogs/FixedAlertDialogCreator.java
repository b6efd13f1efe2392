/*
 * Builds and shows dialogs for alert types whose content is a fixed layout, and supplies the
 * actions wired into some of those layouts. createDialogForFixedAlert is the entry point. It picks
 * the layout and attaches per-type callbacks that hook up links and help icons once the layout is
 * inflated. It also adds an OK button for types that need acknowledging, then shows a dialog that
 * cannot be cancelled. The sensor expiration and failure layouts get help icons that open a
 * removal-help dialog or an insertion video. The SQL-error layout gets a reinstall link that
 * unpairs a bonded Bluetooth device and then clears the app's data with the package manager shell
 * command.
 */
package com.fendaria.cgm.activities.alertdialogs;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.fendaria.cgm.activities.ActivitiesConnections;
import com.fendaria.cgm.activities.CustomViewUtil;
import com.fendaria.cgm.activities.DexDialogBuilder;
import com.fendaria.cgm.activities.R;
import com.fendaria.cgm.activities.TheApplicationContext;
import com.fendaria.cgm.activities.WebUrlBuilder;
import com.fendaria.cgm.egv.TransmitterIdentifier;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;

public class FixedAlertDialogCreator {
    private static DexDialogBuilder.OnCustomLayout getCallbackForSQLError() {
        return new DexDialogBuilder.OnCustomLayout() {
            @Override
            public final void onLayout(View layout) {
                TextView reinstallView = (TextView)layout.findViewById( R.id.sqlReinstall );
                Context context = layout.getContext();
                // These values are read while the layout is being built and captured as finals, so
                // the click handler does not need the view's context later.
                final String title = context.getString( R.string.notification_title );
                final String packageName = context.getPackageName();

                CustomViewUtil.createHyperlink( reinstallView, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The wipe is posted to the view's queue rather than run inside the span's
                        // click handling, so the click finishes first.
                        widget.post( new Runnable() {
                            @Override
                            public void run() {
                                // The notification title string is what is passed as the Bluetooth
                                // device-name prefix.
                                wipeAppData( title, packageName );
                            }
                        } );
                    }
                } );
            }
        };
    }

    /**
     * Looks only at bonded devices and returns the first one whose name starts with the prefix, in
     * the set's iteration order. It returns null when none matches or the name is unknown.
     */
    private static BluetoothDevice getFendariaBluetoothDeviceName(String deviceNamePrefix) {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String name = device.getName();
                if (name != null && name.startsWith( deviceNamePrefix )) {
                    return device;
                }
            }
        }
        return null;
    }

    private static DexDialogBuilder.OnCustomLayout getCallbackForSensorExpiration(final Activity activity) {
        final DexDialogBuilder.OnCustomLayout afterSensorResetField = new DexDialogBuilder.OnCustomLayout() {
            @Override
            public final void onLayout(View layout) {
                // Both layouts that use this callback must contain the removal-help and
                // insertion-help views, each with its own help icon; the icon is looked up inside
                // each container because the same icon id appears in both.
                layout.findViewById( R.id.sensor_removal_help )
                      .findViewById( R.id.help_tip_icon )
                      .setOnClickListener( new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              showSensorRemovalHelp( activity );
                          }
                      } );

                layout.findViewById( R.id.sensor_insertion_help )
                      .findViewById( R.id.help_tip_icon )
                      .setOnClickListener( new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              showSensorInsertionVideo( activity );
                          }
                      } );
            };
        };
        return afterSensorResetField;
    }

    private static void addAcknowledgeButtonIfNeeded(DexDialogBuilder builder,
                                                     AlertDialogType type,
                                                     final Runnable onDismiss) {
        if (type.hasAcknowledgeButton()) {
            // Matching by name means exactly one type gets the altered layout. The layout is
            // changed before the button is added.
            boolean hasDiskSpaceAlmostFull = type.name()
                                                 .equals( AlertDialogType.DiskSpaceAlmostFull.name() );
            if (hasDiskSpaceAlmostFull) {
                builder.alterDialogLayout();
            }

            View.OnClickListener acknowledger = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // A null onDismiss is allowed; the button then runs no extra action.
                    if (onDismiss != null) {
                        onDismiss.run();
                    }
                }
            };
            builder.setPositiveButton( R.string.ok, acknowledger );
        }
    }

    private static void setContentLayout(DexDialogBuilder builder,
                                         AlertDialogType type,
                                         final Activity activity) {
        switch (type) {
        case SensorExpiration:
        case SensorFailed:
            // Expiration and failure share one callback, so both layouts must have the two help
            // icons it wires.
            builder.setContentLayout( type.getLayoutID(), getCallbackForSensorExpiration( activity ) );
            break;
        case SQLError:
            builder.setContentLayout( type.getLayoutID(), FixedAlertDialogCreator.getCallbackForSQLError() );
            break;
        case TransmitterCompatibility:
            builder.setContentLayout( type.getLayoutID() );
            break;
        default:
            builder.setContentLayout( type.getLayoutID() );
            break;
        }
    }

    static void showSensorInsertionVideo(Activity activity) {
        Context context = TheApplicationContext.getApplicationContext();
        String language = WebUrlBuilder.getLocalizedUrl( context );
        // The locale suffix from WebUrlBuilder is appended, so the page opened matches the device
        // language.
        String sensorInsertionVideoUrl = "https://www.cgm-vendor.example/links/g5mobile/sensor-insertion" + language;
        Intent playSensorInsertionVideo = new Intent( Intent.ACTION_VIEW, Uri.parse( sensorInsertionVideoUrl ) );
        activity.startActivity( playSensorInsertionVideo );
    }

    public static void showSensorRemovalHelp(Activity activity) {
        DexDialogBuilder builder = new DexDialogBuilder( activity );
        ActivitiesConnections connections = ActivitiesConnections.instance();

        TransmitterIdentifier id = connections.getCgmPresentationExtension()
                                      .getTransmitterInfo()
                                      .getTransmitterId();
        // The removal instructions differ by transmitter type, so the layout is chosen from the
        // current transmitter id.
        if (id.isTransmitterIdArcher()) {
            builder.setContentLayout( R.layout.dialog_stop_sensor_removal_archer );
        }
        else {
            builder.setContentLayout( R.layout.dialog_stop_sensor_removal );
        }

        builder.setDismissButtonVisibility( true )
               .setLoggingText( activity.getString( R.string.sensor_failed_help1 ) )
               .show();
    }

    public static Dialog createDialogForFixedAlert(final Activity activity,
                                                   AlertDialogType type,
                                                   final Runnable onDismiss) {
        DexDialogBuilder builder = new DexDialogBuilder( activity );

        setContentLayout( builder, type, activity );
        addAcknowledgeButtonIfNeeded( builder, type, onDismiss );

        // Cannot be cancelled by back or an outside touch, so a fixed alert closes only through
        // its own controls, such as the OK button when the type has one.
        builder.setCancelable( false );
        builder.setLoggingText( type.name() );
        Dialog dialog = builder.showAlert();
        return dialog;
    }

    private static void unpairDevice(BluetoothDevice device) {
        if (device != null) {
            try {
                // Logged before the call, so the entry is written even if unpairing then throws.
                TechSupportLogger.logDialogDisappearing( "Unpairing transmitter", 0L );
                // removeBond is not public API, so it is called by reflection
                Method m = device.getClass()
                                 .getMethod( "removeBond", (Class[])null );
                m.invoke( device, (Object[])null );
            }
            catch (Exception e) {
                // Any reflection failure, including a missing method or a failing call, becomes an
                // unchecked exception out of the click handler.
                throw new RuntimeException( e );
            }
        }
    }

    static void wipeAppData(String deviceNamePrefixForBTUnpairing, String packageName) {
        // Unpairing runs first. If no device matches the prefix, unpairDevice gets null and does
        // nothing, and the data clear still runs.
        unpairDevice( getFendariaBluetoothDeviceName( deviceNamePrefixForBTUnpairing ) );

        try {
            // "pm clear" erases this package's data. The command only starts a process; its result
            // is not awaited or checked.
            Runtime.getRuntime()
                   .exec( "pm clear " + packageName );
        }
        catch (IOException e) {
            throw new RuntimeException( e );
        }
    }
}
