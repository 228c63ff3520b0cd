package fenlalix;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Raw AES on single 16-byte blocks (no chaining, no padding), as MapHelper's AES mode drives it
 * block by block. The code names no key, so each instance makes its own random 128-bit key:
 * what one instance encrypts, the same instance decrypts.
 */
public class AesCipher {

    private final SecretKeySpec key;

    public AesCipher() {
        byte[] raw = new byte[16];
        new SecureRandom().nextBytes(raw);
        key = new SecretKeySpec(raw, "AES");
    }

    public byte[] encryptBlock(byte[] block) {
        return run(Cipher.ENCRYPT_MODE, block);
    }

    public byte[] decryptBlock(byte[] block) {
        return run(Cipher.DECRYPT_MODE, block);
    }

    private byte[] run(int mode, byte[] block) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, key);
            return cipher.doFinal(block, 0, 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
