/*
 * Builds the address-service request URLs, each made by appending a path to the versioned prefix.
 */
package unnamed;

public class AddressUrls {
    public static String addUrl() {
        return String.format("%s/my/addresses/add?convert=0", getApiPrefix());
    }

    public static String deleteUrl(int id) {
        // Example: deleteUrl(7) gives the prefix followed by /my/addresses/7/delete. The %d format
        // accepts only integer ids.
        return String.format("%s/my/addresses/%d/delete", getApiPrefix(), id);
    }

    public static String updateUrl(int id) {
        return String.format("%s/my/addresses/%d/update?convert=0", getApiPrefix(), id);
    }

    public static String listUrl() {
        return String.format("%s/my/addresses", getApiPrefix());
    }

    public static String defaultUrl() {
        return String.format("%s/my/addresses/default", getApiPrefix());
    }

    public static String pullDistrictUrl() {
        return String.format("%s/district/pullurl", getApiPrefix());
    }

    /**
     * Every address URL is built on the versioned prefix from ApiVersionHelper.
     */
    public static String getApiPrefix() {
        return ApiVersionHelper.getVersionPrefix();
    }
}
