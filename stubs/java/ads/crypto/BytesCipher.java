/*
 * Stand-in for the ad mediation SDK's cipher: AES with a key of its own, used for the reward
 * reports the ad server verifies and for the H5 bridge's encrypt/decrypt. Also names the reward
 * verification path and the web view's user-agent suffix.
 */
package ads.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class BytesCipher {
    private static final SecretKeySpec KEY = new SecretKeySpec("stand-in-cipher!".getBytes(StandardCharsets.US_ASCII), "AES");

    private BytesCipher() {
    }

    public static byte[] encrypt(String text) {
        return run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decrypt(byte[] data) {
        return new String(run(Cipher.DECRYPT_MODE, data), StandardCharsets.UTF_8);
    }

    public static String endpointPath() {
        return "reward/verify";
    }

    public static String getUserAgentSuffix() {
        return " AdSdk/2.5.5";
    }

    private static byte[] run(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
