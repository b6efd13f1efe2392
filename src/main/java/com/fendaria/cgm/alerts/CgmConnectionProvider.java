/*
 * Supplies the mediator with connection requests built from the owning manager's state.
 * initConnectionHandle stores a backfill request, and getConnection bundles it with a copy of the
 * pending commands, the current transmitter info and the device record's address, authentication
 * keys and timestamp, all read from the manager at each call.
 */
package com.fendaria.cgm.alerts;

import com.fendaria.cgm.alerts2.CgmDatabase;
import com.fendaria.cgm.model.CgmCommand;
import com.fendaria.cgm.model.TransmitterId;
import com.fendaria.cgm.time.TransmitterTime;
import com.fendaria.cgm.tx.mediator.BackfillRequest;
import com.fendaria.cgm.tx.mediator.ConnectionProvider;
import com.fendaria.cgm.tx.mediator.ConnectionRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

final class CgmConnectionProvider implements ConnectionProvider {


    private CgmManagerImpl owner;

    private BackfillRequest connectionHandle;

    CgmConnectionProvider(CgmManagerImpl owner) {

        this.owner = owner;
    }

    /**
     * Each call replaces the stored handle; the history span is TimeUnit.HOURS.toSeconds(3), that
     * is 10,800 seconds.
     */
    public final void initConnectionHandle(CgmDatabase cgmDb, TransmitterId transmitterId,
                                           TransmitterTime transmitterTime) {

        //history request of 3 hours
        connectionHandle = BackfillRequest.create(
                cgmDb,
                transmitterId,
                transmitterTime,
                TimeUnit.HOURS.toSeconds(3));
    }

    @Override
    public final ConnectionRequest getConnection() {

        // CommandList.getCommands returns a new list, so later changes to the pending commands do
        // not alter this request.
        final List<CgmCommand> pendingCommands = this.owner.m_commandHandler.getCommands();

        return new ConnectionRequest(this.owner.m_currentTransmitterInfo,
                pendingCommands,
                connectionHandle,
                this.owner.m_currentDeviceRecord.getDeviceAddress(),
                this.owner.m_currentDeviceRecord.getAppAuthenticationPrimaryKey(),
                this.owner.m_currentDeviceRecord.getAppAuthenticationSecondaryKey(),
                this.owner.m_currentDeviceRecord.getAppAuthenticationTimestamp());
    }
}
