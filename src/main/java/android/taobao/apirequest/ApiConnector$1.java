/*
 * Wraps the platform's default X.509 trust manager, which is looked up once at construction, and
 * forwards every client and server certificate check to it. When no default can be obtained, both
 * checks throw CertificateException, so no chain passes, and the list of accepted issuers is
 * empty.
 */
package android.taobao.apirequest;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class ApiConnector$1 implements X509TrustManager {
    final ApiConnector this$0;
    // platform trust manager that performs the actual certificate checks
    private final X509TrustManager defaultTrustManager;

    ApiConnector$1(ApiConnector connector) {
        this$0 = connector;
        defaultTrustManager = findDefaultTrustManager();
    }

    /**
     * Passing a null KeyStore makes the factory use the platform's default trusted certificates.
     * The first X509TrustManager among its managers is returned; null comes back when there is
     * none or when the factory throws a GeneralSecurityException.
     */
    private static X509TrustManager findDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager)
                    return (X509TrustManager) manager;
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void checkClientTrusted(X509Certificate[] certificates, String authType)
            throws CertificateException {
        // A null delegate means the lookup failed, and throwing rejects the chain instead of
        // letting it through unchecked.
        if (defaultTrustManager == null)
            throw new CertificateException("no default trust manager");
        defaultTrustManager.checkClientTrusted(certificates, authType);
    }

    public void checkServerTrusted(X509Certificate[] certificates, String authType)
            throws CertificateException {
        if (defaultTrustManager == null)
            throw new CertificateException("no default trust manager");
        defaultTrustManager.checkServerTrusted(certificates, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        if (defaultTrustManager == null)
            return new X509Certificate[0];
        return defaultTrustManager.getAcceptedIssuers();
    }
}
