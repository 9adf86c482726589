/*
 * Holds remote app settings that Gson fills from JSON: server and IP-check URLs, key strings,
 * feature flags, per-database version numbers, and ids for the cache and shared preferences. Each
 * field's JSON key is fixed by @SerializedName, so a Java field can be renamed freely, but the key
 * string must keep matching the server's JSON. A key missing from the JSON leaves its field at the
 * Java default (null, false or 0), so an absent flag reads the same as an explicit false. The
 * class has no logic; data moves in only through Gson or the setters and out only through the
 * getters.
 */
package com.garrotra.livesoccer.footballtv.model.appsettings;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AppSettingsModel {

    /**
     * This is stored exactly as received; nothing here checks that it is a well-formed URL, and it
     * is null when the key is absent.
     */
    @SerializedName("serverApiBaseUrl")
    private String serverApiBaseUrl;

    @SerializedName("serverAuthKey1")
    private String serverAuthKey1;

    @SerializedName("serverAuthKey2")
    private String serverAuthKey2;

    @SerializedName("appAuthKey1")
    private String appAuthKey1;

    @SerializedName("appAuthKey2")
    private String appAuthKey2;

    /**
     * This is kept as a plain string with no length or format check, so any value the JSON carries
     * is accepted.
     */
    @SerializedName("sslSha256Key")
    private String sslSha256Key;

    /**
     * The flags from here on are primitive booleans, so a JSON null or a missing key leaves them
     * false rather than null.
     */
    @SerializedName("isAppSigningKeyUsed")
    private boolean isAppSigningKeyUsed;

    @SerializedName("isAppAuthKeysUsed")
    private boolean isAppAuthKeysUsed;

    @SerializedName("isServerTokenFetch")
    private boolean isServerTokenFetch;

    @SerializedName("isServerLocalAuthKeyUsed")
    private boolean isServerLocalAuthKeyUsed;

    /**
     * Absent means 0. Gson reads this with its int adapter, so a fractional JSON value such as 5.5
     * makes the whole parse fail.
     */
    @SerializedName("minimumVersionSupport")
    private int minimumVersionSupport;

    @SerializedName("isMessageDialogDismiss")
    private boolean isMessageDialogDismiss;

    @SerializedName("checkIpAddressApiUrl")
    private String checkIpAddressApiUrl;

    /**
     * The database versions are floats, so JSON 3 becomes 3.0f and 1.1 becomes the nearest float
     * rather than exactly 1.1. Two such values compare equal with == only when they come from the
     * same JSON number.
     */
    @SerializedName("leaguesDatabaseVersion")
    private float leaguesDatabaseVersion;

    @SerializedName("schedulesDatabaseVersion")
    private float schedulesDatabaseVersion;

    @SerializedName("serversDatabaseVersion")
    private float serversDatabaseVersion;

    @SerializedName("appDetailsDatabaseVersion")
    private float appDetailsDatabaseVersion;

    /**
     * Its getter and setter sit beside those of isAppDetailsDatabaseClear rather than those of the
     * other version fields.
     */
    @SerializedName("appDetailsDatabaseClearVersion")
    private float appDetailsDatabaseClearVersion;

    @SerializedName("isFirebaseDatabaseAccess")
    private boolean isFirebaseDatabaseAccess;

    @SerializedName("isAppClearCache")
    private boolean isAppClearCache;

    @SerializedName("isAppClearSharedPref")
    private boolean isAppClearSharedPref;

    @SerializedName("isAppDetailsDatabaseClear")
    private boolean isAppDetailsDatabaseClear;

    @SerializedName("isAppDetailsDatabaseSave")
    private boolean isAppDetailsDatabaseSave;

    /**
     * Like the version fields, this id is a float, so a whole-number id such as 7 reads back as
     * 7.0f.
     */
    @SerializedName("appCacheId")
    private float appCacheId;

    @SerializedName("appSharedPrefId")
    private float appSharedPrefId;

    /**
     * Null until the JSON provides it or setStreamKey is called.
     */
    @SerializedName("streamKey")
    private String streamKey;

    public String getServerApiBaseUrl() {
        return this.serverApiBaseUrl;
    }

    public String getServerAuthKey1() {
        return this.serverAuthKey1;
    }

    public String getServerAuthKey2() {
        return this.serverAuthKey2;
    }

    public String getAppAuthKey1() {
        return this.appAuthKey1;
    }

    public String getAppAuthKey2() {
        return this.appAuthKey2;
    }

    public String getSslSha256Key() {
        return this.sslSha256Key;
    }

    /**
     * The boolean getters keep the "getIs" prefix, but some setters drop "Is"
     * (setAppSigningKeyUsed, setAppAuthKeysUsed, setServerLocalAuthKeyUsed), so find each pair by
     * its field rather than by name.
     */
    public boolean getIsAppSigningKeyUsed() {
        return this.isAppSigningKeyUsed;
    }

    public boolean getIsAppAuthKeysUsed() {
        return this.isAppAuthKeysUsed;
    }

    public boolean getIsServerTokenFetch() {
        return this.isServerTokenFetch;
    }

    public boolean getIsServerLocalAuthKeyUsed() {
        return this.isServerLocalAuthKeyUsed;
    }

    public int getMinimumVersionSupport() {
        return this.minimumVersionSupport;
    }

    public boolean getIsMessageDialogDismiss() {
        return this.isMessageDialogDismiss;
    }

    public String getCheckIpAddressApiUrl() {
        return this.checkIpAddressApiUrl;
    }

    public float getLeaguesDatabaseVersion() {
        return this.leaguesDatabaseVersion;
    }

    public float getSchedulesDatabaseVersion() {
        return this.schedulesDatabaseVersion;
    }

    public float getServersDatabaseVersion() {
        return this.serversDatabaseVersion;
    }

    /**
     * Returns the same field as the other getters even though it does not use this.
     */
    public float getAppDetailsDatabaseVersion() {
        return appDetailsDatabaseVersion;
    }

    public boolean getIsFirebaseDatabaseAccess() {
        return this.isFirebaseDatabaseAccess;
    }

    public boolean getIsAppClearCache() {
        return this.isAppClearCache;
    }

    public boolean getIsAppClearSharedPref() {
        return this.isAppClearSharedPref;
    }

    public boolean getIsAppDetailsDatabaseClear() {
        return this.isAppDetailsDatabaseClear;
    }

    /**
     * Returns the float JSON version, so the precision notes on the other version fields apply
     * here too.
     */
    public float getAppDetailsDatabaseClearVersion() {
        return this.appDetailsDatabaseClearVersion;
    }

    public boolean getIsAppDetailsDatabaseSave() {
        return this.isAppDetailsDatabaseSave;
    }

    public float getAppCacheId() {
        return this.appCacheId;
    }

    public float getAppSharedPrefId() {
        return this.appSharedPrefId;
    }

    public String getStreamKey() {
        return this.streamKey;
    }

    public void setServerApiBaseUrl(String serverApiBaseUrl) {
        this.serverApiBaseUrl = serverApiBaseUrl;
    }

    public void setServerAuthKey1(String serverAuthKey1) {
        this.serverAuthKey1 = serverAuthKey1;
    }

    public void setServerAuthKey2(String serverAuthKey2) {
        this.serverAuthKey2 = serverAuthKey2;
    }

    public void setAppAuthKey1(String appAuthKey1) {
        this.appAuthKey1 = appAuthKey1;
    }

    public void setAppAuthKey2(String appAuthKey2) {
        this.appAuthKey2 = appAuthKey2;
    }

    public void setSslSha256Key(String sslSha256Key) {
        this.sslSha256Key = sslSha256Key;
    }

    /**
     * Writes isAppSigningKeyUsed, the value getIsAppSigningKeyUsed returns.
     */
    public void setAppSigningKeyUsed(boolean appSigningKeyUsed) {
        this.isAppSigningKeyUsed = appSigningKeyUsed;
    }

    public void setAppAuthKeysUsed(boolean appAuthKeysUsed) {
        this.isAppAuthKeysUsed = appAuthKeysUsed;
    }

    public void setIsServerTokenFetch(boolean isServerTokenFetch) {
        this.isServerTokenFetch = isServerTokenFetch;
    }

    /**
     * Writes isServerLocalAuthKeyUsed even though the "Is" is missing from the name.
     */
    public void setServerLocalAuthKeyUsed(boolean serverLocalAuthKeyUsed) {
        this.isServerLocalAuthKeyUsed = serverLocalAuthKeyUsed;
    }

    public void setMinimumVersionSupport(int minimumVersionSupport) {
        this.minimumVersionSupport = minimumVersionSupport;
    }

    public void setIsMessageDialogDismiss(boolean isMessageDialogDismiss) {
        this.isMessageDialogDismiss = isMessageDialogDismiss;
    }

    public void setCheckIpAddressApiUrl(String checkIpAddressApiUrl) {
        this.checkIpAddressApiUrl = checkIpAddressApiUrl;
    }

    public void setLeaguesDatabaseVersion(float leaguesDatabaseVersion) {
        this.leaguesDatabaseVersion = leaguesDatabaseVersion;
    }

    public void setSchedulesDatabaseVersion(float schedulesDatabaseVersion) {
        this.schedulesDatabaseVersion = schedulesDatabaseVersion;
    }

    public void setServersDatabaseVersion(float serversDatabaseVersion) {
        this.serversDatabaseVersion = serversDatabaseVersion;
    }

    public void setAppDetailsDatabaseVersion(float appDetailsDatabaseVersion) {
        this.appDetailsDatabaseVersion = appDetailsDatabaseVersion;
    }

    /**
     * The parameter is a Boolean wrapper that is unboxed on assignment, so passing null throws
     * NullPointerException. The same holds for the other Boolean setters below.
     */
    public void setIsFirebaseDatabaseAccess(Boolean isFirebaseDatabaseAccess) {
        this.isFirebaseDatabaseAccess = isFirebaseDatabaseAccess;
    }

    public void setIsAppClearCache(Boolean isAppClearCache) {
        this.isAppClearCache = isAppClearCache;
    }

    public void setIsAppClearSharedPref(Boolean isAppClearSharedPref) {
        this.isAppClearSharedPref = isAppClearSharedPref;
    }

    public void setIsAppDetailsDatabaseClear(Boolean isAppDetailsDatabaseClear) {
        this.isAppDetailsDatabaseClear = isAppDetailsDatabaseClear;
    }

    /**
     * Takes a primitive float, unlike the neighbouring flag setters, so null cannot reach it.
     */
    public void setAppDetailsDatabaseClearVersion(float appDetailsDatabaseClearVersion) {
        this.appDetailsDatabaseClearVersion = appDetailsDatabaseClearVersion;
    }

    public void setIsAppDetailsDatabaseSave(Boolean isAppDetailsDatabaseSave) {
        this.isAppDetailsDatabaseSave = isAppDetailsDatabaseSave;
    }

    public void setAppCacheId(float appCacheId) {
        this.appCacheId = appCacheId;
    }

    /**
     * The shared-preferences id is a float like appCacheId; no range is enforced.
     */
    public void setAppSharedPrefId(float appSharedPrefId) {
        this.appSharedPrefId = appSharedPrefId;
    }

    /**
     * Replaces the stream key with no check; null is allowed and is then what getStreamKey
     * returns.
     */
    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }
}
