/*
 * Mutable holder for device identifiers and for display, locale and network attributes. String
 * fields start empty and numbers start at zero, so readers see "" rather than null for anything
 * never set, unless a caller passes null to a setter. The identifier, timestamp and checksum
 * setters are package-private, so only code in this package can fill the fields that BFoundIt
 * copies from a broadcast.
 */
package com.ut.device;

public class DeviceInfo2 {

    private String imei = "";
    private String imsi = "";
    private String model = "";
    private String osVersion = "";
    private String deviceId = "";
    private String macAddress = "";
    private String country = "";
    private String language = "";
    private String timezone = "";
    private String androidId = "";
    private String brand = "";
    private String screenSize = "";
    private String resolution = "";
    private String network = "";
    private String operator = "";
    private String carrier = "";
    private String platform = "";
    private int screenWidth = 0;
    private int screenHeight= 0;
    private String utdid = "";
    /**
     * Zero means no timestamp; BFoundIt sets this only when the broadcast carries a positive
     * value.
     */
    private long timestamp = 0;
    /**
     * BQueryWhoHasOne reads zero as no stored checksum, so a record left at zero is never shared.
     */
    private long checksum = 0;

    /** Creates a new instance of DeviceInfo2. */
    public DeviceInfo2() {

    }

     void setModel(String model) {
        this.model = model;
    }

     void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

     /**
      * BFoundIt and BQueryWhoHasOne both treat an empty deviceId as no usable record.
      */
     void setDeviceId(String deviceId) {
        this.deviceId = deviceId;

    }

     void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

     void setCountry(String country) {
        this.country = country;
    }

     void setLanguage(String language) {
        this.language = language;
    }

     void setTimezone(String timezone) {
        this.timezone = timezone;
    }

     void setAndroidId(String androidId) {
        this.androidId = androidId;
     }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

     public void setOperator(String operator) {
        this.operator = operator;
    }

     public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    /**
     * Package-private like getTimestamp, so the checksum and timestamp are readable only inside
     * this package, where the receivers compare and forward them.
     */
    long getChecksum() {
        return checksum;
    }

    long getTimestamp() {
        return timestamp;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getBrand() {
        return brand;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getResolution() {
        return resolution;
    }

    public String getNetwork() {
        return network;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getPlatform() {
        return platform;
    }

    public String getUtdid() {
        return utdid;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * BFoundIt keeps an object only when this value equals DeviceInfoStore.computeChecksum of that
     * same object.
     */
    void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * IMEI and IMSI have only package-private setters while their getters are public, so outside
     * code can read them but not change them.
     */
    void setImei(String imei) {
        this.imei = imei;
    }

    void setImsi(String imsi) {
        this.imsi = imsi;
    }

}
