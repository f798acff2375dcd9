/*
 * Builds endpoint URLs for lecture agreements, orders, WeChat and Alipay payment, free pay, paid
 * status and offline user info. Each one appends a path to the versioned prefix that
 * ApiVersionHelper returns for the host.
 */
package unnamed;

public class LectureUrls {
    /**
     * Every URL is built on ApiVersionHelper's versioned prefix for the given host.
     */
    public static String agreementUrl(String host, long lectureId) {
        // %s prints the long id as plain decimal digits, e.g. lecture 42 gives
        // <prefix>/lectures/42/agreementurl.
        return  String.format("%s/lectures/%s/agreementurl", getBaseUrl(host), lectureId);
    }

    public static String ordersUrl(String host) {
        return getBaseUrl(host) + "/orders";
    }

    public static String weixinPayUrl(String host) {
        return getBaseUrl(host) + "/pay/weixin";
    }

    public static String alipayPayUrl(String host) {
        return getBaseUrl(host) + "/pay/alipay/mobile";
    }

    public static String freePayUrl(String host, long lectureId, int contentType, int quantity, long addressId, long userInfoId) {
        // Values are inserted without URL encoding; e.g. lecture 7, type 0, quantity 1, address 0
        // and user info 0 give
        // ?content_id=7&content_type=0&quantity=1&address_id=0&user_info_id=0.
        return String.format("%s/pay/free?content_id=%s&content_type=%d&quantity=%d&address_id=%d&user_info_id=%s",
                getBaseUrl(host), lectureId, contentType, quantity, addressId, userInfoId);
    }

    public static String isPaidUrl(String host, String lectureId) {
        // The lecture id is a String here and is concatenated as given.
        return ApiVersionHelper.getVersionPrefix(host) + "/pay/ispaid?lecture_id=" + lectureId;
    }

    public static String offlineUserInfoUrl(String host, long productId) {
        return String.format("%s/offline/lectures/%s/userinfo", getBaseUrl(host), productId);
    }

    private static String getBaseUrl(String host) {
        return ApiVersionHelper.getVersionPrefix(host);
    }
}
