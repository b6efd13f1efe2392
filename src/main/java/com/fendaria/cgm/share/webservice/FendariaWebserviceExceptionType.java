package com.fendaria.cgm.share.webservice;

/**
 * Constant names double as the server's error Code strings, so renaming one breaks the mapping in
 * FendariaWebserviceException.
 */
public enum FendariaWebserviceExceptionType
{
    /**
     * The first three values come from transport and HTTP status handling; the rest are matched by
     * name from JSON error bodies.
     */
    ServerUnreachable,
    ServiceUnavailable,
    UnknownException,

    //region Subscription
    SubscriptionNotPausableState,
    SubscriptionNotPaused,
    //endregion

    //region SessionToken
    SessionNotValid,
    SessionIdNotFound,
    SerialNumberAssignedToSomeoneElse,
    SerialNumberAssignedToYou,
    //endregion

    //region Email Address
    InvalidEmailAddress,
    //endregion

    //region SSO
    SSO_EmailNonStandard,
    SSO_EmailUnknownFault,
    //endregion

    //region Contact
    ContactAlreadyDeleted,
    //endregion

    //region Named Value Service
    NamedValueCreateFailed,
    NamedValueReadFailed,
    NamedValueUpdateFailed,
    NamedValueDeleteFailed,
    //endregion

    //region Monitored Receiver
    MonitoredReceiverNotAssigned,
    MonitoredReceiverSerialNumberDoesNotMatch,
    //endregion

    //region Monitoring Session
    MonitoringSessionNotActive,
    MonitoringSessionAlreadyActive,
    //endregion

    //region Egv Transmission
    FutureEgvPosted,
    DuplicateEgvPosted,
    //endregion

    //region Authentication
    SSO_AuthenticateMaxAttemptsExceeed,
    AccountPasswordInvalid,
    SSO_AuthenticatePasswordInvalid,
    SSO_AuthenticateAccountNotFound,
}
