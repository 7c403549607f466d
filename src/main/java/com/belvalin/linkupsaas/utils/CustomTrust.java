package com.belvalin.linkupsaas.utils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import okhttp3.internal.tls.OkHostnameVerifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS settings for the chat socket (MsgService): the trust the platform is configured with, so the
 * socket trusts the same certificates as the app's HTTPS requests, and the standard host name check.
 */
public class CustomTrust {

    /**
     * An SSLContext whose trust managers come from the default TrustManagerFactory initialised
     * with a null KeyStore, i.e. the system's trusted certificates (or the trust store the JVM
     * was pointed at).
     */
    public static SSLContext getSSLContext() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmf.getTrustManagers(), null);
        return sslContext;
    }

    /**
     * The standard check of the host name against the certificate. (The platform's default
     * verifier, HttpsURLConnection's, refuses every host when called directly outside
     * HttpsURLConnection, as okhttp does.)
     */
    public static HostnameVerifier getHostnameVerifier() {
        return OkHostnameVerifier.INSTANCE;
    }
}
