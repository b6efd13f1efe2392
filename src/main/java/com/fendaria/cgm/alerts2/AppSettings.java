/*
 * Stores and retrieves the app's persistent settings as string key/value pairs in a
 * RecordDatabase, each setting addressed by the string form of a SettingKey constant. Setters turn
 * booleans, numbers, UUIDs, time spans and byte arrays into text before writing. Getters read the
 * text back and convert it, substituting a per-setting default when the stored value is null or
 * empty. Numeric reads go through two shared helpers that map a missing value to zero. Every
 * accessor dereferences m_database, so the instance must be built with the one-argument
 * constructor before any of them is called.
 */
package com.fendaria.cgm.alerts2;

import com.fendaria.cgm.database.RecordDatabase;
import com.fendaria.cgm.region1.mmol.R;
import com.fendaria.cgm.time.TimeSpan;
import com.google.common.io.BaseEncoding;

import java.util.UUID;

/**
 * Holds no cached values: each getter reads the database again, so a value written by any setter
 * is visible to the next read of the same key.
 */
public class AppSettings {
    /**
     * Exposes the layout resource id from R under this class, so callers can reach it here without
     * importing R.
     */
    public static final int crop__activity_crop = R.layout.crop__activity_crop;

    public static final int crop__layout_done_cancel = R.layout.crop__layout_done_cancel;

    /**
     * Backing store for every setting, read and written on each call.
     */
    private RecordDatabase m_database;

    /**
     * Leaves m_database null, so an instance built this way throws NullPointerException from any
     * getter or setter.
     */
    public AppSettings() {}

    public AppSettings(RecordDatabase database) {
        m_database = database;
    }

    /**
     * Parses the stored text as a decimal long and returns 0 when the key holds null or empty
     * text, so an unset value and a stored 0 read the same. Text that is not a valid long, such as
     * "12.5", makes Long.valueOf throw NumberFormatException rather than falling back to 0.
     */
    private long returnALong(String key) {
        String alongValue = m_database.readKeyValue(key);
        return alongValue == null || alongValue.isEmpty() ? 0 : Long.valueOf(alongValue);
    }

    /**
     * Follows the same rules as returnALong but within int range: a stored "3000000000" exceeds
     * Integer.MAX_VALUE and makes Integer.valueOf throw NumberFormatException.
     */
    private int returnAnInt(String key) {
        String anintValue = m_database.readKeyValue(key);
        return anintValue == null || anintValue.isEmpty() ? 0 : Integer.valueOf(anintValue);
    }

    public boolean doLegalAgreementsNeedImplicitAccepting() {
        // Boolean.valueOf gives true only for the text "true" in any letter case; null or any
        // other text reads as false, so this flag defaults to false when never written.
        return Boolean.valueOf(m_database.readKeyValue(SettingKey.NeedsImplicitAccepting.toString()));
    }

    public String getAppCompatUrl() {
        String appCompatUrl = m_database.readKeyValue(SettingKey.AppCompatUrl.toString());
        // An unset or empty URL comes back as the empty string rather than null, so callers can
        // use the result without a null check.
        return appCompatUrl == null || appCompatUrl.isEmpty() ? "" : appCompatUrl;
    }

    public String getAppCompatabilityAppUpgradeURL() {
        // Returns the raw stored text with no default, so the result can be null when nothing was
        // written.
        return m_database.readKeyValue(SettingKey.AppCompatAppUpgradeURL.toString());
    }

    // app compatability settings
    public int getAppCompatabilityCount() {
        // Reads 0 when no count has been stored.
        return returnAnInt(SettingKey.AppCompatabilityCount.toString());
    }

    public long getAppCompatabilityFrequency() {
        // setAppCompatabilityFrequency writes this value from an int, and it is read back as a
        // long; every int fits in a long, so the round trip is exact.
        return returnALong(SettingKey.AppCompatabilityFrequency.toString());
    }

    public String getAppCompatabilityMessage() {
        return m_database.readKeyValue(SettingKey.AppCompatMessage.toString());
    }

