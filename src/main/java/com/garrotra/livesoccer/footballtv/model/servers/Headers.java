/*
 * Gson fills a name and value pair from the reply's JSON. Either one is null when its key is
 * absent.
 */
package com.garrotra.livesoccer.footballtv.model.servers;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/** One HTTP header a server's stream needs (VideoPlayerFragment sends the non-empty ones). */
@Keep
public class Headers {

    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
