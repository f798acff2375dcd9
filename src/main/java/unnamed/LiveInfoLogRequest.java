/*
 * Builds reports for the live-info log collector. LogRequestFactory wraps caller data as
 * {"clientMessage": {messageType, clientBasicInfo, clientMessageInfo}}, serialises it to JSON, and
 * the request sends it as the single form field "data". The storage overload of create adds the
 * storage server's resolved IP, the user id and a fixed status code, then delegates to the generic
 * create with message type 3.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

public class LiveInfoLogRequest extends FormApi<LiveInfoLogRequest.LogBody, Void> {

    public static class LogBody extends FormParams {

        public LogBody(String body) {
            add("data", body);
        }
    }

    public LiveInfoLogRequest(String data) {
        super(LiveUrls.liveInfoLogUrl(), new LogBody(data));
    }


    public static class LogRequestFactory {

        /**
         * The nested maps are turned into one JSON string by JsonUtils.getDoubleGson before the
         * request is built.
         */
        public static LiveInfoLogRequest create(int messageType, HashMap clientMessageInfo) {
            HashMap clientMessage = new HashMap();
            clientMessage.put("messageType", messageType);
            clientMessage.put("clientBasicInfo", clientBasicInfo());
            clientMessage.put("clientMessageInfo", clientMessageInfo);
            HashMap data = new HashMap();
            data.put("clientMessage", clientMessage);
            String body = JsonUtils.getDoubleGson().toJson(data);
            return new LiveInfoLogRequest(body);
        }

        public static Map clientBasicInfo() {
            HashMap basic = new HashMap();
            basic.put("networkType", networkTypeCode());
            basic.put("deviceType", 2);
            FbAppConfig config = FbAppConfig.getInstance();
            basic.put("appVersion", config.getVersionName());
            return basic;
        }

        /**
         * Maps the platform network type to the log's code: 1 gives 3, 11 gives 2, 12 gives 1, and
         * any other value gives 5.
         */
        public static int networkTypeCode() {
            switch (NetworkState.getInstance().getNetworkType()) {
                case 1:
                    return 3;
                case 11:
                    return 2;
                case 12:
                    return 1;
                default:
                    return 5;
            }
        }

        /**
         * ChunkDownloadTask calls this with dataType 1, the episode id as roomId and
         * "<chunkId>_<type>" as dataName. The host is resolved with HttpDns when
         * UrlUtils.shouldUseHttpDns accepts the URL, otherwise with the system resolver, and only
         * the first address is kept. A malformed URL or an unknown host is logged and leaves
         * storageIpAddr empty. The lookup runs on the calling thread.
         */
        public static LiveInfoLogRequest create(int dataType, long roomId, String dataName, String storageServer) {
            HashMap clientInfo = new HashMap();
            clientInfo.put("roomId", roomId);
            clientInfo.put("dataName", dataName);
            clientInfo.put("dataType", dataType);
            String addrString = "";
            try {
                String host = new URL(storageServer).getHost();
                List<InetAddress> addresses;
                if (UrlUtils.shouldUseHttpDns(storageServer)) {
                    addresses = HttpDns.instance.lookup(host);
                } else {
                    addresses = Dns.SYSTEM.lookup(host);
                }
                if (null != addresses && addresses.size() > 0) {
                    addrString = addresses.get(0).getHostAddress();
                }
            } catch (MalformedURLException e) {
                LogUtils.logException(e);
            } catch (UnknownHostException e) {
                LogUtils.logException(e);
            }
            clientInfo.put("storageIpAddr", addrString);
            clientInfo.put("userId", NetworkUtils2.getInstance().getUserId());
            clientInfo.put("statusCode", -1);
            return create(3, clientInfo);
        }
    }
}
