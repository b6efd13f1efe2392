/*
 * Stores the app's test-time URLs and startup options and moves them to and from a Java properties
 * file. write turns the option list into one comma-joined string under the startup option key, and
 * read splits that string back into enum constants, so the two must keep the same format. A
 * missing file yields a default instance with empty URLs and no options, and IO failures surface
 * as unchecked RuntimeExceptions naming the file's absolute path.
 */
package com.fendaria.cgm.test.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Holds the server addresses to use for the app during automation tests.
 */
public class SetupConfiguration {

  public static final String APP_COMPAT_URL = "appCompatUrl";
  public static final String BULK_DATA_URL = "bulkDataUrl";
  public static final String SHARE_URL = "shareUrl";

  public static final String STARTUP_OPTION = "startup_option";

  private String m_appCompatUrl = "";
  private String m_shareUrl = "";
  private String m_bulkDataUrl = "";
  private List<StartupOption> m_startupOptions  = new ArrayList<>();;

  /**
   * Joins the enum names with commas and no spaces, so DataPublishDisabled and
   * AppCompatibilityDisabled become "DataPublishDisabled,AppCompatibilityDisabled"; an empty list
   * gives an empty string.
   */
  private static String getStartupOptionString(SetupConfiguration setupConfiguration) {
    StringBuilder sb = new StringBuilder();

    for (StartupOption startupOption : setupConfiguration.getStartupOptions()) {
      if (sb.length() > 0) {
        sb.append(",");
      }

      sb.append(startupOption.name());
    }
    return sb.toString();
  }

  private static List<StartupOption> getStartupOptions(String startupOptionString) {

    List<StartupOption> startupOptions;

    // An empty string, which is also the default when the key is absent, maps to an empty list
    // instead of passing an empty name to valueOf.
    if (startupOptionString.isEmpty()) {
      startupOptions = new ArrayList<>();
    } else {
      String[] strings = startupOptionString.split(",");

      startupOptions = new ArrayList<>();

      for (int i = 0; i < strings.length; i++) {
        // valueOf is case-sensitive and throws IllegalArgumentException for any name that is not a
        // StartupOption constant, including an empty piece between two commas.
        startupOptions.add(StartupOption.valueOf(strings[i]));
      }
    }

    return startupOptions;
  }

  public static SetupConfiguration read(File propertiesFile) {

    SetupConfiguration setupConfiguration;

    if (!propertiesFile.exists()) {

      setupConfiguration = new SetupConfiguration();

    } else {

      Properties props = new Properties();
      FileInputStream in = null;

      try {
        in = new FileInputStream(propertiesFile);
        props.load(in);

      } catch (IOException e) {
        throw new RuntimeException("Could not load properties file: " + propertiesFile.getAbsolutePath(), e);
      }

      // Each absent key falls back to an empty string, so a file holding only some keys still
      // loads.
      String startupOptionString = props.getProperty(STARTUP_OPTION, "");
      List<StartupOption> startupOptions = getStartupOptions(startupOptionString);

      setupConfiguration = new SetupConfiguration();
      setupConfiguration.setAppCompatUrl(props.getProperty(APP_COMPAT_URL, ""));
      setupConfiguration.setShareUrl(props.getProperty(SHARE_URL, ""));
      setupConfiguration.setBulkDataUrl(props.getProperty(BULK_DATA_URL, ""));
      setupConfiguration.setStartupOptions(startupOptions);
    }
    return setupConfiguration;
  }

  public static void write(File propertiesFile, SetupConfiguration setupConfiguration) {

    String startupOptionString = getStartupOptionString(setupConfiguration);

    Properties props = new Properties();
    // Properties rejects null values, so every URL must be non-null when writing; this holds
    // unless a setter was given null.
    props.setProperty(APP_COMPAT_URL, setupConfiguration.getAppCompatUrl());
    props.setProperty(SHARE_URL, setupConfiguration.getShareUrl());
    props.setProperty(BULK_DATA_URL, setupConfiguration.getBulkDataUrl());
    props.setProperty(STARTUP_OPTION, startupOptionString);
    FileOutputStream fos = null;

    try {
      fos = new FileOutputStream(propertiesFile);
      props.store(fos, null);
    } catch (IOException e) {
      throw new RuntimeException("Could not store properties file: " + propertiesFile.getAbsolutePath(), e);
    }
  }

  public String getAppCompatUrl() {
    return m_appCompatUrl;
  }

  public String getBulkDataUrl() {
    return m_bulkDataUrl;
  }

  public String getShareUrl() {
    return m_shareUrl;
  }

  public List<StartupOption> getStartupOptions() {
    return m_startupOptions;
  }

  /**
   * True only for a non-null, non-empty URL; the default empty string counts as absent.
   */
  public boolean isAppCompatUrl() {
    return m_appCompatUrl != null && !m_appCompatUrl.isEmpty();
  }

  public boolean isBulkDataUrl() {
    return m_bulkDataUrl != null && !m_bulkDataUrl.isEmpty();
  }

  public boolean isShareUrl() {
    return m_shareUrl != null && !m_shareUrl.isEmpty();
  }

  public void setAppCompatUrl(String appCompatUrl) {
    m_appCompatUrl = appCompatUrl;
  }

  public void setBulkDataUrl(String bulkDataUrl) {
    m_bulkDataUrl = bulkDataUrl;
  }

  public void setShareUrl(String shareUrl) {
    m_shareUrl = shareUrl;
  }

  public void setStartupOptions(List<StartupOption> startupOptions) {
    m_startupOptions = startupOptions;
  }

  @Override
  public String toString() {
    return "{" +
        "appCompatUrl='" + m_appCompatUrl + '\'' +
        ", shareUrl='" + m_shareUrl + '\'' +
        ", bulkDataUrl='" + m_bulkDataUrl + '\'' +
        ", startupOptions=" + m_startupOptions +
        '}';
  }
}
