/*
 * Describes one league as parsed by Gson from JSON, together with extra per-instance state that
 * callers set in code. The annotated fields carry the league's name and ids, its icon and
 * background image URLs, its schedule count and optional sponsor ad data. The fields position,
 * isNativeAd and isAdLoaded have no @SerializedName and are normally filled through their setters.
 */
package com.garrotra.livesoccer.footballtv.model.league;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LeaguesModel {

    @SerializedName("leagueName")
    private String leagueName;

    @SerializedName("leagueId")
    private int leagueId;

    @SerializedName("sportsId")
    private int sportsId;

    @SerializedName("leagueIcon")
    private String leagueIcon;

    @SerializedName("leagueBgImage")
    private String leagueBgImage;

    /**
     * Absent means 0, so a league with no schedules cannot be told apart from one whose count was
     * not sent.
     */
    @SerializedName("totalSchedules")
    private int totalSchedules;

    @SerializedName("isSponsorAd")
    private boolean isSponsorAd;

    @SerializedName("sponsorAdUrl")
    private String sponsorAdUrl;

    @SerializedName("sponsorAdImageUrl")
    private String sponsorAdImageUrl;

    @SerializedName("sponsorAdClickUrl")
    private String sponsorAdClickUrl;

    private int position;

    /**
     * Both flags start false and change only through setNativeAd and setAdLoaded, unless the JSON
     * happens to carry keys with these field names.
     */
    private boolean isNativeAd;
    private boolean isAdLoaded;

    public String getLeagueName() {
        return leagueName;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public int getSportsId() {
        return sportsId;
    }

    public String getLeagueIcon() {
        return leagueIcon;
    }

    public String getLeagueBgImage() {
        return leagueBgImage;
    }

    public int getTotalSchedules() {
        return totalSchedules;
    }

    /**
     * Uses the getIs naming, while the code-set flags below use plain isX getters.
     */
    public boolean getIsSponsorAd() {
        return isSponsorAd;
    }

    public String getSponsorAdUrl() {
        return sponsorAdUrl;
    }

    public String getSponsorAdImageUrl() {
        return sponsorAdImageUrl;
    }

    public String getSponsorAdClickUrl() {
        return sponsorAdClickUrl;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public void setSportsId(int sportsId) {
        this.sportsId = sportsId;
    }

    public void setLeagueIcon(String leagueIcon) {
        this.leagueIcon = leagueIcon;
    }

    public void setLeagueBgImage(String leagueBgImage) {
        this.leagueBgImage = leagueBgImage;
    }

    public void setTotalSchedules(int totalSchedules) {
        this.totalSchedules = totalSchedules;
    }

    public void setIsSponsorAd(boolean isSponsorAd) {
        this.isSponsorAd = isSponsorAd;
    }

    public void setSponsorAdUrl(String sponsorAdUrl) {
        this.sponsorAdUrl = sponsorAdUrl;
    }

    public void setSponsorAdImageUrl(String sponsorAdImageUrl) {
        this.sponsorAdImageUrl = sponsorAdImageUrl;
    }

    public void setSponsorAdClickUrl(String sponsorAdClickUrl) {
        this.sponsorAdClickUrl = sponsorAdClickUrl;
    }

    /**
     * No bounds check is made, so any int, including a negative one, is stored.
     */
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
     * Writes isAdLoaded, the value isAdLoaded() returns; nothing here resets it.
     */
    public void setAdLoaded(boolean adLoaded) {
        isAdLoaded = adLoaded;
    }
}
