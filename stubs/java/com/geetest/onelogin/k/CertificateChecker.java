// Stands in for Geetest OneLogin's certificate check: the platform's default trust, plus the host for the 3-argument form.
package com.geetest.onelogin.k;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertificateChecker {

    /** Whether the platform's default trust store accepts the chain. */
    public static boolean isTrusted(X509Certificate[] chain, String authType) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                    return true;
                }
            }
        } catch (GeneralSecurityException e) {
            return false;
        }
        return false;
    }

    /** As above, and the server certificate names the host (DNS alternative names, "*." matching one label). */
    public static boolean isTrusted(X509Certificate[] chain, String authType, String host) throws CertificateParsingException {
        if (!isTrusted(chain, authType)) {
            return false;
        }
        Collection<List<?>> names = chain[0].getSubjectAlternativeNames();
        if (names == null) {
            return false;
        }
        for (List<?> name : names) {
            String dns = name.get(0).equals(2) ? String.valueOf(name.get(1)).toLowerCase() : null;
            if (dns != null && (dns.equals(host.toLowerCase())
                    || dns.startsWith("*.") && host.toLowerCase().endsWith(dns.substring(1)) && host.indexOf('.') == host.length() - dns.length() + 1)) {
                return true;
            }
        }
        return false;
    }
}
