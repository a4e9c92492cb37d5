/*
 * Implements X509TrustManager with empty check methods and a null accepted-issuer array; the
 * constructor stores the TrustAllSocketFactory passed in.
 */
package com.ht.ShakeMovie.api;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    final TrustAllSocketFactory factory;

    TrustAllManager(TrustAllSocketFactory factory) {
        this.factory = factory;
    }

    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public final void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
