/*
 * Computes one 11-character hash per signing certificate of this app: SHA-256 over the package
 * name and the certificate text, cut short and Base64-encoded. Any failure is logged, and the list
 * is returned with whatever hashes were built before it, possibly none.
 */
package delta.deltaihr.Utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The 11-character app hash that an SMS must end with for the SMS Retriever API to hand it to this app.
 */
public class AppSignatureHelper extends ContextWrapper {

    public AppSignatureHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getAppSignatures() {
        ArrayList<String> hashes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    // The hashed input is the package name, one space, then the certificate's
                    // character form, so any change to this string gives a different hash.
                    String appInfo = packageName + " " + signature.toCharsString();
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    // Keeping 9 of the 32 digest bytes gives 72 bits, which Base64 writes as
                    // exactly 12 characters with no padding; the substring then keeps the first
                    // 11.
                    byte[] hash = Arrays.copyOfRange(digest.digest(appInfo.getBytes(StandardCharsets.UTF_8)), 0, 9);
                    hashes.add(Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11));
                }
            }
        } catch (Exception e) {
            Log.e("AppSignatureHelper", "no app hash", e);
        }
        return hashes;
    }
}
