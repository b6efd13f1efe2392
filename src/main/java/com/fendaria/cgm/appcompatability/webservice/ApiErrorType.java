/*
 * Classifies API failures. ApiError picks the first three from the transport or the HTTP status;
 * the rest are chosen by valueOf on a server fault Code, so each name must match that code
 * exactly, case included.
 */
package com.fendaria.cgm.appcompatability.webservice;

public enum ApiErrorType
{
	// possible outcomes for each http invocation
    ServerUnreachable,
	ServiceUnavailable,
	UnknownException,
	
	// Server defined errors
	SubscriptionNotPausableState,
	SubscriptionNotPaused,
	SessionNotValid,
	SessionIdNotFound,
	SerialNumberAssignedToSomeoneElse,
	SerialNumberAssignedToYou,
	InvalidEmailAddress,
	SSO_EmailNonStandard,
	SSO_EmailUnknownFault,
	ContactAlreadyDeleted,
	NamedValueCreateFailed,
	NamedValueReadFailed,
	NamedValueUpdateFailed,
	NamedValueDeleteFailed,
	MonitoredReceiverNotAssigned,
	MonitoredReceiverSerialNumberDoesNotMatch,
	MonitoringSessionNotActive,
	FutureEgvPosted,
	DuplicateEgvPosted,
	
	// SSO specific webservice error types
	SSO_AuthenticateMaxAttemptsExceeed,
	AccountPasswordInvalid,
	SSO_AuthenticatePasswordInvalid,
	SSO_AuthenticateAccountNotFound
}
