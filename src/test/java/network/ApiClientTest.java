/*
 * Exercises ApiClient's Retrofit service against a MockWebServer. setUp stores the server URL
 * encrypted under the IV key, an encrypted IP address and a signed token in shared preferences,
 * then builds a fresh ApiClient so it reads them. Each test queues a JSON reply, enqueues a call
 * with the header and query maps the app sends, and waits for the callback on the main looper. It
 * then checks both the recorded request and the parsed model. Further cases cover error envelopes,
 * HTTP errors and a changed base URL picked up by a new client.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.garrotra.livesoccer.footballtv.model.apiresultcodemessage.APIResultCodeMessage;
import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;
import com.garrotra.livesoccer.footballtv.model.league.LeaguesModel;
import com.garrotra.livesoccer.footballtv.model.schedule.ModelSchedules;
import com.garrotra.livesoccer.footballtv.model.servers.ServersModel;
import com.garrotra.livesoccer.footballtv.model.streamtoken.StreamTokenModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import crypto.CryptoUtils;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    private MockWebServer server;

    /** What reached a callback, and on which thread. */
    static final class Result<T> implements Callback<T> {
        Response<T> response;
        Throwable failure;
        Thread thread;

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            this.response = response;
            this.thread = Thread.currentThread();
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            this.failure = t;
            this.thread = Thread.currentThread();
        }

        /**
         * Polls for up to 10 seconds, idling the main looper on each round, because Retrofit on
         * Android posts callbacks to the main thread and Robolectric runs queued main-looper work
         * only when it is idled. The short sleep gives the network thread time between rounds.
         */
        Result<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            while (thread == null) {
                if (System.currentTimeMillis() > end) {
                    fail("no callback");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            // delivered through the main looper, on the main thread
            assertSame(Looper.getMainLooper().getThread(), thread);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // A new server per test, so request counts and queued replies never carry over.
        server = new MockWebServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        AppUtils.prefsEditor = AppUtils.prefs.edit();
        // as AppSettingsValueListener and the IP check store them
        AppUtils.prefsEditor.putString("serverApiBaseUrl",
                CryptoUtils.encrypt(server.url("/api/").toString(), AppUtils.getIvKey())).commit();
        // Encrypted under the cache key, because that is the key getLiveUserIpAddress decrypts
        // with.
        AppUtils.prefsEditor.putString("liveUserIpAddress", CryptoUtils.encrypt("10.0.2.15", AppUtils.getCacheKey())).commit();
        // These three values are later expected, joined by colons and Base64-encoded, as the
        // Bearer token.
        AppUtils.storeSignedTokenWithParams("stream-key", "key-one", "key-two");
        // Replacing the singleton makes the client read the base URL just stored; an instance left
        // from another test would point at a server already shut down.
        ApiClient.instance = new ApiClient();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Cleared so the next test's getInstance cannot reuse a client bound to this server.
        ApiClient.instance = null;
        AppUtils.prefsEditor.clear().commit();
        AppUtils.prefs = null;
        AppUtils.prefsEditor = null;
    }

    /**
     * Builds the same four headers the app sends; the IP address and token come from the stored
     * preferences, so taken() also checks the AppUtils getters.
     */
    private static HashMap<String, String> headers() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("PackageId", "com.garrotra.livesoccer.footballtv");
        headers.put("IpAddress", AppUtils.getLiveUserIpAddress());
        headers.put("Authorization", AppUtils.getApiCallToken());
        headers.put("VersionCode", "112");
        return headers;
    }

    /**
     * Pairs consecutive arguments as key and value; an odd count would throw
     * ArrayIndexOutOfBoundsException when it reads the missing last value.
     */
    private static HashMap<String, String> query(String... pairs) {
        HashMap<String, String> query = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            query.put(pairs[i], pairs[i + 1]);
        }
        return query;
    }

    private void reply(String json) {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody(json));
    }

    /**
     * Waits up to 5 seconds for the next request in arrival order and checks every header. The
     * token after the 7-character 'Bearer ' prefix must decode from unwrapped Base64 to the three
     * values stored in setUp.
     */
    private RecordedRequest taken() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("GET", request.getMethod());
        assertEquals("com.garrotra.livesoccer.footballtv", request.getHeader("PackageId"));
        assertEquals("10.0.2.15", request.getHeader("IpAddress"));
        assertEquals("112", request.getHeader("VersionCode"));
        String auth = request.getHeader("Authorization");
        assertTrue(auth, auth.startsWith("Bearer "));
        assertEquals("stream-key:key-one:key-two",
                new String(Base64.decode(auth.substring(7), Base64.NO_WRAP), StandardCharsets.UTF_8));
        return request;
    }

    @Test
    public void leaguesCarryHeadersAndQueryAndMapTheEnvelope() throws Exception {
        reply("{\"code\":200,\"message\":\"OK\",\"data\":[{\"leagueId\":7,\"leagueName\":\"Premier League\"}]}");
        Result<APIResultCodeMessage<List<LeaguesModel>>> result = new Result<>();
        ApiClient.getInstance().service.getLeagues(headers(), query("sport_id", "1")).enqueue(result);
        result.await();

        RecordedRequest request = taken();
        // With a single query parameter the whole path can be compared, because there is no map
        // order to vary.
        assertEquals("/api/leagues?sport_id=1", request.getPath());
        APIResultCodeMessage<List<LeaguesModel>> body = result.response.body();
        assertEquals(200, body.getCode());
        assertEquals("OK", body.getMessage());
        assertEquals(1, body.getData().size());
        assertEquals("Premier League", body.getData().get(0).getLeagueName());
    }

    @Test
    public void schedulesMapToModelSchedules() throws Exception {
        reply("{\"schedules\":[{\"scheduleId\":100,\"scheduleName\":\"Arsenal vs Chelsea\",\"startTime\":\"2030-01-01 20:00:00\"}]}");
        Result<ModelSchedules> result = new Result<>();
        ApiClient.getInstance().service.getSchedules(headers(), query("sport_id", "1", "league_id", "7")).enqueue(result);
        result.await();

        RecordedRequest request = taken();
        // With two parameters the HashMap's iteration order is not fixed, so the path and each
        // parameter are checked separately.
        assertEquals("/api/schedules", request.getRequestUrl().encodedPath());
        assertEquals("1", request.getRequestUrl().queryParameter("sport_id"));
        assertEquals("7", request.getRequestUrl().queryParameter("league_id"));
        ModelSchedules body = result.response.body();
        assertEquals(1, body.getSchedules().size());
        assertEquals("Arsenal vs Chelsea", body.getSchedules().get(0).getScheduleName());
        assertEquals("2030-01-01 20:00:00", body.getSchedules().get(0).getStartTime());
    }

    @Test
    public void appDetailsServersAndStreamToken() throws Exception {
        // The app details arrive inside the same code, message and data envelope as leagues.
        reply("{\"code\":200,\"message\":\"OK\",\"data\":{\"appName\":\"Football TV\",\"sportsId\":1,\"isAdmobAdsShow\":true}}");
        Result<APIResultCodeMessage<AppDetailsModel>> details = new Result<>();
        ApiClient.getInstance().service.getAppDetails(headers(), query("package_id", "com.garrotra.livesoccer.footballtv")).enqueue(details);
        details.await();
        assertEquals("/api/appDetails?package_id=com.garrotra.livesoccer.footballtv", taken().getPath());
        assertEquals("Football TV", details.response.body().getData().getAppName());
        assertEquals(1, details.response.body().getData().getSportsId());
        assertTrue(details.response.body().getData().getIsAdmobAdsShow());

        // Each server carries its own list of name/value headers, the same shape the player reads
        // when it opens a stream.
        reply("{\"code\":200,\"message\":\"OK\",\"data\":[{\"serverId\":2,\"serverName\":\"Server 2\",\"serverType\":\"flussonic\","
                + "\"headers\":[{\"name\":\"Referer\",\"value\":\"http://x/\"}]}]}");
        Result<APIResultCodeMessage<List<ServersModel>>> servers = new Result<>();
        ApiClient.getInstance().service.getServers(headers(), query("schedule_id", "100")).enqueue(servers);
        servers.await();
        assertEquals("/api/servers?schedule_id=100", taken().getPath());
        ServersModel server2 = servers.response.body().getData().get(0);
        assertEquals("Server 2", server2.getServerName());
        assertEquals("Referer", server2.getHeaders().get(0).getName());
        assertEquals("http://x/", server2.getHeaders().get(0).getValue());

        // The stream token reply carries a salt and a token in its data.
        reply("{\"code\":200,\"message\":\"OK\",\"data\":{\"ip\":\"10.0.2.15\",\"salt\":\"a-123-z\",\"token\":\"t0k\"}}");
        Result<APIResultCodeMessage<StreamTokenModel>> token = new Result<>();
        ApiClient.getInstance().service.getStreamToken(headers(), query("server_id", "2")).enqueue(token);
        token.await();
        assertEquals("/api/streamToken?server_id=2", taken().getPath());
        assertEquals("t0k", token.response.body().getData().getToken());
        assertEquals("a-123-z", token.response.body().getData().getSalt());
    }

    @Test
    public void errorEnvelopeAndHttpErrorsReachTheCallback() throws Exception {
        // An error code inside an HTTP 200 reply still reaches onResponse with a parsed body; the
        // envelope's code, message and null data arrive unchanged.
        reply("{\"code\":404,\"message\":\"Leagues not available\",\"data\":null}");
        Result<APIResultCodeMessage<List<LeaguesModel>>> missing = new Result<>();
        ApiClient.getInstance().service.getLeagues(headers(), query("sport_id", "9")).enqueue(missing);
        missing.await();
        taken();
        assertEquals(404, missing.response.body().getCode());
        assertEquals("Leagues not available", missing.response.body().getMessage());
        assertNull(missing.response.body().getData());

        // An HTTP 401 still reaches onResponse rather than onFailure, with a null body because the
        // status is not successful.
        server.enqueue(new MockResponse().setResponseCode(401));
        Result<APIResultCodeMessage<List<LeaguesModel>>> denied = new Result<>();
        ApiClient.getInstance().service.getLeagues(headers(), query("sport_id", "1")).enqueue(denied);
        denied.await();
        taken();
        assertEquals(401, denied.response.code());
        assertNull(denied.response.body());
    }

    @Test
    public void aNewBaseUrlTakesEffectWithANewClient() throws Exception {
        MockWebServer other = new MockWebServer();
        other.start();
        try {
            AppUtils.prefsEditor.putString("serverApiBaseUrl",
                    CryptoUtils.encrypt(other.url("/v2").toString(), AppUtils.getIvKey())).commit();
            // A new client is needed because an existing one keeps the base URL it was built with.
            ApiClient.instance = new ApiClient();
            other.enqueue(new MockResponse().setBody("{\"schedules\":[]}"));
            Result<ModelSchedules> result = new Result<>();
            ApiClient.getInstance().service.getSchedules(headers(), query("sport_id", "1", "league_id", "2")).enqueue(result);
            result.await();
            // the stored URL had no trailing '/'; the client adds it
            assertEquals("/v2/schedules", other.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
            // The setUp server received nothing, so the old base URL was not used at all.
            assertEquals(0, server.getRequestCount());
        } finally {
            other.shutdown();
        }
    }
}
