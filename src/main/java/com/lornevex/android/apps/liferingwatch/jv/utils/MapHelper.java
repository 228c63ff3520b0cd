/*
 * Encrypts and decrypts message text and bytes in one of two modes, chosen per instance through
 * setMode. The starting mode hands all work to PayloadCipher. The AES mode runs AesCipher over
 * fixed 16-byte blocks, zero-padding on encryption, and uses TextCodec to convert cipher bytes to
 * Base64 text and back.
 */
package com.lornevex.android.apps.liferingwatch.jv.utils;

import fenlalix.AesCipher;
import app.fenlalix.PayloadCipher;
import app.message.OutboundMessage;

public class MapHelper {
    public enum EncryptionType {AGIS_ENCRYPT, AES_ENCRYPT}
    private static final String logTag = AppConstants.appName;
    private static final String className = OutboundMessage.class.getSimpleName();
    PayloadCipher agisCipher; // default mode
    AesCipher aesCipher;
    static String encryptionKey = new String("KEY_PLACEHOLDER");
    /**
     * Every method reads this on each call, so a setMode change applies from the next operation.
     */
    EncryptionType mode;

    /**
     * Both ciphers are built up front, so switching modes needs no further setup.
     */
    public MapHelper() {
        aesCipher = new AesCipher();
        agisCipher = new PayloadCipher(encryptionKey);
        mode = EncryptionType.AGIS_ENCRYPT;
    }

    public String decrypt(String encoded) {
        switch(mode)
        {
            default:
            case AES_ENCRYPT:
                try {
                    // Only whole 16-byte blocks are decrypted, and any remainder stays zero in the
                    // output. For 35 decoded bytes, two blocks fill bytes 0 to 31 and bytes 32 to
                    // 34 remain zero.
                    byte[] decoded = TextCodec.decode(encoded);
                    byte[] clear_text = new byte[decoded.length];
                    byte[] block = new byte[16];
                    int block_count = decoded.length / 16;
                    int i,j;
                    for (i = 0; i < block_count; i++) {
                        for (j = 0; j < 16; j++) block[j] = decoded[i * 16 + j];
                        byte[] result = aesCipher.decryptBlock(block);
                        for (j = 0; j < 16; j++) clear_text[16 * i + j] = result[j];
                    }

                    // Trailing zero bytes are dropped as the padding that encryptBytes added, so a
                    // 20-byte message padded to 32 bytes comes back as 20 characters. Zero bytes
                    // at the end of the original text are dropped too. Any failure, including bad
                    // Base64, returns null.
                    int end = clear_text.length;
                    while (end > 0 && clear_text[end - 1] == 0) end--;
                    return new String(clear_text, 0, end);

                } catch (Exception e) {
                    return null;
                }
            case AGIS_ENCRYPT:
                return agisCipher.decodeText(encoded);
        }
    }

    public byte[] decryptBytes(byte[] decoded) {
        switch(mode)
        {
            default:
            case AES_ENCRYPT:
                // Uses the same block loop as decrypt but keeps the padding zeros, so the result
                // always has the input's length.
                byte[] clear_text = new byte[decoded.length];
                byte[] block = new byte[16];
                int block_count = decoded.length / 16;
                int i,j;
                for(i=0;i<block_count;i++)
                {
                    for(j=0;j<16;j++) block[j] = decoded[i*16+j];
                    byte[] result = aesCipher.decryptBlock(block);
                    for(j=0;j<16;j++) clear_text[16*i+j] = result[j];
                }
                return clear_text;

            case AGIS_ENCRYPT:
                return agisCipher.decryptBytes(decoded);
        }
    }

    public String encrypt(String plaintext) {
        switch(mode)
        {
                default:
            case AES_ENCRYPT:
                // Text becomes bytes in the platform default charset, is encrypted with padding,
                // and is then Base64 encoded. An encoding failure returns null.
                byte[] cipher_text = encryptBytes(plaintext.getBytes());
                try {
                    return TextCodec.encode(cipher_text);
                } catch (Exception e) {
                    return null;
                }
            case AGIS_ENCRYPT:
                return agisCipher.encodeText(plaintext);
        }
    }

    public byte[] encryptBytes(byte[] clear_text) {
        switch(mode)
        {
            default:
            case AES_ENCRYPT:
                // Rounds up to whole blocks: 20 bytes need ceil(20/16) = 2 blocks, giving 32 bytes
                // of cipher text. Empty input gives an empty result.
                int len = (int)(Math.ceil(clear_text.length/16.0)*16.0);
                byte[] cipher_text = new byte[len];

                byte[] block = new byte[16];
                int block_count = len / 16;
                int i,j;
                for(i=0;i<block_count;i++)
                {
                    // zero-pad the last block
                    for(j=0;j<16;j++)
                        if(((i*16)+j)>=clear_text.length)
                            block[j] = 0;
                        else block[j] = clear_text[(i*16)+j];

                    byte[] result = aesCipher.encryptBlock(block);
                    for(j=0;j<16;j++) cipher_text[(16*i)+j] = result[j];
                }
                return cipher_text;

            case AGIS_ENCRYPT:
                return agisCipher.encryptBytes(clear_text);
        }
    }

    public EncryptionType getMode() {
        return mode;
    }

    public void setMode(EncryptionType mode) {
        this.mode = mode;
    }
}
