/*
 * Checks whether a TLS peer's certificate names the host being connected to. verify takes the
 * first peer certificate and passes it to matchesCertificate. IP literals go to an exact,
 * case-insensitive compare against IP-address subject alternative names, and every other host goes
 * to wildcard-aware matching against DNS-name entries. Names come only from subject alternative
 * names, and the stateless INSTANCE can be shared.
 */
package app.net.tls;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import okhttp3.internal.Util;

public final class CertificateHostnameVerifier implements HostnameVerifier {
    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    private CertificateHostnameVerifier() {
    }

    // Subject alternative name types: 7 = IP address, 2 = DNS name.
    public static List<String> getSubjectAltNames(X509Certificate certificate) {
        // IP entries come first in the combined list, followed by DNS entries; entries of any
        // other type are dropped.
        List<String> subjectAltIpNames = getSubjectAltNamesOfType(certificate, 7);
        List<String> subjectAltDnsNames = getSubjectAltNamesOfType(certificate, 2);
        List<String> allSubjectAltNames = new ArrayList<>(subjectAltIpNames.size() + subjectAltDnsNames.size());
        allSubjectAltNames.addAll(subjectAltIpNames);
        allSubjectAltNames.addAll(subjectAltDnsNames);
        return allSubjectAltNames;
    }

    /**
     * Each entry from getSubjectAlternativeNames is a list whose first element is the numeric type
     * and whose second is the value. Entries that are null, shorter than two, or have a null type
     * or value are skipped. A certificate without the extension, or one that fails to parse,
     * yields an empty list.
     */
    private static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> entries = certificate.getSubjectAlternativeNames();
            if (entries == null) {
                return Collections.emptyList();
            }
            for (List<?> entry : entries) {
                if (entry != null) {
                    if (entry.size() >= 2) {
                        Integer altNameType = (Integer) entry.get(0);
                        if (altNameType != null) {
                            if (altNameType.intValue() == type) {
                                String altName = (String) entry.get(1);
                                if (altName != null) {
                                    result.add(altName);
                                }
                            }
                        }
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchesDnsName(String host, X509Certificate certificate) {
        String hostLower = host.toLowerCase(Locale.US);
        for (String altName : getSubjectAltNamesOfType(certificate, 2)) {
            if (matchesHostPattern(hostLower, altName)) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesIpAddress(String host, X509Certificate certificate) {
        List<String> ipAddrs = getSubjectAltNamesOfType(certificate, 7);
        int size = ipAddrs.size();
        for (int i = 0; i < size; i++) {
            if (host.equalsIgnoreCase(ipAddrs.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesCertificate(String host, X509Certificate certificate) {
        // okhttp's Util.verifyAsIpAddress chooses the branch, so an IP literal is never compared
        // with DNS-name entries, even one spelling the same text.
        if (Util.verifyAsIpAddress(host)) {
            return matchesIpAddress(host, certificate);
        }
        return matchesDnsName(host, certificate);
    }

    public boolean matchesHostPattern(String host, String pattern) {
        if (host != null) {
            // Both inputs must be non-empty, must not start with a dot and must not end with two
            // dots; otherwise the result is false.
            if (host.length() != 0 && !host.startsWith(".") && !host.endsWith("..")) {
                if (pattern != null && pattern.length() != 0 && !pattern.startsWith(".") && !pattern.endsWith("..")) {
                    // Adding a trailing dot to both makes the absolute and relative forms equal,
                    // e.g. "api.example.com" matches "api.example.com.".
                    if (!host.endsWith(".")) {
                        host = host + '.';
                    }
                    if (!pattern.endsWith(".")) {
                        pattern = pattern + '.';
                    }
                    String lowerPattern = pattern.toLowerCase(Locale.US);
                    if (!lowerPattern.contains("*")) {
                        return host.equals(lowerPattern);
                    }
                    // Only a single leading "*." wildcard is accepted; any further star in the
                    // pattern falls through to false.
                    if (lowerPattern.startsWith("*.") && lowerPattern.indexOf(42, 1) == -1) {
                        // A host shorter than the pattern cannot fill the wildcard, and a bare
                        // "*." is refused outright.
                        if (host.length() < lowerPattern.length() || "*.".equals(lowerPattern)) {
                            return false;
                        }
                        String suffix = lowerPattern.substring(1);
                        if (!host.endsWith(suffix)) {
                            return false;
                        }
                        // The wildcard may only cover a single label.
                        int suffixStartIndexInHost = host.length() - suffix.length();
                        // Host "a.b.example.com." against suffix ".example.com." gives a suffix
                        // start of 3, and a dot exists before it at index 1, so the result is
                        // false. "b.example.com." gives a suffix start of 1 with no earlier dot,
                        // so the result is true.
                        if (suffixStartIndexInHost > 0 && host.lastIndexOf(46, suffixStartIndexInHost - 1) != -1) {
                            return false;
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Only the leaf certificate at index 0 is checked. getPeerCertificates throws
            // SSLPeerUnverifiedException, an SSLException, for an unverified peer, which gives
            // false.
            return matchesCertificate(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
