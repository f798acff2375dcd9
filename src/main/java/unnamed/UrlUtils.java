package unnamed;

import android.net.Uri;

/**
 * Whether a URL's host is looked up through HttpDns: a host name (not an IP literal) of an http(s)
 * URL.
 */
public class UrlUtils {

    public static boolean shouldUseHttpDns(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return ("http".equals(scheme) || "https".equals(scheme)) && host != null
                && !IpAddressChecker.getInstance().isIpAddress(host);
    }
}
