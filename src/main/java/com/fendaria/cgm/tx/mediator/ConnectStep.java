/*
 * Lists every step of a transmitter connection in declaration order, grouped into stages that
 * mostly open with a Start constant and close with an End constant. TransmitterConnectionState
 * holds the current step, and ConnectActionFactory turns thirteen of the Start constants into
 * ConnectAction objects. Because isImmediateScanValid compares ordinals, the order of declaration
 * is part of the behaviour: moving a constant across AuthenticationEnd changes that method's
 * result.
 */
package com.fendaria.cgm.tx.mediator;

/**
 * The step in the connection routine.
 */
enum ConnectStep
{
    /**
     * Initial value of TransmitterConnectionState's step. It has no factory case, so create throws
     * IllegalArgumentException for it.
     */
    ConnectStart,
    ServiceDiscoveryStart,
    ServiceDiscoveryFailed,
    ServiceDiscoveryEnd,

    // Connect authentication
    AuthenticationStart,
    AuthenticationControlPointEnableIndications,
    AuthenticationControlPointIndicationsEnabled,
    AuthenticationSendChallengeWithTxId,
    AuthenticationSendChallengeWithTxIdWriteAck,
    AuthenticationSendChallengeWithTxIdIndicate,
    AuthenticationSendChallengeWithAppKey,
    AuthenticationSendChallengeWithAppKeyWriteAck,
    AuthenticationSendChallengeWithAppKeyIndicate,
    AuthenticationReceiveReplyToChallenge,
    AuthenticationSendHashFromDisplay,
    AuthenticationSendHashFromDisplayWriteAck,
    AuthenticationSendHashFromDisplayIndicate,
    AuthenticationReceiveAuthenticationStatus,
    /**
     * Boundary for isImmediateScanValid, which returns true only while the current ordinal is
     * below this one. At AuthenticationSendHashFromDisplay it returns true; at AuthenticationEnd
     * or PairStart it returns false.
     */
    AuthenticationEnd,

    // Pairing with the transmitter
    PairStart,
    PairRequestKeepConnectionAlive,
    PairRequestKeepConnectionAliveWriteAck,
    PairRequestKeepConnectionAliveIndicate,
    PairResponseKeepConnectionAlive,
    PairAuthenticationControlPointDisableIndications,
    PairAuthenticationControlPointIndicationsDisabled,
    PairCreateBond,
    PairBondCreated,
    PairEnd,

    SecureLinkSubscribeStart,
    SecureLinkSubscribeEnableIndications,
    SecureLinkSubscribeIndicationsEnabled,
    SecureLinkSubscribeEnd,

    AdvertisingSyncStart,
    AdvertisingSyncRead,
    AdvertisingSyncReadResponse,
    AdvertisingSyncConfigRequest,
    AdvertisingSyncConfigRequestWriteAck,
    AdvertisingSyncConfigRequestIndicate,
    AdvertisingSyncConfigResponse,
    AdvertisingSyncEnd,
 
    /**
     * Declared after the authentication and pairing groups, so this stage and every later step lie
     * past AuthenticationEnd for isImmediateScanValid.
     */
    AuthenticationExchangeStart,
    AuthenticationExchangeRequest,
    AuthenticationExchangeRequestWriteAck,
    AuthenticationExchangeRequestIndicate,
    AuthenticationExchangeResponse,
    AuthenticationExchangeEnd,
    
    // Read TxTime and session signature
    CgmTimeStart,

    CgmTimeRequestTxTimeAndSessionSignature,
    CgmTimeRequestTxTimeAndSessionSignatureWriteAck,
    CgmTimeRequestTxTimeAndSessionSignatureIndicate,
    CgmTimeResponseTxTimeAndSessionSignature,
    CgmTimeEnd,

    // Read list of tx packet info including version, firmware, and extended version response
    TxInfoStart,

    TxInfoTransmitterVersionRequest,
    TxInfoTransmitterVersionRequestWriteAck,
    TxInfoTransmitterVersionRequestIndicate,
    TxInfoTransmitterVersionResponse,

    TxInfoFirmwareVersionRequest,
    TxInfoFirmwareVersionRequestWriteAck,
    TxInfoFirmwareVersionRequestIndicate,
    TxInfoFirmwareVersionResponse,

    TxInfoTransmitterVersionExtendedRequest,
    TxInfoTransmitterVersionExtendedRequestWriteAck,
    TxInfoTransmitterVersionExtendedRequestIndicate,
    TxInfoTransmitterVersionExtendedResponse,

    TxInfoEnd,

    CgmCommandStart,

    CgmCommandRequestStartSession,
    CgmCommandRequestStartSessionWriteAck,
    CgmCommandRequestStartSessionIndicate,
    CgmCommandResponseStartSession,

    CgmCommandRequestStopSession,
    CgmCommandRequestStopSessionWriteAck,
    CgmCommandRequestStopSessionIndicate,
    CgmCommandResponseStopSession,

    CgmCommandRequestCalibrate,
    CgmCommandRequestCalibrateWriteAck,
    CgmCommandRequestCalibrateIndicate,
    CgmCommandResponseCalibrate,

    CgmCommandRequestTxTimeAndSessionSignature,
    CgmCommandRequestTxTimeAndSessionSignatureWriteAck,
    CgmCommandRequestTxTimeAndSessionSignatureIndicate,
    CgmCommandResponseTxTimeAndSessionSignature,

    CgmCommandEnd,

    // CGM Query is for egv and cal bounds
    CgmQueryStart,

    CgmQueryRequestEgv,
    CgmQueryRequestEgvWriteAck,
    CgmQueryRequestEgvIndicate,
    CgmQueryResponseEgv,

    CgmQueryRequestCalBounds,
    CgmQueryRequestCalBoundsWriteAck,
    CgmQueryRequestCalBoundsIndicate,
    CgmQueryResponseCalBounds,

    CgmQueryEnd,

    // Backfill consists of the backfill exchange (i.e. enabling notifications) as well as the
    // backfill stream.
    BackfillStart,

    BackfillExchangeEnableNotifications,
    BackfillExchangeNotificationsEnabled,

    /**
     * Despite its name, this is not a factory case and create throws for it; only BackfillStart
     * yields the backfill action.
     */
    BackfillStreamStart,
    BackfillStreamStartWriteAck,
    BackfillStreamPacketReceived,
    BackfillStreamEnd,

    BackfillEnd,

    TxBatteryStart,
    TxBatteryStatusRequest,
    TxBatteryStatusRequestWriteAck,
    TxBatteryStatusRequestIndicate,
    TxBatteryStatusResponse,
    TxBatteryEnd,

    // These steps are used for indicating disconnections
    DisconnectStart,
    DisconnectEnd,
    /**
     * Last constant, so it has the highest ordinal. Like ConnectStart, it has no factory case.
     */
    ConnectEnd
}
