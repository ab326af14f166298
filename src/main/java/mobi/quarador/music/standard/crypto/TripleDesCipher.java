/*
 * Encrypts and decrypts UTF-8 strings with Triple DES in CBC mode with PKCS5 padding, using a key
 * and IV built from string literals. Ciphertext travels as text through Base64Codec. Each call
 * rebuilds the key, cipher and IV, so decrypt reverses encrypt only while both use identical
 * literals.
 */
package mobi.quarador.music.standard.crypto;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class TripleDesCipher {

    /**
     * URLEncoder turns '+', '/' and '=' into percent escapes and spaces into '+', so the Base64
     * text can travel in a query string.
     */
    public static String encryptForUrl(String originalString) throws Exception {
        return URLEncoder.encode(encrypt(originalString), "UTF-8");
    }

    public static String encrypt(String originalString) throws Exception {
        // DESedeKeySpec needs at least 24 bytes and uses the first 24. Fewer bytes throw
        // InvalidKeyException.
        DESedeKeySpec keySpec = new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes());
        SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);

        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // CBC requires an 8-byte IV, and decrypt must use exactly these bytes.
        IvParameterSpec param = new IvParameterSpec("UMEcIsum".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, param);
        byte[] plainTextBytes = originalString.getBytes("UTF-8");
        byte[] buf = cipher.doFinal(plainTextBytes);
        return Base64Codec.encode(buf);
    }

    public static String decrypt(String codedString) throws Exception {
        DESedeKeySpec keySpec = new DESedeKeySpec("REPLACE_WITH_24_BYTE_KEY".getBytes());
        SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);

        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        IvParameterSpec param = new IvParameterSpec("UMEcIsum".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, param);
        // A mismatched key or IV, or damaged text, makes doFinal throw a GeneralSecurityException
        // such as BadPaddingException, which propagates to the caller.
        byte[] plainTextBytes = cipher.doFinal(Base64Codec.decode(codedString));

        return new String(plainTextBytes, "UTF-8");
    }

}
