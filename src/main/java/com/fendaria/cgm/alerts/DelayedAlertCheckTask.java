package com.fendaria.cgm.alerts;

import java.util.TimerTask;

/**
 * Timer task that triggers the manager's delayed Bluetooth alert check
 */
final class DelayedAlertCheckTask extends TimerTask {

    /**
     * The manager whose delayed Bluetooth alert check this task runs.
     */
    private CgmManagerImpl owner;

    DelayedAlertCheckTask(CgmManagerImpl owner) {

        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs on the Timer's thread, not on the thread that scheduled the task.
        this.owner.syncBluetoothDelayedAlertCheck();
    }
}
