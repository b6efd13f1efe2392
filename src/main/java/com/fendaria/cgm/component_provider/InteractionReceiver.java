/*
 * Records three device-interaction broadcasts: screen on, screen off and user present. Each one is
 * written as a tech support interaction entry and then as a debug log line, and any other action
 * is ignored. The receiver keeps no state; the service passed to the constructor is not stored.
 */
package com.fendaria.cgm.component_provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fendaria.cgm.logging.Log2;
import com.fendaria.cgm.model.enums.InteractionType;
import com.fendaria.cgm.model.enums.TechSupportActivityType;
import com.fendaria.cgm.tech_support_logger.TechSupportLogger;

final class InteractionReceiver extends BroadcastReceiver {
    /**
     * The service argument is not kept, so this receiver neither reads nor changes service state.
     */
    InteractionReceiver(CgmService cgmService) {

    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Matching is by exact action string, so only the three constants below produce log
        // entries.
        switch (action) {
            case Intent.ACTION_SCREEN_ON:
                // The tech support entry is written before the debug line, for each handled
                // action.
                TechSupportLogger.logInteraction(TechSupportActivityType.Interaction, InteractionType.ScreenOn);
                Log2.d("Interaction", "Screen On");
                break;
            case Intent.ACTION_SCREEN_OFF:
                TechSupportLogger.logInteraction(TechSupportActivityType.Interaction, InteractionType.ScreenOff);
                Log2.d("Interaction", "Screen Off");
                break;
            case Intent.ACTION_USER_PRESENT:
                TechSupportLogger.logInteraction(TechSupportActivityType.Interaction, InteractionType.UserPresent);
                Log2.d("Interaction", "User Present");
                break;
            default:
                // Any action without a case falls through to this no-op, so a newly handled action
                // needs its own case above.
                break;
        }
    }
}
