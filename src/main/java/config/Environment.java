package config;

import java.net.URI;

/**
 * The servers the app can talk to; SessionPreferences stores the selected one. The API, the
 * certificate pin and the payment screen all read their addresses from here.
 */
public enum Environment {
    /**
     * The API stand-in on this machine. The System property "consumerapp.baseUrl" (read at each
     * call) points it at another port.
     */
    LOCAL("http://127.0.0.1:8080/", "stub-api-key");

    private final String defaultBaseUrl;
    private final String apiKey;

    Environment(String defaultBaseUrl, String apiKey) {
        this.defaultBaseUrl = defaultBaseUrl;
        this.apiKey = apiKey;
    }

    /** Ends with '/', as the relative API paths and the payment result URLs need. */
    public String getBaseUrl() {
        return System.getProperty("consumerapp.baseUrl", defaultBaseUrl);
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getPinnedHost() {
        return URI.create(getBaseUrl()).getHost();
    }

    public String getPaymentPageUrl() {
        return getBaseUrl() + "payment-page";
    }
}
