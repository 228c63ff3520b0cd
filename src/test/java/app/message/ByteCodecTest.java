package app.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The bit packing and text code that every message's fields go through: what is packed unpacks the same. */
public class ByteCodecTest {
  @Test
  public void fieldsUnpackAsPackedAndAreCutToTheirWidth() {
    int[] widths = {16, 10, 1, 3, 2};
    byte[] word = ByteCodec.packBits(new int[] {0xBEEF, 700, 1, 5, 3}, widths);
    assertArrayEquals(new int[] {0xBEEF, 700, 1, 5, 3}, ByteCodec.unpackBits(word, widths));
    // 1500 does not fit 10 bits: only its low bits go out, and the neighbours stay whole
    int[] cut = ByteCodec.unpackBits(ByteCodec.packBits(new int[] {1, 1500, 0, 7, 0}, widths), widths);
    assertArrayEquals(new int[] {1, 1500 & 0x3FF, 0, 7, 0}, cut);
  }

  @Test
  public void southWestPositionsKeepTheirSign() {
    int lat = ByteCodec.encodeLatitude(-33.8688);
    int lon = ByteCodec.encodeLongitude(-151.2093);
    int[] back = ByteCodec.unpackBits(ByteCodec.packBits(new int[] {lat >>> 18, lat & 0x3FFFF}, new int[] {7, 18}), new int[] {7, 18});
    assertEquals(-33.8688, ByteCodec.decodeLatitude((back[0] << 18) | back[1]), 1e-4);
    assertEquals(-151.2093, ByteCodec.decodeLongitude(lon), 1e-4);
  }

  @Test
  public void textTravelsFiveCharactersAWordInUpperCase() {
    byte[] bytes = ByteCodec.encodeText("Alpha-1 ok", 3);
    assertEquals(12, bytes.length);
    assertEquals("ALPHA-1 OK", ByteCodec.decodeText(bytes));
    assertEquals("ABCDE", ByteCodec.decodeText(ByteCodec.encodeText("abcdefgh", 1)));
  }
}
