package unnamed;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of login payloads with the server's public key, Base64 out.
 */
public class RsaUtils {
    /**
     * The server's public key (Base64 of X.509 DER). The source tree does not contain it, so it is
     * unset and encrypt fails (each caller then does what its catch block says), unless the server
     * the app is pointed at hands its own key over through the system property KEY_PROPERTY.
     */
    private static final String PUBLIC_KEY = null;

    /**
     * Set (with ServerOverride's server) by a stand-in server that decrypts what the app sends.
     */
    public static final String KEY_PROPERTY = "vallenix.server.rsaKey";

    public static String encrypt(String text) throws Exception {
        String publicKey = PUBLIC_KEY != null ? PUBLIC_KEY : System.getProperty(KEY_PROPERTY);
        if (publicKey == null) {
            throw new GeneralSecurityException("no RSA public key configured");
        }
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
