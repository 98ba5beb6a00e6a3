/*
 * Catches mailto: and tel: links in a WebView and hands the address or number to BrowserLauncher
 * with the scheme prefix cut off. Returning true stops the WebView from loading those links, while
 * null and every other URL return false and load normally.
 */
package app.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ContactLinkClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null) {
            if (url.startsWith("mailto:")) {
                BrowserLauncher.sendEmail(view.getContext(), url.substring(7, url.length()));
                return true;
            }else if(url.startsWith("tel:")){
                BrowserLauncher.dialNumber(view.getContext(), url.substring(4, url.length()));
                return true;
            }
        }
        return false;
    }
}
