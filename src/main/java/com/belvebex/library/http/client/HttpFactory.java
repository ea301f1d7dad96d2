/*
 * Supplies connection settings for HTTP clients: a 10-second connect timeout, a 30-second read
 * timeout, a hostname verifier and a TLS socket factory. Each comes from a protected, non-final
 * method, so a subclass can override it. The two nested classes hand every decision to the
 * platform defaults. The verifier asks the default HTTPS hostname verifier. The trust manager
 * looks up the default X509 trust manager on each check and forwards the check to it.
 */
package com.belvebex.library.http.client;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpFactory {
    protected int getConnectTimeout() {
        return 10 * 1000;
    }

    protected HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    protected int getReadTimeout() {
        return 30 * 1000;
    }

    protected SSLSocketFactory getSSLSocketFactory() {
        // Starts as null and stays null if getting or initialising the TLS context throws, so
        // callers must accept a null factory.
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // null trust managers select the platform's default certificate validation
            sslContext.init(null, null, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            sslSocketFactory = null;
        }
        return sslSocketFactory;
    }

    public static class AllowAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    public static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                // Returning an empty array keeps this override free of checked exceptions, which
                // the interface method does not allow.
                return new X509Certificate[] {};
            }
        }

        /**
         * Builds a fresh factory on every call, and init with a null KeyStore loads the platform
         * default trust store. The first X509TrustManager found is used. Lookup failures and the
         * case where there is no X509 manager both surface as CertificateException.
         */
        private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No X509TrustManager available");
        }
    }
}