    public String getAppCompatabilityMoreInfoURL() {
        return m_database.readKeyValue(SettingKey.AppCompatMoreInfoURL.toString());
    }

    public String getAppCompatabilityValidity() {
        return m_database.readKeyValue(SettingKey.AppCompatValidity.toString());
    }

    public UUID getBulkDataApplicationID() {
        String uuidString = m_database.readKeyValue(SettingKey.BulkDataApplicationID.toString());
        // An unset ID yields null rather than a fresh UUID. Stored text not in UUID form makes
        // UUID.fromString throw IllegalArgumentException. The setter writes UUID.toString output,
        // which parses back to an equal UUID.
        return uuidString == null || uuidString.isEmpty() ? null : UUID.fromString(uuidString);
    }

    public String getBulkDataUploadUrl() {
        String bulkDataUrl = m_database.readKeyValue(SettingKey.BulkDataUploadUrl.toString());
        return bulkDataUrl == null || bulkDataUrl.isEmpty() ? "" : bulkDataUrl;
    }

    public String getCountryUrl() {
        String countryUrl = m_database.readKeyValue(SettingKey.CountryUrl.toString());
        return countryUrl == null || countryUrl.isEmpty() ? "" : countryUrl;
    }

    // flurry data

    public int getFlurryAlertEGV(int i) {
        // Each index gets its own key: the SettingKey string with the decimal index appended. For
        // example, index 2 reads the key ending in "2", and an index never written reads as 0.
        return returnAnInt(SettingKey.flurryAlertEGV.toString() + i);
    }

    public long getFlurryAlertStartTime() {
        return returnALong(SettingKey.flurryAlertStartTime.toString());
    }

    public String getFlurryAlertType() {
        return m_database.readKeyValue(SettingKey.flurryAlertType.toString());
    }

    public long getFlurryOutOfRange() {
        return returnALong(SettingKey.flurryTime_OOR.toString());
    }

    public int getFlurryShareBackfill() {
        return returnAnInt(SettingKey.flurryShareBackfill.toString());
    }

    public int getGraphHeight() {
        String graphHeight = m_database.readKeyValue(SettingKey.GraphHeight.toString());
        // Defaults to 400 when unset. Any stored number replaces that default, including 0 or a
        // negative value, because no range check is made.
        return graphHeight == null || graphHeight.isEmpty() ? 400 : Integer.valueOf(graphHeight);
    }

    public UUID getInstallationID() {
        String result = m_database.readKeyValue(SettingKey.InstallationID.toString());
        UUID toReturn;
        // Creates the installation ID lazily. The first call on an empty store generates a random
        // UUID and writes it before returning. Later calls then find that text and parse it, so
        // the same ID comes back each time.
        if (result != null && !result.isEmpty()) {
            toReturn = UUID.fromString(result);
        }
        else {
            // generate and persist a new ID on first use
            toReturn = UUID.randomUUID();
            m_database.createOrUpdateKeyValue(SettingKey.InstallationID.toString(), toReturn.toString());
        }
        return toReturn;
    }

    // Options

    public String getLanguage() {
        return m_database.readKeyValue(SettingKey.CurrentLanguage.toString());
    }

    public long getLastEgvTimeStamp() {
        // Reads 0 when no timestamp has been stored, so callers cannot tell an unset value from a
        // stored 0.
        return returnALong(SettingKey.LastEgvReceivedTimeStamp.toString());
    }

    public String getLastKnownAppVersion() {
        String appVersion = m_database.readKeyValue(SettingKey.AppVersion.toString());
        return appVersion == null || appVersion.isEmpty() ? "" : appVersion;
    }

    public TimeSpan getLastReportedRemainingTimeForTransmitter() {
        // The stored value is a whole number of seconds, as written by
        // setLastReportedRemainingTimeForTransmitter through getSeconds. For example, a stored
        // "3600" becomes new TimeSpan(3600).
        String result = m_database.readKeyValue(SettingKey.LastReportedRemainingTimeForTransmitter.toString());
        TimeSpan timeSpan;
        if (result != null && !result.isEmpty()) {
            // Text that is not a decimal long makes Long.parseLong throw NumberFormatException.
            long seconds = Long.parseLong(result);
            timeSpan = new TimeSpan(seconds);
        }
        else {
            // With nothing stored the result is TimeSpan.MaxValue rather than zero, so an unset
            // value stays distinct from a stored 0 seconds.
            timeSpan = TimeSpan.MaxValue;
        }
        return timeSpan;
    }

