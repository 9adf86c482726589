/*
 * Gson-bound record for one entry of a server list, filled by reflection from the JSON keys named
 * in each @SerializedName. @Keep stops code shrinking from renaming or removing the class, which
 * would break that binding. Every field has a public getter and setter, so an object read from
 * JSON can then be adjusted in place.
 */
package com.garrotra.livesoccer.footballtv.model.servers;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ServersModel {

    /**
     * Starts as null and stays null when the JSON has no headers key, so readers must check before
     * iterating.
     */
    @SerializedName("headers")
    private List<Headers> headers = null;
    /**
     * Boolean and int keys missing from the JSON leave Java defaults: false for these flags and 0
     * for serverId.
     */
    @SerializedName("isHeader")
    private boolean isHeader;
    @SerializedName("isPremium")
    private boolean isPremium;
    @SerializedName("isSponsorAd")
    private boolean isSponsorAd;
    @SerializedName("isTokenAdded")
    private boolean isTokenAdded;
    @SerializedName("leagueBgImage")
    private String leagueBgImage;
    @SerializedName("serverId")
    private int serverId;
    @SerializedName("serverName")
    private String serverName;
    @SerializedName("serverType")
    private String serverType;
    @SerializedName("serverUrl")
    private String serverUrl;
    @SerializedName("sponsorAdClickUrl")
    private String sponsorAdClickUrl;
    @SerializedName("sponsorAdImageUrl")
    private String sponsorAdImageUrl;
    /**
     * These last three fields carry no annotation; Gson would still match them by their own field
     * names, and other code sets them through the setters below.
     */
    private int position;
    private boolean isNativeAd;
    private boolean isAdLoaded;

    public List<Headers> getHeaders() {
        return headers;
    }

    public boolean getIsHeader() {
        return isHeader;
    }

    public boolean getIsPremium() {
        return isPremium;
    }

    public boolean getIsSponsorAd() {
        return isSponsorAd;
    }

    public boolean getIsTokenAdded() {
        return isTokenAdded;
    }

    public String getLeagueBgImage() {
        return leagueBgImage;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerType() {
        return serverType;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getSponsorAdClickUrl() {
        return sponsorAdClickUrl;
    }

    public String getSponsorAdImageUrl() {
        return sponsorAdImageUrl;
    }

    public int getPosition() {
        return position;
    }

    /**
     * These two getters use the isX form rather than the getIsX form above, so callers must use
     * the exact names shown.
     */
    public boolean isNativeAd() {
        return isNativeAd;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void setAdLoaded(boolean adLoaded) {
        isAdLoaded = adLoaded;
    }

    public void setHeaders(List<Headers> headers) {
        this.headers = headers;
    }

    public void setIsHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

    public void setIsPremium(boolean isPremium) {
        this.isPremium = isPremium;
    }

    public void setIsSponsorAd(boolean isSponsorAd) {
        this.isSponsorAd = isSponsorAd;
    }

    public void setIsTokenAdded(boolean isTokenAdded) {
        this.isTokenAdded = isTokenAdded;
    }

    public void setLeagueBgImage(String leagueBgImage) {
        this.leagueBgImage = leagueBgImage;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setNativeAd(boolean nativeAd) {
        isNativeAd = nativeAd;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setSponsorAdClickUrl(String sponsorAdClickUrl) {
        this.sponsorAdClickUrl = sponsorAdClickUrl;
    }

    public void setSponsorAdImageUrl(String sponsorAdImageUrl) {
        this.sponsorAdImageUrl = sponsorAdImageUrl;
    }

}
