/*
 * Builds a TLS context for mutual authentication. A PKCS#12 keystore supplies the client key and
 * certificate, and a single PEM certificate becomes the trust anchor for a KeyStoreTrustManager.
 * The factory holds no state beyond its lazily created single instance.
 */
package com.sytevel.selfscan.helpers;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SSLContextFactory {
  private static SSLContextFactory instance;

  private SSLContextFactory() {
  }

  public static SSLContextFactory getInstance() {
    if (instance == null)
      instance = new SSLContextFactory();

    return instance;
  }

  public SSLContext makeContext(InputStream keystoreStream, String keystorePassword, String serverCertPem) throws Exception {
    KeyStore keystore = loadPkcs12(keystoreStream, keystorePassword);
    KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
    // The same password unlocks both the keystore file and the private keys inside it.
    keyManagerFactory.init(keystore, keystorePassword.toCharArray());
    KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();

    KeyStore ks = keyStoreFromPem(serverCertPem);

    TrustManager[] trustManagers = { new KeyStoreTrustManager(ks) };


    SSLContext sslContext = SSLContext.getInstance("TLS");
    // A null SecureRandom lets the provider choose its default randomness source.
    sslContext.init(keyManagers, trustManagers, null);
    return sslContext;
  }

  private KeyStore keyStoreFromPem(String pem) throws Exception {
    byte[] certBytes = readPemBytes(new ByteArrayInputStream(pem.getBytes()));

    ByteArrayInputStream in = new ByteArrayInputStream(certBytes);

    // Only one certificate is read from the decoded bytes. It is stored in a new, empty keystore
    // of the default type, with its subject distinguished name as the alias.
    X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
    String cn = cert.getSubjectX500Principal().getName();

    KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
    ks.load(null);
    ks.setCertificateEntry(cn, cert);

    return ks;
  }

  private KeyStore loadPkcs12(InputStream keystoreStream, String keystorePassword) throws Exception {
    KeyStore clientKs;
    try {
      clientKs = KeyStore.getInstance("PKCS12");
      clientKs.load(keystoreStream, keystorePassword.toCharArray());
    } finally {
      // The stream is closed whether loading succeeds or fails. Errors from closing are ignored,
      // while load errors still propagate to makeContext.
      if (keystoreStream != null) {
        try {
          keystoreStream.close();
        } catch (IOException ignored) {
        }
      }
    }
    return clientKs;
  }

  byte[] readPemBytes(InputStream pemInputStream) throws IOException {

    BufferedReader br = null;
    try {
      StringBuilder pemBuilder = new StringBuilder();

      br = new BufferedReader(new InputStreamReader(pemInputStream));
      String line = br.readLine();

      // Skip the "-----BEGIN/END" armour lines
      while (line != null) {
        // Body lines are joined without their line breaks, so the whole Base64 payload is decoded
        // in one call.
        if (!line.startsWith("--")) {
          pemBuilder.append(line);
        }
        line = br.readLine();
      }
      byte[] buffer = Base64.decode(pemBuilder.toString(), Base64.DEFAULT);
      return buffer;
    } finally {
      if (br != null) {
        // Closing the reader also closes the wrapped input stream.
        br.close();
      }
    }
  }
}
