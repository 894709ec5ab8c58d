/*
 * Holds a process-wide X509TrustManager slot with a getter and setter, and configures the default
 * HTTPS socket factory from a TLS context built on the platform's default trust managers.
 */
package android.taobao.apirequest;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class X509TrustManagerStrategy {
	
	protected static X509TrustManager m_trustMgr = null;
	
	public static X509TrustManager getX509TrustManager(){
		
		return m_trustMgr;
	}
	
	public static void setX509TrustManager(X509TrustManager trustMgr){
		m_trustMgr = trustMgr;
	}
	
	/**
	 * Description:
	 *    Maintains trust to SSL hosts verified by the platform trust store
	 */
    public static void trustAllHosts() {
        
        try {
        	
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificates.
            tmf.init((KeyStore) null);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, tmf.getTrustManagers(), new SecureRandom());
            // This changes the default for every HttpsURLConnection in the process; if any earlier
            // step throws, the exception is only printed and the previous default stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
