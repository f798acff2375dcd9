/*
 * Resolver that tries the system lookup first and then appends the DnsPodDns results, so the list
 * can mix both sources and repeat an address. IP literals are returned as they are. An exception
 * from either source is swallowed, so a host that neither source resolves gives an empty list
 * instead of an exception.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

public class FallbackDns implements Dns {
    /**
     * Shared instance. Its DnsPodDns is null if that resolver could not be built, and lookup then
     * uses only the system resolver.
     */
    public static FallbackDns instance = new FallbackDns();

    private DnsPodDns dnspodDns;

    public FallbackDns() {
        try {
            dnspodDns = new DnsPodDns();
        } catch (UnsupportedEncodingException e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> result = new ArrayList<>();

        if (IpAddressChecker.getInstance().isIpAddress(hostname)) {
            result.add(InetAddress.getByName(hostname));
            return result;
        }

        //使用localdns解析域名
        try {
            result.addAll(Dns.SYSTEM.lookup(hostname));
        } catch (UnknownHostException e) {
        }

        //使用dnspod.cn获取dns
        if (dnspodDns != null) {
            try {
                result.addAll(dnspodDns.lookup(hostname));
            } catch (UnknownHostException e) {
            }
        }

        return result;
    }
}
