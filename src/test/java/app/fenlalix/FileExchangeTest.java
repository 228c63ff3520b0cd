package app.fenlalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import agisserver.AgisServer;
import app.model.ShortName;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AGIS GET and PUT against the stand-in file server. */
@RunWith(RobolectricTestRunner.class)
public class FileExchangeTest {
  File served;
  File local;
  ServerSocket srv;

  @Before
  public void setUp() throws Exception {
    served = Files.createTempDirectory("agis-srv").toFile();
    local = Files.createTempDirectory("agis-local").toFile();
    srv = AgisServer.start(0, served, null);
  }

  @After
  public void tearDown() throws Exception {
    srv.close();
  }

  FileAttachment attachment(String path, long size) {
    FileAttachment f = new FileAttachment();
    f.setSource(new ShortName("UNIT1"));
    f.setDestination(new ShortName("SERVER"));
    f.setPath(path);
    f.setSize(size);
    f.setMode('B');
    f.setLocalPath(local.getPath());
    return f;
  }

  @Test
  public void getFetchesTheFileAndAMissingOneIsAServerError() throws Exception {
    new File(served, "maps").mkdirs();
    byte[] data = new byte[10000];
    for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
    Files.write(new File(served, "maps/tile 1.png").toPath(), data);
    InetSocketAddress at = new InetSocketAddress("127.0.0.1", srv.getLocalPort());

    FileAttachment f = attachment("maps/tile 1.png", data.length);
    new ReceiveFileOperation().execute(f, at, item -> {});
    assertEquals(ErrorCode.COMPLETED, f.getStatus());
    assertArrayEquals(data, Files.readAllBytes(new File(local, "maps/tile 1.png").toPath()));

    FileAttachment missing = attachment("maps/none.png", 5);
    new ReceiveFileOperation().execute(missing, at, item -> {});
    assertEquals(ErrorCode.SERVER_ERROR, missing.getStatus());
  }

  @Test
  public void putThroughTheTransferServiceStoresTheFile() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    app.getConfig().setServerAddress("127.0.0.1");
    app.getConfig().setFileTransferPort(srv.getLocalPort());
    Robolectric.buildService(FileTransferService.class).create().startCommand(0, 1);
    for (int i = 0; i < 50 && (FileTransferService.getInstance() == null || !FileTransferService.getInstance().isRunning()); i++) Thread.sleep(100);
    File up = new File(local, "note.txt");
    Files.write(up.toPath(), "report body 123".getBytes());
    FileAttachment put = attachment("up/note.txt", 0);
    put.setTypeCode(TypeCode.PUT);
    put.setLocalPath(up.getPath());
    assertTrue(FileTransferService.getInstance().enqueue(put));
    File stored = new File(served, "up/note.txt");
    for (int i = 0; i < 50 && put.getStatus() != ErrorCode.COMPLETED; i++) Thread.sleep(100);
    assertEquals(ErrorCode.COMPLETED, put.getStatus());
    assertEquals("report body 123", new String(Files.readAllBytes(stored.toPath())));
  }
}
