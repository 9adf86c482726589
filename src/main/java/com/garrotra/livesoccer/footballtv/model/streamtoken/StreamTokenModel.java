/*
 * Gson-bound holder for the ip, salt and token strings of a JSON response; @Keep preserves the
 * fields for reflection, and any key absent from the JSON leaves its field null.
 */
package com.garrotra.livesoccer.footballtv.model.streamtoken;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class StreamTokenModel {

    @SerializedName("ip")
    private String ip;
    @SerializedName("salt")
    private String salt;
    @SerializedName("token")
    private String token;

    public String getIp() {
        return ip;
    }

    public String getSalt() {
        return salt;
    }

    public String getToken() {
        return token;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
