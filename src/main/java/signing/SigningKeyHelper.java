/*
 * Reads the app's own signatures from PackageManager, on API 28+ through signingInfo and before
 * that through the older signatures field. It then hashes the first certificate with SHA-256 and
 * hex-encodes it. Any exception during the lookup or the hashing yields null, just as finding no
 * signatures does.
 */
package signing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

/** The app's signing certificate, as the SHA-256 digest of the certificate in lowercase hex. */
public final class SigningKeyHelper {

    private SigningKeyHelper() {
    }

    /** The digest of the first signing certificate, or null when there is none (or no context). */
    @SuppressWarnings("deprecation")
    public static String getSigningKey(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            Signature[] signatures = null;
            // On API 28 and later the signingInfo path is used in place of the deprecated
            // GET_SIGNATURES flag.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (info.signingInfo != null) {
                    // With several signers, the current APK signers are taken. With one signer,
                    // the certificate history is taken, which may hold more than one entry after
                    // key rotation, and only signatures[0] is hashed.
                    signatures = info.signingInfo.hasMultipleSigners()
                            ? info.signingInfo.getApkContentsSigners()
                            : info.signingInfo.getSigningCertificateHistory();
                }
            } else {
                signatures = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null || signatures.length == 0 || signatures[0] == null) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte is split into its high and low nibble, and each nibble becomes one
                // lowercase hex digit; & 0xf drops the sign bits, so byte 0xA3 (-93) gives "a3". A
                // 32-byte digest gives 64 characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