    public long getLastSHealthEGVTimeStamp() {
        return returnALong(SettingKey.LastSHealthEGVTimeStamp.toString());
    }

    // Share/shealth

    public long getLastShareEGVTimeStamp() {
        return returnALong(SettingKey.LastShareEGVTimeStamp.toString());
    }

    public String getLegalUrl() {
        String legalUrl = m_database.readKeyValue(SettingKey.LegalUrl.toString());
        return legalUrl == null || legalUrl.isEmpty() ? "" : legalUrl;
    }

    public boolean getNamedValueNeedsUpload() {
        return Boolean.valueOf(m_database.readKeyValue(SettingKey.NamedValueNeedsUpload.toString()));
    }

    public long getNextAppCompatabilityCheck() {
        // Reads 0 when no check time has been stored.
        return returnALong(SettingKey.NextAppCompatabilityCheck.toString());
    }

    public long getNextAppCompatabilityFrequency() {
        return returnALong(SettingKey.NextAppCompatabilityFrequency.toString());
    }

    // flurry number of follows
    public int getNumberOfFollowers() {
        return returnAnInt(SettingKey.numberOfFollowers.toString());
    }

    public String getOAuthID() {
        String oAuthID = m_database.readKeyValue(SettingKey.OAuthId.toString());
        return oAuthID == null || oAuthID.isEmpty() ? "" : oAuthID;
    }

    public String getOAuthUrl() {
        String oAuthUrl = m_database.readKeyValue(SettingKey.OAuthUrl.toString());
        return oAuthUrl == null || oAuthUrl.isEmpty() ? "" : oAuthUrl;
    }

    public String getPassword() {
        return m_database.readKeyValue(SettingKey.Password.toString());
    }

    public boolean getPersistentNotification() {
        // Unlike the other flags, this one defaults to true when unset or empty. Once a value is
        // stored, only "true" in any case keeps it on. The conversion reads the key a second time
        // instead of reusing result.
        String result = m_database.readKeyValue(SettingKey.ShowPersistentNotifications.toString());
        return result == null || result.isEmpty() ? true : Boolean.valueOf(m_database.readKeyValue(SettingKey.ShowPersistentNotifications.toString()));
    }

    public String getPreviousAppCompatCompare() {
        String previousCompatValues = m_database.readKeyValue(SettingKey.previousCompatValues.toString());
        return previousCompatValues == null || previousCompatValues.isEmpty() ? "" : previousCompatValues;
    }

    public UUID getPublisherID() {
        String uuidString = m_database.readKeyValue(SettingKey.PublisherID.toString());
        return uuidString == null || uuidString.isEmpty() ? null : UUID.fromString(uuidString);
    }

    public String getSelectedCountry() {
        return m_database.readKeyValue(SettingKey.SelectedCountry.toString());
    }

    public UUID getShareApplicationID() {
        String uuidString = m_database.readKeyValue(SettingKey.ShareApplicationID.toString());
        return uuidString == null || uuidString.isEmpty() ? null : UUID.fromString(uuidString);
    }

    public boolean getShareEnabled() {
        return Boolean.valueOf(m_database.readKeyValue(SettingKey.ShareEnabled.toString()));
    }

    public String getShareRealtimeUrl() {
        String shareUrl = m_database.readKeyValue(SettingKey.ShareRealtimeUrl.toString());
        return shareUrl == null || shareUrl.isEmpty() ? "" : shareUrl;
    }

