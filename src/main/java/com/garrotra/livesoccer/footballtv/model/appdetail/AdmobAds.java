/*
 * Gson data holder for one ad entry under an app's details. Each field is bound to its JSON key by
 * SerializedName, and @Keep keeps the class from being stripped or renamed by code shrinking,
 * which reflection-based mapping depends on.
 */
package com.garrotra.livesoccer.footballtv.model.appdetail;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AdmobAds {

    @SerializedName("adName")
    private String adName;
    @SerializedName("adUId")
    private String adUId;
    @SerializedName("appDetailId")
    private int appDetailId;
    @SerializedName("id")
    private int id;
    /**
     * The JSON key comes from the annotation, not the getIsAdShow name; a missing key leaves
     * false.
     */
    @SerializedName("isAdShow")
    private boolean isAdShow;

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdUId() {
        return adUId;
    }

    public void setAdUId(String adUId) {
        this.adUId = adUId;
    }

    public int getAppDetailId() {
        return appDetailId;
    }

    public void setAppDetailId(int appDetailId) {
        this.appDetailId = appDetailId;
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
