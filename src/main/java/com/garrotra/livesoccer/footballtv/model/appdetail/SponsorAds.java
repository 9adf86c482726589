/*
 * Gson data holder for one sponsor ad under an app's details, holding its name, an image URL, a
 * click target, its own id, the id of the owning app detail, and a show flag. The fields map to
 * JSON keys through SerializedName, and @Keep protects those reflective names from shrinking.
 */
package com.garrotra.livesoccer.footballtv.model.appdetail;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SponsorAds {

    @SerializedName("adName")
    private String adName;
    /**
     * Stored exactly as received; nothing here checks that it is a well-formed URL.
     */
    @SerializedName("adUrlImage")
    private String adUrlImage;
    /**
     * Holds the id of the owning app-details record; it is not cross-checked against
     * AppDetailsModel.getId.
     */
    @SerializedName("appDetailId")
    private int appDetailId;
    /**
     * A plain string passed through unchanged; how it is opened is decided by whatever reads it.
     */
    @SerializedName("clickAdToGo")
    private String clickAdToGo;
    @SerializedName("id")
    private int id;
    /**
     * Defaults to false when the key is missing from the JSON.
     */
    @SerializedName("isAdShow")
    private boolean isAdShow;

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdUrlImage() {
        return adUrlImage;
    }

    public void setAdUrlImage(String adUrlImage) {
        this.adUrlImage = adUrlImage;
    }

    public int getAppDetailId() {
        return appDetailId;
    }

    public void setAppDetailId(int appDetailId) {
        this.appDetailId = appDetailId;
    }

    public String getClickAdToGo() {
        return clickAdToGo;
    }

    public void setClickAdToGo(String clickAdToGo) {
        this.clickAdToGo = clickAdToGo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getIsAdShow() {
        return isAdShow;
    }

    public void setIsAdShow(boolean isAdShow) {
        this.isAdShow = isAdShow;
    }

}