    public boolean getShuttingDownBoolean() {
        String deviceShuttingDown = m_database.readKeyValue(SettingKey.DeviceShuttingDown.toString());
        // Unset or empty text reads as false; otherwise the key is read again and parsed with
        // Boolean.valueOf, so only "true" in any case gives true.
        return deviceShuttingDown == null || deviceShuttingDown.isEmpty() ? false
                : Boolean.valueOf(m_database.readKeyValue(SettingKey.DeviceShuttingDown.toString()));
    }

    public boolean getStartSensorWarmupDialogEnabled() {
        return Boolean.valueOf(m_database.readKeyValue(SettingKey.StartSensorWarmupDialogEnabled.toString()));
    }

    public byte[] getUserAvatar() {
        String bytesAsString = m_database.readKeyValue(SettingKey.UserAvatar.toString());
        // Stored as standard Base64 text, and an unset value returns null rather than an empty
        // array. Text that is not valid Base64 makes decode throw IllegalArgumentException.
        // setUserAvatar writes with the same encoding.
        return bytesAsString == null || bytesAsString.isEmpty() ? null : BaseEncoding.base64().decode(bytesAsString);
    }

    public String getUserDisplayName() {
        return m_database.readKeyValue(SettingKey.UserDisplayName.toString());
    }

    public String getUserEmail() {
        return m_database.readKeyValue(SettingKey.UserEmail.toString());
    }

    public String getUsername() {
        return m_database.readKeyValue(SettingKey.Username.toString());
    }

    public String getValidCultureCodes() {
        return m_database.readKeyValue(SettingKey.CultureCodes.toString());
    }

    public boolean hasAcceptedLegalAgreements() {
        return Boolean.valueOf(m_database.readKeyValue(SettingKey.HasAcceptedLegalAgreements.toString()));
    }

    // App state parameters
    public boolean hasCompletedInitialSetupWizard() {
        return Boolean.valueOf(m_database.readKeyValue(SettingKey.HasCompletedInitialSetupWizard.toString()));
    }

    // Shareable data parameters
    public boolean hasCompletedShareTutorial() {
        return Boolean.valueOf(m_database.readKeyValue(SettingKey.HasCompletedShareTutorial.toString()));
    }

    public boolean hasCountryPickerSelected() {
        return Boolean.valueOf(m_database.readKeyValue(SettingKey.HasCountryPickerSelected.toString()));
    }

    public boolean hasSelectedNeverAskAgainLocation() {
        return Boolean.valueOf(m_database.readKeyValue(SettingKey.HasSelectedNeverAskAgainLocation.toString()));
    }

    public boolean hasUserOptedIn() {
        return Boolean.valueOf(m_database.readKeyValue(SettingKey.OptIn.toString()));
    }

    public boolean hasUsersPasswordChanged() {
        return Boolean.valueOf(m_database.readKeyValue(SettingKey.HasUsersPasswordChanged.toString()));
    }

    public boolean isClinicalTrialMode() {
        return Boolean.valueOf(m_database.readKeyValue(SettingKey.IsClinicalTrialMode.toString()));
    }

    // flurry manual entry parameters
    public int manualSNTimeSpent() {
        return returnAnInt(SettingKey.manualSNTimeSpent.toString());
    }

    public void setAcceptedLegalAgreements(boolean accepted) {
        // Booleans are stored as "true" or "false", which the Boolean.valueOf readers parse back
        // exactly.
        m_database.createOrUpdateKeyValue(SettingKey.HasAcceptedLegalAgreements.toString(), Boolean.toString(accepted));
    }

    public void setAppCompatUrl(String url) {
        // Writing an empty string makes getAppCompatUrl return the empty string, the same result
        // as never writing the key.
        m_database.createOrUpdateKeyValue(SettingKey.AppCompatUrl.toString(), url);
    }

    public void setAppCompatabilityAppUpgradeURL(String appURL) {
        m_database.createOrUpdateKeyValue(SettingKey.AppCompatAppUpgradeURL.toString(), appURL);
    }

    // appcompat
    public void setAppCompatabilityCount(int appCompatabilityCount) {
        m_database.createOrUpdateKeyValue(SettingKey.AppCompatabilityCount.toString(), Integer.toString(appCompatabilityCount));
    }

