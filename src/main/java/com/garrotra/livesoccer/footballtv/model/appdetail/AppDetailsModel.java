/*
 * Gson model of an app's configuration: ad switches and intervals, suspension state and message,
 * package identifiers, and nested AdmobAds and SponsorAds lists. Gson fills it by reflection
 * through the SerializedName keys, and the accessors only read or replace fields with no checks or
 * derived values.
 */
package com.garrotra.livesoccer.footballtv.model.appdetail;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Must stay unrenamed under shrinking because Gson matches JSON keys to these fields reflectively.
 */
@Keep
public class AppDetailsModel {

    @SerializedName("admobAppId")
    private String admobAppId;
    /**
     * Numeric fields are left at 0 when their key is absent from the JSON.
     */
    @SerializedName("adsIntervalCount")
    private int adsIntervalCount;
    @SerializedName("adsIntervalTime")
    private int adsIntervalTime;
    @SerializedName("appLogo")
    private String appLogo;
    @SerializedName("appName")
    private String appName;
    @SerializedName("id")
    private int id;
    /**
     * Boolean flags default to false when the key is missing, so an absent flag reads the same as
     * an explicit false.
     */
    @SerializedName("isAdmobAdsShow")
    private boolean isAdmobAdsShow;
    @SerializedName("isAdsInterval")
    private boolean isAdsInterval;
    @SerializedName("isBannerPlayer")
    private boolean isBannerPlayer;
    @SerializedName("isMessageDialogDismiss")
    private boolean isMessageDialogDismiss;
    @SerializedName("isScreenAdsLimit")
    private boolean isScreenAdsLimit;
    @SerializedName("isSponsorAdsShow")
    private boolean isSponsorAdsShow;
    @SerializedName("isStartAppAdsShow")
    private boolean isStartAppAdsShow;
    /**
     * Read through getIsSuspendApp; the getter prefix does not affect the JSON key, which comes
     * only from the annotation.
     */
    @SerializedName("isSuspendApp")
    private boolean isSuspendApp;
    @SerializedName("newAppPackage")
    private String newAppPackage;
    @SerializedName("ourAppPackage")
    private String ourAppPackage;
    @SerializedName("packageId")
    private String packageId;
    @SerializedName("sportsId")
    private int sportsId;
    @SerializedName("startAppId")
    private String startAppId;
    /**
     * May be null when the key is absent; nothing here checks it against isSuspendApp.
     */
    @SerializedName("suspendAppMessage")
    private String suspendAppMessage;
    /**
     * Stays null if the key is missing or explicitly null, so callers must null-check before
     * iterating either list.
     */
    @SerializedName("admobAds")
    private List<AdmobAds> admobAds = null;
    @SerializedName("sponsorAds")
    private List<SponsorAds> sponsorAds = null;

    /**
     * Returns the stored list itself, so changes made by the caller show up in this model.
     */
    public List<AdmobAds> getAdmobAds() {
        return admobAds;
    }

    /**
     * Stores the given reference as is, with no copy and no null check.
     */
    public void setAdmobAds(List<AdmobAds> admobAds) {
        this.admobAds = admobAds;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public void setAdmobAppId(String admobAppId) {
        this.admobAppId = admobAppId;
    }

    public int getAdsIntervalCount() {
        return adsIntervalCount;
    }

    public void setAdsIntervalCount(int adsIntervalCount) {
        this.adsIntervalCount = adsIntervalCount;
    }

    public int getAdsIntervalTime() {
        return adsIntervalTime;
    }

    public void setAdsIntervalTime(int adsIntervalTime) {
        this.adsIntervalTime = adsIntervalTime;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Boolean accessors use a getIs prefix rather than the bean-style is prefix; code that relies
     * on bean naming will not match them.
     */
    public boolean getIsAdmobAdsShow() {
        return isAdmobAdsShow;
    }

    public void setIsAdmobAdsShow(boolean isAdmobAdsShow) {
        this.isAdmobAdsShow = isAdmobAdsShow;
    }

    public boolean getIsAdsInterval() {
        return isAdsInterval;
    }

    public void setIsAdsInterval(boolean isAdsInterval) {
        this.isAdsInterval = isAdsInterval;
    }

    public boolean getIsBannerPlayer() {
        return isBannerPlayer;
    }

    public void setIsBannerPlayer(boolean isBannerPlayer) {
        this.isBannerPlayer = isBannerPlayer;
    }

    public boolean getIsMessageDialogDismiss() {
        return isMessageDialogDismiss;
    }

    public void setIsMessageDialogDismiss(boolean isMessageDialogDismiss) {
        this.isMessageDialogDismiss = isMessageDialogDismiss;
    }

    public boolean getIsScreenAdsLimit() {
        return isScreenAdsLimit;
    }

    public void setIsScreenAdsLimit(boolean isScreenAdsLimit) {
        this.isScreenAdsLimit = isScreenAdsLimit;
    }

    public boolean getIsSponsorAdsShow() {
        return isSponsorAdsShow;
    }

    public void setIsSponsorAdsShow(boolean isSponsorAdsShow) {
        this.isSponsorAdsShow = isSponsorAdsShow;
    }

    public boolean getIsStartAppAdsShow() {
        return isStartAppAdsShow;
    }

    public void setIsStartAppAdsShow(boolean isStartAppAdsShow) {
        this.isStartAppAdsShow = isStartAppAdsShow;
    }

    public boolean getIsSuspendApp() {
        return isSuspendApp;
    }

    public void setIsSuspendApp(boolean isSuspendApp) {
        this.isSuspendApp = isSuspendApp;
    }

    public String getNewAppPackage() {
        return newAppPackage;
    }

    public void setNewAppPackage(String newAppPackage) {
        this.newAppPackage = newAppPackage;
    }

    public String getOurAppPackage() {
        return ourAppPackage;
    }

    public void setOurAppPackage(String ourAppPackage) {
        this.ourAppPackage = ourAppPackage;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * Same sharing as getAdmobAds: the live list or null is returned.
     */
    public List<SponsorAds> getSponsorAds() {
        return sponsorAds;
    }

    public void setSponsorAds(List<SponsorAds> sponsorAds) {
        this.sponsorAds = sponsorAds;
    }

    public int getSportsId() {
        return sportsId;
    }

    public void setSportsId(int sportsId) {
        this.sportsId = sportsId;
    }

    public String getStartAppId() {
        return startAppId;
    }

    public void setStartAppId(String startAppId) {
        this.startAppId = startAppId;
    }

    public String getSuspendAppMessage() {
        return suspendAppMessage;
    }

    public void setSuspendAppMessage(String suspendAppMessage) {
        this.suspendAppMessage = suspendAppMessage;
    }

}
