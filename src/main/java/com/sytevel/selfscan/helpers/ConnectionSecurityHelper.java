/*
 * Prepares outgoing HTTP connections in one of two modes. In the first, basic credentials are
 * attached to each HTTPS request. In the second, a client-certificate TLS setup is installed once
 * as the process-wide HttpsURLConnection socket factory. The static flags are shared by every
 * caller. Once setupMutualAuthentication has run, setupAuthorizationIfNeeded returns at once, so
 * the default socket factory it would install never replaces the mutual-auth one. Stored
 * credentials and the keystore password pass through rotateString with key 13 before use.
 */
package com.sytevel.selfscan.helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;
import android.util.Log;

import com.sytevel.selfscan.MDCSelfscan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class ConnectionSecurityHelper {
  /**
   * True until the first HTTPS request installs the default trust manager, then cleared, so that
   * installation happens only once.
   */
  private static boolean trustManagerPending = true;
  private static boolean trustManagerInstalled = false;
  /**
   * Set at the very start of setupMutualAuthentication, so it stays true even if loading the
   * certificate files then fails.
   */
  private static boolean mutualAuthEnabled = false;

  public static void setupAuthorizationIfNeeded(URLConnection urlConnection) {
    if (mutualAuthEnabled || urlConnection == null)
      return;

    String urlString = urlConnection.getURL().toString();
    // Plain http URLs, and any other scheme, get neither a trust manager nor an Authorization
    // header.
    if (urlString.startsWith("https://")) {
      if (trustManagerPending) {
        installTrustManager();
        trustManagerPending = false;
        trustManagerInstalled = true;
      }

      String username = MDCSelfscan.getInstance().getUsername();
      String password = MDCSelfscan.getInstance().getPassword();

      // Credentials are stored rotated
      username = rotateString(username, 13);
      password = rotateString(password, 13);

      String auth = username + ":" + password;
      urlConnection.setRequestProperty("Authorization",
          "BASIC " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));
    }
  }

  public static void setupMutualAuthentication(Context context) throws Exception {
    mutualAuthEnabled = true;

    AssetManager assetManager = context.getAssets();

    SSLContextFactory factory = SSLContextFactory.getInstance();

    InputStream bks;
    String pemString;

    try {
      bks = assetManager.open("clientcert.p12");
    } catch (IOException e) {
      Log.e("MDCURLConnectionHelper", "IOException trhown while loading clientcert: " + e.getMessage());
      throw new Exception("IOException while loading keystore");
    }

    // A missing keystore asset is logged and rethrown as a new Exception, but a missing PEM asset
    // propagates its IOException unchanged.
    InputStream pem = assetManager.open("intermediate.pem");
    ByteArrayOutputStream outStream = new ByteArrayOutputStream();

    byte[] buffer = new byte[1024];
    int length;

    while ((length = pem.read(buffer)) != -1) {
      outStream.write(buffer, 0, length);
    }
    pemString = new String(outStream.toByteArray(), "UTF-8");

    String bksPass = MDCSelfscan.getInstance().getClientCertPassword();
    bksPass = rotateString(bksPass, 13);

    SSLContext sslContext = factory.makeContext(bks, bksPass, pemString);
    SSLSocketFactory socketFactory = sslContext.getSocketFactory();
    // This replaces whatever default factory installTrustManager may have set, and
    // HttpsURLConnection instances created after this present the client certificate.
    HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
  }

  /**
   * Keys outside 0..26 fall back to 1. Characters in a–m, A–M and '!'..'-' move up by the key,
   * those in n–z, N–Z and '.'..':' move down, and all others are copied. Each range is 13
   * characters wide, so with key 13 the function is its own inverse: "Ab1" becomes "No$" and "No$"
   * becomes "Ab1". A null source throws NullPointerException.
   */
  public static String rotateString(String source, int key) {
    if (key > 26 || key < 0)
      key = 1;

    final StringBuilder rotatedString = new StringBuilder();
    for (int i = 0; i < source.length(); i++) {
      char currentChar = source.charAt(i);
      if ((currentChar >= 'a' && currentChar <= 'm') || (currentChar >= 'A' && currentChar <= 'M')
          || (currentChar >= '!' && currentChar <= '-')) {
        currentChar = (char) (currentChar + key);
      } else if ((currentChar >= 'n' && currentChar <= 'z') || (currentChar >= 'N' && currentChar <= 'Z')
          || (currentChar >= '.' && currentChar <= ':')) {
        currentChar = (char) (currentChar - key);
      }
      rotatedString.append(currentChar);
    }
    return rotatedString.toString();
  }

  /**
   * A null KeyStore selects the platform's default trust anchors, and no key managers are passed,
   * so this context presents no client certificate. Security errors are logged and swallowed,
   * leaving the previous default factory in place.
   */
  public static void installTrustManager() {
    try {
      try {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, factory.getTrustManagers(), new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
      } catch (GeneralSecurityException e) {
        Log.e("MDCURLConnectionHelper", "GeneralSecurityException thrown...");
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