    public void setAppCompatabilityFrequency(int appFrequency) {
        // Writes the int as decimal text, which getAppCompatabilityFrequency parses as a long.
        m_database.createOrUpdateKeyValue(SettingKey.AppCompatabilityFrequency.toString(), Integer.toString(appFrequency));
    }

    public void setAppCompatabilityMessage(String compatMessage) {
        m_database.createOrUpdateKeyValue(SettingKey.AppCompatMessage.toString(), compatMessage);
    }

    public void setAppCompatabilityMoreInfoURL(String url) {
        m_database.createOrUpdateKeyValue(SettingKey.AppCompatMoreInfoURL.toString(), url);
    }

    public void setAppCompatabilityValidity(String appCompatabilityValidity) {
        m_database.createOrUpdateKeyValue(SettingKey.AppCompatValidity.toString(), appCompatabilityValidity);
    }

    public void setBulkDataApplicationID(UUID bulkDataAppID) {
        // Calls toString on the argument, so a null ID throws NullPointerException before anything
        // is written. This method offers no way to clear the stored ID.
        m_database.createOrUpdateKeyValue(SettingKey.BulkDataApplicationID.toString(), bulkDataAppID.toString());

    }

    public void setBulkDataUploadUrl(String bulkDataUploadUrl) {
        m_database.createOrUpdateKeyValue(SettingKey.BulkDataUploadUrl.toString(), bulkDataUploadUrl);
    }

    public void setClinicalTrialMode(boolean isClinicalTrialMode) {
        m_database.createOrUpdateKeyValue(SettingKey.IsClinicalTrialMode.toString(), Boolean.toString(isClinicalTrialMode));
    }

    // Setup wizard parameters
    public void setCompletedInitialSetupWizard(boolean completed) {
        m_database.createOrUpdateKeyValue(SettingKey.HasCompletedInitialSetupWizard.toString(), Boolean.toString(completed));
    }

    // Shareable data parameters
    public void setCompletedShareTutorial(boolean completed) {
        m_database.createOrUpdateKeyValue(SettingKey.HasCompletedShareTutorial.toString(), Boolean.toString(completed));
    }

    public void setCountryPickerSelected(boolean hasCountryPickerSelected) {
        m_database.createOrUpdateKeyValue(SettingKey.HasCountryPickerSelected.toString(), Boolean.toString(hasCountryPickerSelected));
    }

    public void setCountryUrl(String countryUrl) {
        m_database.createOrUpdateKeyValue(SettingKey.CountryUrl.toString(), countryUrl);
    }

    public void setFlurryAlertEGV(int i, int alert) {
        // Builds the same index-suffixed key as getFlurryAlertEGV, so setFlurryAlertEGV(2, 150)
        // followed by getFlurryAlertEGV(2) returns 150.
        m_database.createOrUpdateKeyValue(SettingKey.flurryAlertEGV.toString() + i, String.valueOf(alert));
    }

    public void setFlurryAlertStartTime(long startTime) {
        m_database.createOrUpdateKeyValue(SettingKey.flurryAlertStartTime.toString(), Long.toString(startTime));
    }

    public void setFlurryAlertType(String alertType) {
        m_database.createOrUpdateKeyValue(SettingKey.flurryAlertType.toString(), alertType);
    }

    public void setFlurryOutOfRange(long timeOutOfRange) {
        // String.valueOf on a long gives the same decimal text as Long.toString, which returnALong
        // parses back.
        m_database.createOrUpdateKeyValue(SettingKey.flurryTime_OOR.toString(), String.valueOf(timeOutOfRange));
    }

    // Flurry
    public void setFlurryShareBackfill(int shareBackFill) {
        m_database.createOrUpdateKeyValue(SettingKey.flurryShareBackfill.toString(), String.valueOf(shareBackFill));
    }

    public void setGraphHeight(int graphHeight) {
        // Storing any int, including 0, overrides the 400 default in getGraphHeight.
        m_database.createOrUpdateKeyValue(SettingKey.GraphHeight.toString(), Integer.toString(graphHeight));
    }

