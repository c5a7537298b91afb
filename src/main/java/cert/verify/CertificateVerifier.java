/*
 * Contract for checking an X.509 certificate chain for an auth type, throwing
 * CertificateException.
 */
package cert.verify;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public interface CertificateVerifier {
    boolean verifyChain(X509Certificate[] chain, String authType) throws CertificateException;
}
