/*
 * Checks CryptoUtils.encrypt and decrypt with the keys AppUtils supplies, using real
 * SharedPreferences from the Robolectric application so that values stored encrypted can be read
 * back through AppUtils getters. Covers round trips of ordinary, empty and non-ASCII text, the
 * stored IP address, and inputs that must decrypt to null: values not produced by encrypt, the
 * wrong format, empty, null, or the wrong key.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.garrotra.livesoccer.footballtv.other.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.intview.CoroutineUtilsKt;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilsTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // AppUtils holds prefs and its editor in static fields, so each test installs them, and
        // tearDown clears the stored values and nulls both to keep tests independent.
        AppUtils.prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        AppUtils.prefsEditor = AppUtils.prefs.edit();
    }

    @After
    public void tearDown() {
        AppUtils.prefsEditor.clear().commit();
        AppUtils.prefs = null;
        AppUtils.prefsEditor = null;
    }

    @Test
    public void valueRoundTripsWithItsKey() {
        String url = "http://127.0.0.1:8089/api/";
        // The stored form must differ from the plain URL, and only the same key turns it back.
        String stored = CryptoUtils.encrypt(url, AppUtils.getIvKey());
        assertNotEquals(url, stored);
        assertEquals(url, CryptoUtils.decrypt(stored, AppUtils.getIvKey()));
        assertEquals("", CryptoUtils.decrypt(CryptoUtils.encrypt("", "k"), "k"));
        // Accented and symbol characters survive the round trip, so text is not limited to ASCII.
        assertEquals("ünïcødé ✓", CryptoUtils.decrypt(CryptoUtils.encrypt("ünïcødé ✓", "k"), "k"));
    }

    @Test
    public void ipAddressStoredEncryptedReadsBack() {
        // as the IP check callbacks store it
        AppUtils.prefsEditor.putString("liveUserIpAddress", CryptoUtils.encrypt("10.0.2.15", AppUtils.getCacheKey())).commit();
        assertNotEquals("10.0.2.15", AppUtils.prefs.getString("liveUserIpAddress", null));
        // getLiveUserIpAddress must decrypt the stored value with the cache key.
        assertEquals("10.0.2.15", AppUtils.getLiveUserIpAddress());
    }

    @Test
    public void foreignValuesDecryptToNull() {
        // the hidden table entries were not made by encrypt
        assertNull(CryptoUtils.decrypt(CoroutineUtilsKt.getStringForCode(2225), AppUtils.getCacheKey()));
        assertNull(CryptoUtils.decrypt(CoroutineUtilsKt.getStringForCode(3487), AppUtils.getSecretKeyA()));
        assertNull(CryptoUtils.decrypt("not base64 at all!", "k"));
        assertNull(CryptoUtils.decrypt("", "k"));
        assertNull(CryptoUtils.decrypt(null, "k"));
        // right format, wrong key
        assertNull(CryptoUtils.decrypt(CryptoUtils.encrypt("secret", "one key"), "another key"));
        // a value stored in plain text reads as no address
        AppUtils.prefsEditor.putString("liveUserIpAddress", "10.0.2.15").commit();
        // A plain-text value fails to decrypt, and the getter returns an empty string for it
        // rather than null.
        assertEquals("", AppUtils.getLiveUserIpAddress());
    }

    @Test
    public void nullValueEncryptsToNull() {
        // Null input gives null output instead of an exception.
        assertNull(CryptoUtils.encrypt(null, "k"));
    }
}
