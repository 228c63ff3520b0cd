package app.fenlalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The .def files the app writes (config) and reads back (config, groups, network list). */
@RunWith(RobolectricTestRunner.class)
public class CsvFileTest {
  @Test
  public void writtenLinesReadBackAsWordsWithoutCommentsOrBlanks() throws Exception {
    File dir = Files.createTempDirectory("csv").toFile();
    CsvFile.writeLines(dir, "agis_loc_init.def", new ArrayList<>(Arrays.asList("; comment", "", "SERVER\t\t127.0.0.1", "PORT  2530")));
    ArrayList<String[]> rows = CsvFile.readFile(dir, "agis_loc_init.def");
    assertEquals(2, rows.size());
    assertArrayEquals(new String[] {"SERVER", "127.0.0.1"}, rows.get(0));
    assertArrayEquals(new String[] {"PORT", "2530"}, rows.get(1));
    assertNull(CsvFile.readFile(dir, ""));
  }

  @Test
  public void separatorInsideQuotesDoesNotSplit() {
    assertArrayEquals(new String[] {"net1", "\"a,b\"", " 10.0.0.1"}, CsvFile.splitFields("net1,\"a,b\", 10.0.0.1", true, ','));
    assertArrayEquals(new String[] {"\"a", "b\""}, CsvFile.splitFields("\"a b\"", false, ' '));
  }
}
