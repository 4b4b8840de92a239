/*
 * Validates server certificate chains first with the platform's default trust manager. Only if
 * that rejects them does it validate against the certificates held in a supplied key store. The
 * fallback sorts the presented chain leaf-first by matching subject and issuer names, then runs
 * PKIX path validation with revocation checking off. If any step of that fallback fails, the
 * default manager's original exception is thrown.
 */
package com.sytevel.selfscan.helpers;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class KeyStoreTrustManager implements X509TrustManager {
  private final KeyStore anchorStore;
  private final X509TrustManager defaultTrustManager;

  public KeyStoreTrustManager(KeyStore anchorStore) throws NoSuchAlgorithmException, KeyStoreException {
    super();
    this.anchorStore = anchorStore;

    TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");
    factory.init((KeyStore) null);
    // A null KeyStore selects the system trust store, and the first manager returned is cast to
    // X509TrustManager.
    defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return new X509Certificate[0];
  }

  @Override
  public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
  }

  @Override
  public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
    try {
      defaultTrustManager.checkServerTrusted(x509Certificates, s);
    } catch (CertificateException ex) {
      // Fall back to validating the chain against the anchor key store
      try {
        x509Certificates = orderChain(x509Certificates);
        CertPathValidator validator = CertPathValidator.getInstance("PKIX");
        CertPath path = CertificateFactory.getInstance("X509").generateCertPath(Arrays.asList(x509Certificates));
        // Every trusted-certificate entry in anchorStore becomes a trust anchor for the path
        // check.
        PKIXParameters parameters = new PKIXParameters(anchorStore);
        parameters.setRevocationEnabled(false);
        validator.validate(path, parameters);
      } catch (Exception e) {
        // Catching Exception here also covers runtime errors from orderChain, such as an empty
        // array or a chain with no root, so callers only ever see the original
        // CertificateException.
        throw ex;
      }
    }
  }

  /**
   * Places the root in the last slot and walks down through child certificates, so input [root,
   * leaf, intermediate] becomes [leaf, intermediate, root]. The walk stops when no child is found
   * or the first slot is filled, and slots it never reaches stay null.
   */
  private X509Certificate[] orderChain(X509Certificate[] certificates) {
    X509Certificate[] orderedChain = new X509Certificate[certificates.length];
    List<X509Certificate> inChain = Arrays.asList(certificates);
    int i = certificates.length - 1;

    X509Certificate currentCertificate = findRoot(inChain);
    orderedChain[i] = currentCertificate;

    while ((currentCertificate = findChild(currentCertificate, inChain)) != null && i > 0) {
      orderedChain[--i] = currentCertificate;
    }
    return orderedChain;
  }

  /**
   * Returns the first certificate whose issuer is absent from the list or is itself, meaning
   * self-signed. It returns null when every certificate has a different parent in the list.
   */
  private X509Certificate findRoot(List<X509Certificate> certificates) {
    for (X509Certificate certificate : certificates) {
      X509Certificate parent = findParent(certificate, certificates);
      if (parent == null || parent.equals(certificate)) {
        return certificate;
      }
    }
    return null;
  }

  private X509Certificate findChild(X509Certificate parent, List<X509Certificate> certificates) {
    for (X509Certificate certificate : certificates) {
      Principal parentSubjectDN = parent.getSubjectDN();
      if (certificate.getIssuerDN().equals(parentSubjectDN)) {
        //Don't return yourself as the child
        if (certificate.equals(parent))
          continue;
        return certificate;
      }
    }
    return null;
  }

  /**
   * Returns the first certificate whose subject equals the child's issuer, which may be the child
   * itself when it is self-signed; findRoot relies on that case.
   */
  private X509Certificate findParent(X509Certificate child, List<X509Certificate> certificates) {
    for (X509Certificate certificate : certificates) {
      Principal childIssuerDN = child.getIssuerDN();

      if (certificate.getSubjectDN().equals(childIssuerDN)) {
        return certificate;
      }
    }
    return null;
  }
}
