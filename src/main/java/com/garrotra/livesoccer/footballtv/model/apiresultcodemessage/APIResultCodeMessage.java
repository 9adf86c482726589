/*
 * Gson fills the three envelope fields from the JSON keys code, message and data, and T is the
 * payload type, so each call sets what data decodes into. A missing code key leaves code at 0,
 * which is not success.
 */
package com.garrotra.livesoccer.footballtv.model.apiresultcodemessage;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The REST backend's envelope: its own result code (200 is success), a message to show otherwise,
 * and the payload.
 */
@Keep
public class APIResultCodeMessage<T> {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
