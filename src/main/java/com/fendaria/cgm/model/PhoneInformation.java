/*
 * Describes the app and the device it runs on as an immutable set of 15 values serialized to JSON
 * under fixed names. Values are collected in a nested Builder, and build() refuses to create the
 * object until every field has been set. Each string setter replaces null with "unknown", so a
 * field that was set is never null, while a field that was never set is still null and makes
 * build() throw. The constructor is package-private, so code outside this package goes through the
 * Builder.
 */
package com.fendaria.cgm.model;

import com.google.gson.annotations.SerializedName;

public class PhoneInformation
{
    /**
     * The Builder can be reused: each call to build() creates a new object from its current
     * values, and later setter calls do not affect objects already built.
     */
    public static class Builder
    {
        /**
         * Stands in for any string value passed as null, so every successful build holds only
         * non-null strings.
         */
        public static final String UNKNOWN = "unknown";

        private String m_appPackageName;
        private String m_appVersion;
        private String m_osVersionRelease;
        private String m_osVersionIncremental;
        private Integer m_osVersionSdkInt;
        private String m_buildProduct;
        private String m_buildDevice;
        private String m_buildBoard;
        private String m_buildManufacturer;
        private String m_buildBrand;
        private String m_buildModel;
        private String m_buildBootloader;
        private String m_buildHardware;
        private String m_buildRadioVersion;
        /**
         * The int fields are boxed here so that null can mark a value that has not been set yet; a
         * primitive zero could not be told apart from a real value.
         */
        private Integer m_pid;

        public Builder()
        {
        }

        /**
         * Reads every builder field, so all 13 string setters and the 2 int setters must be called
         * before this.
         */
        public PhoneInformation build()
        {
            // Verify that all fields have been set.
            if (null == m_appPackageName ||
                null == m_appVersion ||
                null == m_osVersionRelease ||
                null == m_osVersionIncremental ||
                null == m_osVersionSdkInt ||
                null == m_buildProduct ||
                null == m_buildDevice ||
                null == m_buildBoard ||
                null == m_buildManufacturer ||
                null == m_buildBrand ||
                null == m_buildModel ||
                null == m_buildBootloader ||
                null == m_buildHardware ||
                null == m_buildRadioVersion ||
                null == m_pid)
            {
                // Reached only when some setter was never called, because no setter stores null.
                // For example, skipping setPid leaves m_pid null and lands here.
                throw new IllegalStateException("PhoneInformation builder did not have all fields set.");
            }

            // Create the PhoneInformation object.
            PhoneInformation phoneInformation = new PhoneInformation(
                    m_appPackageName,
                    m_appVersion,
                    m_osVersionRelease,
                    m_osVersionIncremental,
                    m_osVersionSdkInt,
                    m_buildProduct,
                    m_buildDevice,
                    m_buildBoard,
                    m_buildManufacturer,
                    m_buildBrand,
                    m_buildModel,
                    m_buildBootloader,
                    m_buildHardware,
                    m_buildRadioVersion,
                    m_pid);

            return phoneInformation;
        }

        public Builder setAppPackageName(String value)
        {
            // Replaces a null argument with "unknown", so a missing value from the platform does
            // not cause build() to fail. Every other string setter follows the same rule.
            m_appPackageName = (null == value) ? UNKNOWN : value;
            return this;
        }

        public Builder setAppVersion(String value)
        {
            m_appVersion = (null == value) ? UNKNOWN : value;
            return this;
        }

        public Builder setBuildBoard(String value)
        {
            m_buildBoard = (null == value) ? UNKNOWN : value;
            return this;
        }

        public Builder setBuildBootloader(String value)
        {
            m_buildBootloader = (null == value) ? UNKNOWN : value;
            return this;
        }

        public Builder setBuildBrand(String value)
        {
            m_buildBrand = (null == value) ? UNKNOWN : value;
            return this;
        }

        public Builder setBuildDevice(String value)
        {
            m_buildDevice = (null == value) ? UNKNOWN : value;
            return this;
        }

