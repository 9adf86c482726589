/*
 * Gson's protected TypeToken constructor reads the type argument from this subclass's declared
 * superclass, so the empty package-private constructor is all this class needs.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import com.google.gson.reflect.TypeToken;
import com.garrotra.livesoccer.footballtv.model.servers.Headers;

import java.util.List;

/**
 * Captures List<Headers> as a runtime type so Gson can deserialize a JSON array of Headers.
 */
class HeadersListToken extends TypeToken<List<Headers>> {
    HeadersListToken() {
    }
}