    public void setHasSelectedNeverAskAgainLocation(boolean hasSelectedDoNotAskAgain) {
        m_database.createOrUpdateKeyValue(SettingKey.HasSelectedNeverAskAgainLocation.toString(), Boolean.toString(hasSelectedDoNotAskAgain));
    }

    public void setHasUsersPasswordChanged(boolean hasPasswordChanged) {
        m_database.createOrUpdateKeyValue(SettingKey.HasUsersPasswordChanged.toString(), Boolean.toString(hasPasswordChanged));
    }

    // Options values
    public void setLanguage(String language) {
        m_database.createOrUpdateKeyValue(SettingKey.CurrentLanguage.toString(), language);
    }

    public void setLastEgvTimeStamp(long timestamp) {
        m_database.createOrUpdateKeyValue(SettingKey.LastEgvReceivedTimeStamp.toString(), String.valueOf(timestamp));
    }

    public void setLastKnownAppVersion(String appVersion) {
        m_database.createOrUpdateKeyValue(SettingKey.AppVersion.toString(), appVersion);
    }

    public void setLastReportedRemainingTimeForTransmitter(TimeSpan remainingTime) {
        // Persists the span as its seconds count in decimal, the form
        // getLastReportedRemainingTimeForTransmitter parses. A null span throws
        // NullPointerException before the write.
        String value = Long.toString(remainingTime.getSeconds());
        m_database.createOrUpdateKeyValue(SettingKey.LastReportedRemainingTimeForTransmitter.toString(), value);
    }

    public void setLastSHealthEGVTimeStamp(long timestamp) {
        m_database.createOrUpdateKeyValue(SettingKey.LastSHealthEGVTimeStamp.toString(), String.valueOf(timestamp));
    }

    // Share/shealth
    public void setLastShareEGVTimeStamp(long timestamp) {
        m_database.createOrUpdateKeyValue(SettingKey.LastShareEGVTimeStamp.toString(), String.valueOf(timestamp));
    }

    public void setLegalAgreementsNeedImplicitAccepting(boolean needsImplicitAccepting) {
        m_database.createOrUpdateKeyValue(SettingKey.NeedsImplicitAccepting.toString(), Boolean.toString(needsImplicitAccepting));
    }

    public void setLegalUrl(String legalUrl) {
        m_database.createOrUpdateKeyValue(SettingKey.LegalUrl.toString(), legalUrl);
    }

    public void setNamedValueNeedsUpload(boolean needsUpload) {
        m_database.createOrUpdateKeyValue(SettingKey.NamedValueNeedsUpload.toString(), Boolean.toString(needsUpload));
    }

    public void setNextAppCompatabilityCheck(long compabilityTimeStamp) {
        // Read back through returnALong, which returns 0 for this key until a value is written
        // here.
        m_database.createOrUpdateKeyValue(SettingKey.NextAppCompatabilityCheck.toString(), Long.toString(compabilityTimeStamp));
    }

    public void setNextAppCompatabilityFrequency(long timerDuration) {
        m_database.createOrUpdateKeyValue(SettingKey.NextAppCompatabilityFrequency.toString(), Long.toString(timerDuration));
    }

    // flurry
    public void setNumberOfFollowers(int size) {
        m_database.createOrUpdateKeyValue(SettingKey.numberOfFollowers.toString(), String.valueOf(size));
    }

    public void setOAuthID(String oAuthID) {
        m_database.createOrUpdateKeyValue(SettingKey.OAuthId.toString(), oAuthID);
    }

    public void setOAuthUrl(String oAuthUrl) {
        m_database.createOrUpdateKeyValue(SettingKey.OAuthUrl.toString(), oAuthUrl);
    }

    public void setPassword(String password) {
        m_database.createOrUpdateKeyValue(SettingKey.Password.toString(), password);
    }

    public void setPersistentNotification(boolean showPersistentNotifications) {
        // Storing false is the only way to make getPersistentNotification return false, because an
        // unset key reads as true.
        m_database.createOrUpdateKeyValue(SettingKey.ShowPersistentNotifications.toString(), Boolean.toString(showPersistentNotifications));
    }