        public Builder setBuildHardware(String value)
        {
            m_buildHardware = (null == value) ? UNKNOWN : value;
            return this;
        }

        public Builder setBuildManufacturer(String value)
        {
            m_buildManufacturer = (null == value) ? UNKNOWN : value;
            return this;
        }

        public Builder setBuildModel(String value)
        {
            m_buildModel = (null == value) ? UNKNOWN : value;
            return this;
        }

        public Builder setBuildProduct(String value)
        {
            m_buildProduct = (null == value) ? UNKNOWN : value;
            return this;
        }

        public Builder setBuildRadioVersion(String value)
        {
            m_buildRadioVersion = (null == value) ? UNKNOWN : value;
            return this;
        }

        public Builder setOsVersionIncremental(String value)
        {
            m_osVersionIncremental = (null == value) ? UNKNOWN : value;
            return this;
        }

        public Builder setOsVersionRelease(String value)
        {
            m_osVersionRelease = (null == value) ? UNKNOWN : value;
            return this;
        }

        /**
         * Autoboxes the primitive argument, which also marks the field as set for the check in
         * build().
         */
        public Builder setOsVersionSdkInt(int value)
        {
            m_osVersionSdkInt = value;
            return this;
        }

        /**
         * Like the SDK level, the pid is stored boxed so that build() can tell that it was set.
         */
        public Builder setPid(int value)
        {
            m_pid = value;
            return this;
        }
    }

    /**
     * Gson uses these names for the JSON keys in place of the Java field names, so renaming a
     * field does not change the output.
     */
    @SerializedName("AppPackageName")
    private final String m_appPackageName;
    @SerializedName("AppVersion")
    private final String m_appVersion;
    @SerializedName("OsVersionRelease")
    private final String m_osVersionRelease;
    @SerializedName("OsVersionIncremental")
    private final String m_osVersionIncremental;
    /**
     * Primitive here because build() has already checked that the boxed builder value is non-null
     * before it is unboxed.
     */
    @SerializedName("OsVersionSdkInt")
    private final int m_osVersionSdkInt;
    @SerializedName("BuildProduct")
    private final String m_buildProduct;
    @SerializedName("BuildDevice")
    private final String m_buildDevice;
    @SerializedName("BuildBoard")
    private final String m_buildBoard;
    @SerializedName("BuildManufacturer")
    private final String m_buildManufacturer;
    @SerializedName("BuildBrand")
    private final String m_buildBrand;
    @SerializedName("BuildModel")
    private final String m_buildModel;
    @SerializedName("BuildBootloader")
    private final String m_buildBootloader;
    @SerializedName("BuildHardware")
    private final String m_buildHardware;
    @SerializedName("BuildRadioVersion")
    private final String m_buildRadioVersion;
    @SerializedName("PID")
    private final int m_pid;

    /**
     * Takes the arguments in the same order that build() passes them, so any new field must be
     * added to both the builder check and this parameter list.
     */
    PhoneInformation(String appPackageName, String appVersion, String osVersionRelease,
        String osVersionIncremental, int osVersionSdkInt, String buildProduct, String buildDevice,
        String buildBoard, String buildManufacturer, String buildBrand, String buildModel,
        String buildBootloader, String buildHardware, String buildRadioVersion, int pid)
    {
        m_appPackageName = appPackageName;
        m_appVersion = appVersion;
        m_osVersionRelease = osVersionRelease;
        m_osVersionIncremental = osVersionIncremental;
        m_osVersionSdkInt = osVersionSdkInt;
        m_buildProduct = buildProduct;
        m_buildDevice = buildDevice;
        m_buildBoard = buildBoard;
        m_buildManufacturer = buildManufacturer;
        m_buildBrand = buildBrand;
        m_buildModel = buildModel;
        m_buildBootloader = buildBootloader;
        m_buildHardware = buildHardware;
        m_buildRadioVersion = buildRadioVersion;
        m_pid = pid;
    }
}
