/*
 * Fetcher with a static helper that reads an HttpURLConnection's body fully into a byte array; it
 * reports that caching is not allowed.
 */
package app.runtime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class StreamReader extends AbstractFetcher {

    /**
     * Appends up to 1024 bytes per read until read returns 0 or less. The stream is closed on both
     * the success and failure paths, and any failure is rethrown unchanged, including an
     * IOException from getInputStream on HTTP error responses.
     */
    public static byte[] readFully(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        byte[] byteArray;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            if (inputStream != null) {
                inputStream.close();
            }
            throw th;
        }
        inputStream.close();
        return byteArray;
    }

    protected StreamReader() {
        super(null);
    }

    @Override
    public final boolean allowsCaching() {
        return false;
    }
}
