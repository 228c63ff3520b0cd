package com.lornevex.android.apps.liferingwatch.jv.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.fenlalix.PlaceholderService;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Overlay shapes: a file downloaded from the overlay server is stored and each shape is handed to the shape service. */
@RunWith(RobolectricTestRunner.class)
public class ServerPostTaskTest {
  /** One overlay file as the server keeps it: a 544-byte header and one 3496-byte polyline record. */
  static byte[] overlay() {
    ByteBuffer b = ByteBuffer.allocate(544 + 3496).order(ByteOrder.LITTLE_ENDIAN);
    b.putInt(0, 3496);
    b.put(4, "AGIS".getBytes(StandardCharsets.US_ASCII));
    b.put(24, "Route".getBytes(StandardCharsets.UTF_16LE));
    int r = 544;
    b.putInt(r + 12, 0); // kind
    b.putInt(r + 16, AppConstants.ShapeType.SHAPE_POLYPOINT.ordinal());
    int shape = r + 48;
    b.putInt(shape, 2); // two points
    b.putFloat(shape + 12, -33.5f).putFloat(shape + 16, 151.25f);
    b.putFloat(shape + 20, -33.75f).putFloat(shape + 24, 151.5f);
    b.put(r + 1736, "Patrol".getBytes(StandardCharsets.UTF_16LE)); // name
    return b.array();
  }

  @Test
  public void overlayIsDownloadedStoredAndItsShapesHandedOn() throws Exception {
    byte[] data = overlay();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/overlay/route.ovl", ex -> {
      ex.sendResponseHeaders(200, data.length);
      try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    });
    server.start();
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/overlay/route.ovl";
      String result = new ServerPostTask().execute("route.ovl", url, data.length, 1700000000000L).get(10, TimeUnit.SECONDS);
      assertEquals("File bytes written:" + data.length, result);
    } finally {
      server.stop(0);
    }
    ShadowLooper.idleMainLooper();
    assertArrayEquals(data, Files.readAllBytes(new File(AppConstants.overlayDir, "route.ovl").toPath()));

    LifeRingApplication app = LifeRingApplication.getInstance();
    Intent shape = app.getIntentQueue().peek();
    for (Intent i; !app.isLoginPending() && (i = shadowOf(app).getNextStartedService()) != null; ) {
      if (PlaceholderService.class.getName().equals(i.getComponent().getClassName())) shape = i;
    }
    assertNotNull("the shape went to the shape service", shape);
    assertEquals(PlaceholderService.class.getName(), shape.getComponent().getClassName());
    assertEquals(AppConstants.ShapeType.SHAPE_POLYPOINT, shape.getSerializableExtra("shape"));
    assertEquals("Patrol", shape.getStringExtra("filename"));
    assertEquals("route.ovl", shape.getStringExtra("filepath"));
    assertEquals(2, shape.getIntExtra("count", 0));
    assertEquals(-33.75, shape.getDoubleExtra("lat1", 0), 1e-4);
    assertEquals(151.5, shape.getDoubleExtra("lon1", 0), 1e-4);
  }
}
