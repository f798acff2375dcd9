package unnamed;

import java.util.regex.Pattern;

/**
 * Tells IP literals from host names, so the DNS resolvers hand literals back without a look-up.
 */
public class IpAddressChecker {
    private static final IpAddressChecker instance = new IpAddressChecker();

    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    /**
     * Hex groups and colons, "::" shortening and an IPv4 tail allowed; optionally in brackets.
     */
    private static final Pattern IPV6 = Pattern.compile("^\\[?[0-9a-fA-F:]*:[0-9a-fA-F:.]*]?$");

    public static IpAddressChecker getInstance() {
        return instance;
    }

    private IpAddressChecker() {
    }

    public boolean isIpAddress(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        return IPV4.matcher(host).matches() || IPV6.matcher(host).matches();
    }
}
