/*
 * Server certificates pass two checks in turn: an optional wrapped X509TrustManager first, then
 * CertificateChecker, which must accept the chain. A second overload also passes the target host
 * to CertificateChecker. Client checks accept everything, and no issuers are advertised.
 */
package com.geetest.onelogin.s;

import com.geetest.onelogin.k.CertificateChecker;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    /**
     * When null, the delegate step is skipped and only CertificateChecker decides.
     */
    private X509TrustManager x509TrustManager;

    /**
     * 需要验证的服务器
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A null chain fails with an argument error before either check runs.
        if (chain == null) {
            throw new IllegalArgumentException("there were no certificates.");
        }
        if (x509TrustManager != null) {
            x509TrustManager.checkServerTrusted(chain, authType);
        }
        if (!CertificateChecker.isTrusted(chain, authType)) {
            throw new CertificateException("Invalid certificate");
        }
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType, String host) throws CertificateException {
        if (chain == null) {
            throw new IllegalArgumentException("there were no certificates.");
        }
        if (x509TrustManager != null) {
            x509TrustManager.checkServerTrusted(chain, authType);
        }
        // This matches the two-argument check, except that the host also reaches
        // CertificateChecker.
        if (!CertificateChecker.isTrusted(chain, authType, host)) {
            throw new CertificateException("Invalid certificate");
        }
    }


    /**
     * 客户端信任
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    /**
     * 返回受信任的X509证书
     */
    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        // This is an empty array, so no accepted issuers are offered to peers.
        X509Certificate[] x509Certificates = new X509Certificate[0];
        return x509Certificates;
    }
}
