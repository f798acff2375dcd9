package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Dns;

public class HttpDns implements Dns {
    /**
     * This is built before PRESET_HOSTS is assigned during class initialization, so the
     * constructor must not read that table.
     */
    public static HttpDns instance = new HttpDns();

    /**
     * Null when DnsPodDns could not be built; lookup then skips it.
     */
    private DnsPodDns dnspodDns;
    private SystemDns systemDns;
    private PresetDns presetDns;

    public HttpDns() {
        try {
            dnspodDns = new DnsPodDns();
        } catch (UnsupportedEncodingException e) {
            LogUtils.logException(e);
        }

        systemDns = new SystemDns();
        presetDns = new PresetDns();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> result = new ArrayList<>();

        if (IpAddressChecker.getInstance().isIpAddress(hostname)) {
            result.add(InetAddress.getByName(hostname));
            return result;
        }

        //先使用dnspod.cn获取dns
        if (dnspodDns != null) {
            try {
                result.addAll(dnspodDns.lookup(hostname));
            } catch (IOException e) {
            }
        }

        //使用localdns解析域名
        if (result.size() == 0) {
            // The system lookup runs only as a fallback. If it fails, the failure is logged under
            // http_dns and the empty list goes on to the preset step.
            try {
                result.addAll(systemDns.lookup(hostname));
            } catch (IOException e) {
                HashMap<String, String> extras = new HashMap<>();
                extras.put("host", hostname);
                extras.put("exception", e.getClass().getSimpleName());
                LogManager.getInstance().addLog("http_dns", extras, String.format("systedns host:%s, exception:%s", hostname, e.getMessage()));
            }
        }

        List<InetAddress> ips = presetDns.lookup(hostname);
        for (InetAddress ip : ips) {
            // InetAddress equality compares addresses, so a preset already returned by an earlier
            // source is not added twice.
            if (!result.contains(ip)) {
                result.add(ip);
            }
        }

        return result;
    }

    /**
     * Serves the fixed addresses from PRESET_HOSTS and returns an empty list for hosts not in the
     * table.
     */
    static class PresetDns implements Dns {
        private PresetDns() {
        }

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            List<InetAddress> result = new ArrayList<>();

            if (PRESET_HOSTS.containsKey(hostname)) {
                for (String ip : PRESET_HOSTS.get(hostname)) {
                    result.add(InetAddress.getByName(ip));
                }
            }

            return result;
        }
    }


    /**
     * Fixed fallback addresses for each host, used after the network sources. Entries must be IP
     * literals so that getByName does not itself query the network.
     */
    private static final HashMap<String, List<String>> PRESET_HOSTS = new HashMap<String, List<String>>() {
        {
            put("service.example", new ArrayList<String>() {
                {
                    add("203.0.113.1");
                    add("203.0.113.2");
                    add("203.0.113.3");
                }
            });
            put("ke.service.example", new ArrayList<String>() {
                {
                    add("203.0.113.4");
                    add("203.0.113.5");
                }
            });
            put("live.service.example", new ArrayList<String>() {
                {
                    add("203.0.113.4");
                    add("203.0.113.5");
                }
            });
            put("login.service.example", new ArrayList<String>() {
                {
                    add("203.0.113.1");
                }
            });
        }
    };
}
