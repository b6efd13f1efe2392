/*
 * Lists every operation a TestRequest can name, covering time control, transmitter simulation,
 * alerts, record reads, connectivity toggles, session and calibration control, setup screens,
 * opt-in status and string translation. Each request carries one constant beside its payload
 * string; renaming a constant changes what name() returns and valueOf accepts, and inserting one
 * shifts the ordinals after it.
 */
package com.fendaria.cgm.test.api;

/**
 * Test request types recognized by the test api.
 */
public enum TestRequestType {

  GetTestApiVersion,
  SkipSetupWizard,
  SkipShareTutorial,
  GetTime,
  SetTime,
  AccelerateTime,
  EnableTransmitterService,
  DisableTransmitterService,
  SimulateConnectionCreated,
  SimulateConnectionSuccessEvent,
  SimulateConnectionSuccessEvents,
  SimulateConnectionErrorEvent,
  SimulateIntervalEvent,
  SimulateIncompatibleTransmitter,
  SendNotification,
  FreezeTime,
  SetAlert,
  ReadAlertSetting,
  ModifyAlertSetting,
  SetInternet,
  SetServerAvailable,
  MockLoginLockout,
  SetBluetooth,
  SetTransmitterID,
  SetMockOrientation,
  RealDatabaseCorruption,
  ReadRecords,
  ReadRecordIndexRange,
  ReadAllRecords,
  ReadLatestRecord,
  SetDiskSpace,
  SendCalibration,
  StartSession,
  StopSession,
  GetAuthenticationKey,
  DeleteAuthenticationKey,
  GetCurrentConnectionState,
  CrashTheApp,
  DeleteGlucoseFromSHealth,
  SelectNumberPickerValue,
  SkipCountryPicker,
  CheckLegalAgreements,
  MMOlValue,
  BuildType,
  SkipOptIn,
  SetOptin,
  ReadOptInStatus,
  ReadBulkDataQueueSize,
  ReadIfANameValueNeedsUpload,
  ReadLastShareEgvTimestamp,
  GetStringTranslation
}
