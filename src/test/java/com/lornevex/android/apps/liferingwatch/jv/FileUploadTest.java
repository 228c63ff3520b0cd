package com.lornevex.android.apps.liferingwatch.jv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.fenlalix.FileAttachment;
import app.model.ShortName;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file upload: a multipart POST with the auth token to the file server the settings name; a refused upload is queued again. */
@RunWith(RobolectricTestRunner.class)
public class FileUploadTest {
  private static final String TOKEN = "0123456789abcdef0123456789abcdef";

  /** An HTTPS file server on this machine whose certificate this JVM trusts. */
  private static MockWebServer fileServer() throws Exception {
    HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
    KeyStore trust = KeyStore.getInstance("PKCS12");
    trust.load(null, null);
    trust.setCertificateEntry("local", cert.certificate());
    File store = File.createTempFile("trust", ".p12");
    try (FileOutputStream out = new FileOutputStream(store)) { trust.store(out, "secret".toCharArray()); }
    System.setProperty("javax.net.ssl.trustStore", store.getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", "secret");
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    MockWebServer server = new MockWebServer();
    server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory());
    server.start(InetAddress.getByName("127.0.0.1"), 0);
    return server;
  }

  private static FileAttachment attachment(String name) throws Exception {
    File file = new File(LifeRingApplication.getInstance().getCacheDir(), name);
    Files.write(file.toPath(), "photo bytes".getBytes(StandardCharsets.US_ASCII));
    FileAttachment a = new FileAttachment();
    a.setFileName(name);
    a.setLocalPath(file.getPath());
    a.setDestination(new ShortName("BRAVO"));
    return a;
  }

  @Test
  public void uploadPostsTheFileWithTheTokenAndARefusalQueuesItAgain() throws Exception {
    LifeRingApplication app = LifeRingApplication.getInstance();
    try (MockWebServer server = fileServer()) {
      app.getUserSettings().setServerNameParts("127.0.0.1:" + server.getPort(), "");
      app.setCallsign(TOKEN); // the device profile's apiKey
      server.enqueue(new MockResponse.Builder().code(200).build());
      server.enqueue(new MockResponse.Builder().code(500).build());

      FileAttachment sent = attachment("pic1.jpg");
      assertTrue(app.uploadFile(sent, "PUT pic1.jpg 11", new File(sent.getLocalPath())));
      RecordedRequest req = server.takeRequest(10, TimeUnit.SECONDS);
      assertNotNull("the upload reached the file server", req);
      assertEquals("POST", req.getMethod());
      assertEquals("/fileXfer/", req.getUrl().encodedPath());
      assertEquals(TOKEN, req.getHeaders().get("Authorization"));
      assertEquals("PUT pic1.jpg 11", req.getHeaders().get("data"));
      assertTrue(req.getHeaders().get("Content-Type").startsWith("multipart/form-data"));
      String body = req.getBody().utf8();
      assertTrue(body.contains("filename=\"pic1.jpg\""));
      assertTrue(body.contains("photo bytes"));

      FileAttachment refused = attachment("pic2.jpg");
      assertTrue(app.uploadFile(refused, "PUT pic2.jpg 11", new File(refused.getLocalPath())));
      assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));
      for (int i = 0; i < 100 && !app.getConnection().hasTransfer("pic2.jpg"); i++) Thread.sleep(50);
      assertTrue("a refused upload goes back into the transfer queue", app.getConnection().hasTransfer("pic2.jpg"));
    }
  }
}
