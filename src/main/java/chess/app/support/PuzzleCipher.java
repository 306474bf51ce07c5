/*
 * Call forKey first, then decrypt once per stored record. decrypt reads the key field and builds a
 * new Cipher on every call, so one instance can decrypt any number of records.
 */
package chess.app.support;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the puzzle positions stored in the database: Base64 text of a 16-byte IV followed by the
 * AES/CBC ciphertext, under a key whose UTF-8 bytes come from the native library.
 */
public class PuzzleCipher {

    public SecretKeySpec key;

    public static PuzzleCipher forKey(String key) {
        PuzzleCipher cipher = new PuzzleCipher();
        // AES needs a 16-, 24- or 32-byte key, so the string's UTF-8 length must be one of these,
        // e.g. 16 ASCII characters give AES-128; a bad length is reported by init, not here.
        cipher.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        return cipher;
    }

    public String decrypt(String text) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
        // The bytes after the IV are ciphertext, e.g. 48 decoded bytes leave 32, which is two
        // blocks; fewer than 16 bytes fail at the IV spec, a length that isn't a multiple of 16
        // fails in doFinal, and a wrong key usually shows up as BadPaddingException.
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
