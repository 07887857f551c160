/*
 * Encrypts strings with Triple DES in CBC mode with PKCS7 padding and returns Base64 text. The
 * constructor derives the key from a Base64-encoded password and sets a constant IV, and each
 * encrypt call reuses both.
 */
package jaltero.lms.eep.utils.helpers;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCipher {

    private IvParameterSpec iv;
    private SecretKey secretKey;

    public TripleDesCipher(String password){
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            // The password must be Base64 text; its decoded bytes are hashed with MD5 into a
            // 16-byte digest, which copyOf pads to 24 bytes.
            byte[] b = Base64.decode(password.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            byte[] tkey = Arrays.copyOf(md.digest(b), 24);
            // Extend the 16-byte digest to a 24-byte key by repeating its first 8 bytes
            for(int i = 16, j = 0; i < 24; i++, j++)
                tkey[i] = tkey[j];
            // The finished key is the digest's first half, second half, then first half again.
            DESedeKeySpec dKey = new DESedeKeySpec(tkey);
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            secretKey = skf.generateSecret(dKey);
            byte[] ivs = {0x15, 0x3, 0x3d, 0xc, 0x63, 0x42, 0x47, 0xc};
            iv = new IvParameterSpec(ivs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String encrypt(String plainText) {
        String cryptedText ;
        try {
            // A new Cipher is created per call, so calls share no cipher state.
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            // Null plain text returns null.
            if(plainText == null) {
                return null;
            }else{
                byte[] plainTextBytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
                // Base64.DEFAULT inserts a line break every 76 characters and a trailing newline,
                // and both end up in the returned string.
                plainTextBytes = Base64.encode(plainTextBytes, Base64.DEFAULT);
                cryptedText = new String(plainTextBytes);
            }
            return cryptedText;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
