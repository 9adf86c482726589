/*
 * Network task with two jobs: it tells whether the device has a connected active network, and it
 * reads an HTTP response body fully into memory. It reports that caching is not allowed.
 */
package app.runtime;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class NetworkHelper extends AbstractNetTask {

    /**
     * Requires initialization first. A missing ConnectivityManager, a thrown SecurityException, or
     * no connected active network all give false.
     */
    public final boolean isNetworkConnected() {
        requireInitialized();
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            try {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            } catch (SecurityException ignored) {
                // treated as no active network
            }
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    protected NetworkHelper() {
        super(null);
    }

    @Override
    public final boolean allowsCaching() {
        return false;
    }

    /**
     * Reads the body in 1024-byte chunks into a growing buffer. getInputStream throws IOException
     * for HTTP error responses, and any failure is rethrown after the stream is closed if it had
     * been opened.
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
                // read returns -1 at end of stream; a return of 0 also ends the loop.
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
        // The success path closes the stream here, since the catch closes it only on failure.
        inputStream.close();
        return byteArray;
    }
}
