/*
 * Describes one scheduled match as parsed by Gson from JSON, plus state that callers attach in
 * code. The annotated fields carry the schedule name and id, the two team names, images and
 * scores, the start time, the linked-server count and optional sponsor ad data. The fields
 * isUpcoming, position, isNativeAd, isAdLoaded and remainingTime have no @SerializedName and are
 * set through setters. The class holds no logic of its own; every derived value, such as
 * remainingTime, is computed elsewhere and stored here as given.
 */
package com.garrotra.livesoccer.footballtv.model.schedule;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ScheduleModel {

    @SerializedName("scheduleName")
    private String scheduleName;

    @SerializedName("scheduleId")
    private int scheduleId;

    /**
     * This has the same JSON key as the league model's field but is stored separately on each
     * schedule, so the two are not kept in sync.
     */
    @SerializedName("leagueBgImage")
    private String leagueBgImage;

    @SerializedName("homeTeamName")
    private String homeTeamName;

    @SerializedName("awayTeamName")
    private String awayTeamName;

    @SerializedName("totalLinkedServers")
    private int totalLinkedServers;

    @SerializedName("homeTeamImage")
    private String homeTeamImage;

    @SerializedName("awayTeamImage")
    private String awayTeamImage;

    /**
     * Scores are primitive ints, so a missing score reads as 0, and a 0-0 match looks the same as
     * one with no score sent.
     */
    @SerializedName("homeTeamScore")
    private int homeTeamScore;

    @SerializedName("awayTeamScore")
    private int awayTeamScore;

    /**
     * This is kept as the raw JSON string; no parsing or time-zone handling happens here.
     */
    @SerializedName("startTime")
    private String startTime;

    @SerializedName("isSponsorAd")
    private boolean isSponsorAd;

    @SerializedName("sponsorAdImageUrl")
    private String sponsorAdImageUrl;

    @SerializedName("sponsorAdClickUrl")
    private String sponsorAdClickUrl;

    /**
     * The explicit false matches the default. Gson still overwrites it if the JSON has an
     * "isUpcoming" key, because the field is not transient.
     */
    private boolean isUpcoming = false;

    private int position;

    private boolean isNativeAd;
    private boolean isAdLoaded;

    /**
     * Null until setRemainingTime is called; it is a display string, not a number.
     */
    private String remainingTime;

    public String getScheduleName() {
        return scheduleName;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public String getLeagueBgImage() {
        return leagueBgImage;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public int getTotalLinkedServers() {
        return totalLinkedServers;
    }

    public String getHomeTeamImage() {
        return homeTeamImage;
    }

    public String getAwayTeamImage() {
        return awayTeamImage;
    }

    public int getHomeTeamScore() {
        return homeTeamScore;
    }

    public int getAwayTeamScore() {
        return awayTeamScore;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean getIsSponsorAd() {
        return isSponsorAd;
    }

    public String getSponsorAdImageUrl() {
        return sponsorAdImageUrl;
    }

    public String getSponsorAdClickUrl() {
        return sponsorAdClickUrl;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setLeagueBgImage(String leagueBgImage) {
        this.leagueBgImage = leagueBgImage;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public void setTotalLinkedServers(int totalLinkedServers) {
        this.totalLinkedServers = totalLinkedServers;
    }

    public void setHomeTeamImage(String homeTeamImage) {
        this.homeTeamImage = homeTeamImage;
    }

    public void setAwayTeamImage(String awayTeamImage) {
        this.awayTeamImage = awayTeamImage;
    }

    public void setHomeTeamScore(int homeTeamScore) {
        this.homeTeamScore = homeTeamScore;
    }

    public void setAwayTeamScore(int awayTeamScore) {
        this.awayTeamScore = awayTeamScore;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setIsSponsorAd(boolean isSponsorAd) {
        this.isSponsorAd = isSponsorAd;
    }

    public void setSponsorAdImageUrl(String sponsorAdImageUrl) {
        this.sponsorAdImageUrl = sponsorAdImageUrl;
    }

    /**
     * Despite its name, this writes sponsorAdClickUrl, the value getSponsorAdClickUrl returns, not
     * the image URL.
     */
    public void setSponsorAdClicImagekUrl(String sponsorAdClickUrl) {
        this.sponsorAdClickUrl = sponsorAdClickUrl;
    }

    public boolean isUpcoming() {
        return isUpcoming;
    }

    /**
     * Writes the field read by isUpcoming(); this is the only method here that changes it.
     */
    public void setUpcoming(boolean upcoming) {
        isUpcoming = upcoming;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isNativeAd() {
        return isNativeAd;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void setNativeAd(boolean nativeAd) {
        isNativeAd = nativeAd;
    }

    /**
     * Writes isAdLoaded, the value isAdLoaded() returns; it is independent of isNativeAd.
     */
    public void setAdLoaded(boolean adLoaded) {
        isAdLoaded = adLoaded;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    /**
     * Stores the string as given, with no format check; null clears it.
     */
    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }
}
