/*
 * Names the transmitter's UUIDs so the connection log can show a short name instead of the full
 * UUID. The six public constants identify the advertisement, the service and its characteristics;
 * the client-config descriptor is kept private and is used only for naming.
 */
package com.fendaria.cgm.tx.mediator;

import java.util.UUID;

/**
 * The UUIDs of the transmitter's advertisement, GATT service and characteristics, and their names
 * for the connection log.
 */
public final class GattUuids {

    public static final UUID FendariaAdvertisedUuid = UUID.fromString("6a2f0000-3b4c-4d5e-8f70-1a2b3c4d5e6f");
    public static final UUID FendariaCgmServiceUuid = UUID.fromString("6a2f1000-3b4c-4d5e-8f70-1a2b3c4d5e6f");
    public static final UUID AuthenticationControlPointCharUuid = UUID.fromString("6a2f1001-3b4c-4d5e-8f70-1a2b3c4d5e6f");
    public static final UUID CgmControlPointCharUuid = UUID.fromString("6a2f1002-3b4c-4d5e-8f70-1a2b3c4d5e6f");
    public static final UUID SynchronizationCharUuid = UUID.fromString("6a2f1003-3b4c-4d5e-8f70-1a2b3c4d5e6f");
    public static final UUID ExchangeCharUuid = UUID.fromString("6a2f1004-3b4c-4d5e-8f70-1a2b3c4d5e6f");
    /**
     * Being private, this descriptor can be named by getName but not referred to by other classes.
     */
    private static final UUID ClientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Private, so the class serves only as a holder of constants and getName.
     */
    private GattUuids() {
    }

    /**
     * The name of a known UUID; any other UUID gives its own text.
     */
    public static String getName(UUID uuid) {
        String name;
        // equals is called on each constant, so a null uuid matches none of them and falls through
        // to the last branch.
        if (FendariaAdvertisedUuid.equals(uuid)) {
            name = "Advertised";
        } else if (FendariaCgmServiceUuid.equals(uuid)) {
            name = "CgmService";
        } else if (AuthenticationControlPointCharUuid.equals(uuid)) {
            name = "Authentication";
        } else if (CgmControlPointCharUuid.equals(uuid)) {
            name = "Control";
        } else if (SynchronizationCharUuid.equals(uuid)) {
            name = "Synchronization";
        } else if (ExchangeCharUuid.equals(uuid)) {
            name = "Exchange";
        } else if (ClientConfigUuid.equals(uuid)) {
            name = "ClientConfig";
        } else {
            // Gives the UUID's standard text, or "null" for a null uuid, instead of throwing.
            name = String.valueOf(uuid);
        }
        return name;
    }
}
