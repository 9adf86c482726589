/*
 * Builds a Retrofit ApiService against a base URL that is read from preferences and decrypted
 * once, in the constructor. getInstance creates the shared client lazily, so a later change to the
 * stored URL reaches calls only through a new ApiClient.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import com.garrotra.livesoccer.footballtv.other.AppUtils;

import java.util.concurrent.Executor;

import crypto.CryptoUtils;
import okhttp3.HttpUrl;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The REST client: Retrofit with the Gson converter, at the base URL the settings gave
 * (AppSettingsValueListener stores it encrypted under "serverApiBaseUrl" with AppUtils.getIvKey()
 * and then replaces instance, so a new URL takes effect). Callbacks run on the main thread.
 */
public class ApiClient {
    /** Used while no valid base URL is stored; calls then fail and the screens show the error. */
    static final String NO_BASE_URL = "http://localhost/";

    public static ApiClient instance;

    public final ApiService service;

    public ApiClient() {
        // Retrofit finds no Android platform under Robolectric; on a device this is its default.
        Handler main = new Handler(Looper.getMainLooper());
        // main::post turns the Handler into an Executor, so each Retrofit callback runs as a
        // message on the main looper.
        Executor mainThread = main::post;
        service = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread)
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** The stored base URL, decrypted, with the trailing '/' Retrofit needs. */
    static HttpUrl baseUrl() {
        // prefs may still be null here; stored is then null and takes the same path as an absent
        // key.
        String stored = AppUtils.prefs == null ? null : AppUtils.prefs.getString("serverApiBaseUrl", null);
        String url = CryptoUtils.decrypt(stored, AppUtils.getIvKey());
        if (url != null && !url.endsWith("/")) {
            url = url + "/";
        }
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        // HttpUrl.parse returns null on malformed text, so a null or malformed url falls back to
        // NO_BASE_URL instead of making the constructor throw.
        return parsed != null ? parsed : HttpUrl.get(NO_BASE_URL);
    }
}
