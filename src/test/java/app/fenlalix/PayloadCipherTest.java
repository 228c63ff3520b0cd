package app.fenlalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

/** The payload cipher that an encrypted frame's body goes through: what it scrambles it gives back. */
public class PayloadCipherTest {
  @Test
  public void bytesComeBackAfterEncryptAndDecrypt() {
    byte[] frame = "AGISBIN\0\u00ff\u0080 body".getBytes(StandardCharsets.ISO_8859_1);
    byte[] sent = new PayloadCipher("secret").encryptBytes(frame.clone());
    assertFalse(Arrays.equals(frame, sent));
    assertArrayEquals(frame, new PayloadCipher("secret").decryptBytes(sent));
  }

  @Test
  public void textStaysPrintableAndComesBack() {
    String line = "agis:pos:1700000000:ALPHA1:12:F:48.1:11.5";
    String coded = new PayloadCipher("secret").encodeText(line);
    assertNotEquals(line, coded);
    assertEquals(line.length(), coded.length());
    for (char c : coded.toCharArray()) {
      assertFalse("printable: " + (int) c, c < 32 || c > 126);
    }
    assertEquals(line, new PayloadCipher("secret").decodeText(coded));
  }
}
