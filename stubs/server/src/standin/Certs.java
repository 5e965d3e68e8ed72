/*
 * Stand-in of the app's servers (stubs/server): the certificates of its https hosts.
 * A CA made at start signs one certificate per host asked for; the CA is added to a copy of the runtime's trust
 * store, which becomes the runtime's default (javax.net.ssl.trustStore), so the app's clients trust the stand-in's
 * hosts as they would the real ones, and nothing else changes.
 */
package standin;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Certs {
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private final KeyPair caKeys;
    private final X509Certificate ca;
    private final KeyPair hostKeys;
    private final Map<String, SSLContext> contexts = new HashMap<>();
    private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

    Certs() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        caKeys = generator.generateKeyPair();
        hostKeys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=App servers stand-in CA");
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(serial.incrementAndGet()),
                new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 10 * 86400000L),
                name, caKeys.getPublic());
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        ca = sign(builder);
    }

    private X509Certificate sign(X509v3CertificateBuilder builder) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(caKeys.getPrivate())));
    }

    /** Writes the runtime's trust store with the CA added, and makes it the default. */
    void trustAsDefault(File dir) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (cacerts.isFile()) {
            store = KeyStore.getInstance(KeyStore.getDefaultType());
            try (InputStream in = new FileInputStream(cacerts)) {
                store.load(in, "changeit".toCharArray());
            }
        } else {
            store.load(null, null);
        }
        store.setCertificateEntry("app-servers-stand-in", ca);
        dir.mkdirs();
        File file = new File(dir, "truststore");
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", store.getType());
    }

    /** The server side TLS context of one host (a name or an address), its certificate signed by the CA. */
    synchronized SSLContext context(String host) throws Exception {
        SSLContext context = contexts.get(host);
        if (context != null) {
            return context;
        }
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(ca, BigInteger.valueOf(serial.incrementAndGet()),
                new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 9 * 86400000L),
                new X500Name("CN=" + host), hostKeys.getPublic());
        boolean address = host.matches("[0-9.]+|.*:.*");
        builder.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(address ? GeneralName.iPAddress : GeneralName.dNSName, host)));
        builder.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
        X509Certificate cert = sign(builder);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry(host, hostKeys.getPrivate(), PASSWORD, new Certificate[]{cert, ca});
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        factory.init(keys, PASSWORD);
        // the JDK's own TLS: the app's runtime may have put another provider first
        context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(factory.getKeyManagers(), null, null);
        contexts.put(host, context);
        return context;
    }
}
