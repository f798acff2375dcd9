/*
 * Resolves a hostname over HTTP. The name is DES-encrypted and hex-encoded into a query to a fixed
 * endpoint. The hex reply is decrypted into an address list plus a TTL, and each address is parsed
 * into an InetAddress. A client derived from the shared NetworkClient makes the call with short
 * timeouts. I/O and decoding failures are logged rather than thrown, so the caller gets whatever
 * addresses were gathered, often none.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DnsPodDns implements Dns {

    private SecretKeySpec desKey;

    public DnsPodDns() throws UnsupportedEncodingException {
        try {
            desKey = new SecretKeySpec("YOUR_KEY".getBytes("utf-8"), "DES");
        } catch (UnsupportedEncodingException e) {
            throw e;
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> result = new ArrayList<>();
        // While ServerOverride holds a value, this resolver adds no addresses and callers rely on
        // their other sources.
        if (ServerOverride.get() != null) {
            return result;
        }

        // Setting the system resolver here means that resolving this request never passes back
        // through a custom Dns.
        OkHttpClient httpClient = NetworkClient.getInstance().getClient().newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .dns(Dns.SYSTEM)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Rewrites Cache-Control on each reply so that any response cache on the
                        // client may keep the answer for 3600 seconds.
                        return chain.proceed(chain.request()).newBuilder()
                                .header("Cache-Control", "max-age=3600")
                                .build();
                    }
                })
                .build();

        Request request = new Request.Builder()
                .url(buildUrl(hostname))
                .build();

        try {
            String dnspodResult = decrypt(httpClient.newCall(request).execute().body().string());
            if (StringUtils2.isEmpty(dnspodResult)) return result;

            String[] tmp = dnspodResult.split(",");
            if (tmp.length != 2) return result;

            //跳过TTL
            try {
                Integer.parseInt(tmp[1]);
            } catch (Exception e) {

            }

            // Each semicolon-separated entry becomes one address. An unparsable entry raises
            // UnknownHostException, caught below, and the addresses added before it are kept.
            String[] ipList = tmp[0].split(";");
            for (String ip : ipList) {
                result.add(InetAddress.getByName(ip));
            }
        } catch (IOException e) {
            LogUtils.logException(e);
            HashMap<String, String> extras = new HashMap<>();
            extras.put("host", hostname);
            extras.put("exception", e.getClass().getSimpleName());
            LogManager.getInstance().addLog("http_dns", extras, String.format("dnspod host:%s, exception:%s", hostname, e.getMessage()));
        }
        return result;
    }

    private String buildUrl(String hostname) {
        String dn = encrypt(hostname);
        String base64Url = String.format("http://119.29.29.29/d?dn=%s&id=%s&ttl=1", dn, "YOUR_ID");
        return base64Url;
    }

    /**
     * DES in ECB mode with PKCS5 padding over the UTF-8 bytes, hex-encoded for the URL. Any
     * failure gives an empty string.
     */
    private String encrypt(String config) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher
                    .getInstance("DES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, desKey);
            return HexCodec.toHexString(cipher.doFinal(config.getBytes("utf-8")));
        } catch (Exception e) {
            LogUtils.logException(e);
            return "";
        }
    }

    /**
     * Reverses encrypt with the same key and mode. A malformed reply is logged and gives an empty
     * string, which lookup treats as no addresses.
     */
    private String decrypt(String config) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher
                    .getInstance("DES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, desKey);
            byte[] tmp = cipher.doFinal(HexCodec.decodeHex(config.toCharArray()));
            return new String(tmp);
        } catch (Exception e) {
            LogUtils.logException(e);
            return "";
        }
    }
}
