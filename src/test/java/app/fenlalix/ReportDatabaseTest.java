package app.fenlalix;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import app.model.AlertRecord;
import app.model.MedicalReport;
import app.model.SessionInfo;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Received reports stored by TrackManager.sendReportMessage and read back from the report table. */
@RunWith(RobolectricTestRunner.class)
public class ReportDatabaseTest {
  static String column(ReportDatabase db, int type, String name) {
    try (Cursor c = db.database.rawQuery("select " + name + " from repTable where reporttype = ?", new String[] {"" + type})) {
      assertEquals(1, c.getCount());
      c.moveToFirst();
      return c.getString(0);
    }
  }

  @Test
  public void medicalPersonnelAndEquipmentReportsAreStoredByType() {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.getTrackManager().sendReportMessage(new MedicalReport("F1", "2", "0", "1", "0", "0", "A", "1", "2", "LZ RED",
        "SMOKE", "US", "NONE", "BRAVO", "1700000000", 7));
    app.getTrackManager().sendReportMessage(new SessionInfo("12", "RIFLES", "F2", "MOVING N", "HOLD", "CHARLIE", "1700000001", 8));
    app.getTrackManager().sendReportMessage(new AlertRecord("F3", "TRUCK", "2", "L", "BOX", "GREEN", "OK", "NO", "R1", "M1",
        "P1", "HIGH", "DELTA", "1700000002", 9));

    ReportDatabase db = new ReportDatabase(app).open();
    try {
      assertEquals("LZ RED", column(db, 0, "pickup"));
      assertEquals("NONE", column(db, 0, "nbc"));
      assertEquals("7", column(db, 0, "trknum"));
      assertEquals("MOVING N", column(db, 1, "observation"));
      assertEquals("CHARLIE", column(db, 1, "who_from"));
      assertEquals("TRUCK", column(db, 2, "type"));
      assertEquals("HIGH", column(db, 2, "priority"));
      assertEquals("9", column(db, 2, "trknum"));
      // a line short of fields is not stored
      assertEquals(-1, db.insertPersonnelReport("12;RIFLES;F2"));
    } finally {
      db.close();
    }
  }
}
