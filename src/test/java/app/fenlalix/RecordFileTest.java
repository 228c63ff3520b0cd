package app.fenlalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The icon table the app loads from its bundled agis_font.def. */
@RunWith(RobolectricTestRunner.class)
public class RecordFileTest {
  @Test
  public void appLoadsTheBundledIconTable() {
    LifeRingApplication.getInstance().loadFonts();
    assertFalse(LibraryHolder.records.getRecords().isEmpty());
    RecordFile.Record me = LibraryHolder.records.getRecords().get(0);
    assertEquals("ME", me.designator);
    assertEquals("me.png", me.label);
    assertEquals(RecordFile.Affiliation.FRD, me.affiliation);
    assertEquals(RecordFile.Domain.GRD, me.domain);
    assertEquals(RecordFile.UnitType.INF, me.unitType);
  }

  @Test
  public void commentsAndTabsAreSkippedAndUnknownCodesAreQuestionable() throws IOException {
    RecordFile f = RecordFile.load(new ByteArrayInputStream("  ; note\n\nA1\t\tb.png  XXX  SUB  ZZZ\n".getBytes()));
    assertEquals(1, f.getRecords().size());
    RecordFile.Record r = f.getRecords().get(0);
    assertEquals("b.png", r.label);
    assertEquals(RecordFile.Affiliation.QUES, r.affiliation);
    assertEquals(RecordFile.Domain.QUES, r.domain);
    assertEquals(RecordFile.UnitType.QUES, r.unitType);
    try {
      RecordFile.load(new ByteArrayInputStream("A1 b.png FRD GRD\n".getBytes()));
      fail("a line of four columns must stop the load");
    } catch (IllegalArgumentException expected) {
    }
  }
}