    public void setPreviousAppCompatCompare(String compare) {
        m_database.createOrUpdateKeyValue(SettingKey.previousCompatValues.toString(), compare);
    }

    public void setPublisherID(UUID publisherID) {
        // Calls toString on the argument, so a null ID throws NullPointerException before anything
        // is written, just as in setBulkDataApplicationID.
        m_database.createOrUpdateKeyValue(SettingKey.PublisherID.toString(), publisherID.toString());
    }

    public void setSelectedCountry(String selectedRegion) {
        m_database.createOrUpdateKeyValue(SettingKey.SelectedCountry.toString(), selectedRegion);
    }

    // flurry
    public void setSetupManualSNTimeSpent(int timeSpent) {
        // Read back by manualSNTimeSpent. The method names differ, but both use the
        // manualSNTimeSpent key.
        m_database.createOrUpdateKeyValue(SettingKey.manualSNTimeSpent.toString(), Integer.toString(timeSpent));
    }

    public void setSetupWizardTimeSpent(int timeSpent) {
        // Read back by setupWizardTimeSpent, which returns 0 until this has been called.
        m_database.createOrUpdateKeyValue(SettingKey.setupWizardTimeSpent.toString(), Integer.toString(timeSpent));
    }

    public void setShareApplicationID(UUID shareApplicationID) {
        // A null ID throws NullPointerException from toString, so the stored share ID cannot be
        // cleared here.
        m_database.createOrUpdateKeyValue(SettingKey.ShareApplicationID.toString(), shareApplicationID.toString());
    }

    public void setShareEnabled(boolean isEnabled) {
        m_database.createOrUpdateKeyValue(SettingKey.ShareEnabled.toString(), Boolean.toString(isEnabled));
    }

    public void setShareRealtimeUrl(String shareUrl) {
        m_database.createOrUpdateKeyValue(SettingKey.ShareRealtimeUrl.toString(), shareUrl);
    }

    public void setShuttingDownBoolean(boolean shutdownBoolean) {
        // Storing false gives the same read result as never storing a value, since
        // getShuttingDownBoolean defaults to false.
        m_database.createOrUpdateKeyValue(SettingKey.DeviceShuttingDown.toString(), Boolean.toString(shutdownBoolean));
    }

    public void setStartSensorWarmupDialogEnabled(boolean showStartSensorWarmup) {
        m_database.createOrUpdateKeyValue(SettingKey.StartSensorWarmupDialogEnabled.toString(), Boolean.toString(showStartSensorWarmup));
    }

    public void setUserAvatar(byte[] userAvatar) {
        // Encodes the bytes as standard Base64 text so they fit the string-valued store, and
        // getUserAvatar decodes them. An empty array encodes to empty text, which getUserAvatar
        // reads back as null, not as an empty array.
        m_database.createOrUpdateKeyValue(SettingKey.UserAvatar.toString(), BaseEncoding.base64().encode(userAvatar));
    }

    public void setUserDisplayName(String userDisplayName) {
        m_database.createOrUpdateKeyValue(SettingKey.UserDisplayName.toString(), userDisplayName);
    }

    public void setUserEmail(String userEmail) {
        m_database.createOrUpdateKeyValue(SettingKey.UserEmail.toString(), userEmail);
    }

    public void setUserOptedIn(boolean optedIn) {
        // Read back by hasUserOptedIn, which treats an unset key as not opted in.
        m_database.createOrUpdateKeyValue(SettingKey.OptIn.toString(), Boolean.toString(optedIn));
    }

    public void setUsername(String username) {
        m_database.createOrUpdateKeyValue(SettingKey.Username.toString(), username);
    }

    public void setValidCultureCodes(String cultureCodes) {
        m_database.createOrUpdateKeyValue(SettingKey.CultureCodes.toString(), cultureCodes);
    }

    public int setupWizardTimeSpent() {
        // Reads the value written by setSetupWizardTimeSpent, or 0 when it was never written.
        return returnAnInt(SettingKey.setupWizardTimeSpent.toString());
    }

}
