package com.garrotra.livesoccer.footballtv.model.streamtoken;

import androidx.annotation.Keep;

import i3.b;

/**
 * Kept from shrinking; ip, salt and token are all null until set, so check before use.
 */
@Keep
public class StreamTokenModel {

    @b("ip")
    private String ip;
    @b("salt")
    private String salt;
    @b("token")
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
