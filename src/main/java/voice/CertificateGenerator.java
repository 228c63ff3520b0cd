package voice;

import android.content.Context;
import android.os.AsyncTask;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Makes a Mumble client certificate: an RSA key with a self-signed certificate, written as a
 * PKCS#12 file (no password) where CertificateLoader looks. The result is that file, or null.
 */
public class CertificateGenerator extends AsyncTask<Void, Void, File> {

    private static final long VALIDITY = 20L * 365 * 24 * 60 * 60 * 1000;

    private final File certificateFile;

    public CertificateGenerator(Context context) {
        certificateFile = new File(CertificateLoader.getDirectory(context), "mumble_client.p12");
    }

    public File getCertificateFile() {
        return certificateFile;
    }

    @Override
    protected File doInBackground(Void... params) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, new SecureRandom());
            KeyPair keyPair = generator.generateKeyPair();
            X500Name subject = new X500Name("CN=Mumble User");
            Date now = new Date();
            JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(subject,
                    BigInteger.valueOf(now.getTime()), now, new Date(now.getTime() + VALIDITY), subject,
                    keyPair.getPublic());
            X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setKeyEntry("client", keyPair.getPrivate(), new char[0], new Certificate[] { certificate });
            try (OutputStream out = new FileOutputStream(certificateFile)) {
                store.store(out, new char[0]);
            }
            return certificateFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File result) {
    }
}
