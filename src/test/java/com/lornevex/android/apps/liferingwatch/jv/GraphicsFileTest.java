package com.lornevex.android.apps.liferingwatch.jv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.message.GraphicsMessage;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tactical-graphics file: a 544-byte header, then 3496-byte records (little-endian). */
@RunWith(RobolectricTestRunner.class)
public class GraphicsFileTest {
  static byte[] file(int records, int recordSize, int kind) {
    ByteBuffer b = ByteBuffer.allocate(544 + records * 3496).order(ByteOrder.LITTLE_ENDIAN);
    b.putInt(0, recordSize);
    b.position(4); b.put("HQ".getBytes());
    b.position(24); b.put("Plan A".getBytes(StandardCharsets.UTF_16LE));
    for (int i = 0; i < records; i++) {
      int o = i * 3496; // offsets from the file's start, record 0 at 544
      b.putInt(544 + o, i + 1);
      b.putInt(556 + o, kind);
      b.position(2204 + o); b.put(("L" + i).getBytes());
      b.position(2280 + o); b.put(("Name" + i).getBytes(StandardCharsets.UTF_16LE));
    }
    return b.array();
  }

  @Test
  public void recordsParse() {
    ArrayList<GraphicsMessage> list = LifeRingApplication.getInstance().parseGraphicsMessages(file(2, 3496, 1));
    assertEquals(2, list.size());
    assertEquals("HQ", list.get(0).getTitle()); // the source
    assertEquals(AppConstants.GraphicsType.values()[1], list.get(1).getKind());
    assertEquals("L1", list.get(1).getLabel());
    assertEquals("Name1", list.get(1).getName());
  }

  @Test
  public void badFilesAreRefused() {
    LifeRingApplication app = LifeRingApplication.getInstance();
    assertNull(app.parseGraphicsMessages(new byte[543]));
    assertNull(app.parseGraphicsMessages(file(0, 3496, 1))); // header only: no records
    assertNull(app.parseGraphicsMessages(file(1, 3000, 1))); // wrong record size
    assertNull(app.parseGraphicsMessages(file(1, 3496, 99))); // kind out of range
  }
}
