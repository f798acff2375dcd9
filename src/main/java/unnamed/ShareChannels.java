/*
 * Maps integer share channels to a display name, an icon and a ShareStrategy, and wraps an already
 * known ShareInfo in a provider. The keys are 0 WeChat timeline, 1 WeChat chat, 2 QQ, 3 Qzone and
 * 4 Weibo. The two maps and the switch in createStrategy must stay in step when a channel is
 * added.
 */
package unnamed;

import com.vallenix.android.module.share.ShareInfo;

import java.util.HashMap;
import java.util.Map;

public class ShareChannels {
    /**
     * Double-brace initialisation creates an anonymous HashMap subclass filled when the class
     * loads.
     */
    public static final Map<Integer, String> channelNames = new HashMap<Integer, String>() {{
        put(2, "QQ");
        put(0, "朋友圈");
        put(1, "微信");
        put(3, "QQ空间");
        put(4, "新浪微博");
    }};

    public static final Map<Integer, Integer> channelIconIds = new HashMap<Integer, Integer>() {{
        put(2, R.drawable.share_qq);
        put(0, R.drawable.share_wechat_timeline);
        put(1, R.drawable.share_wechat);
        put(3, R.drawable.share_qzone);
        put(4, R.drawable.share_weibo);
    }};

    public static ShareStrategy createStrategy(int channel, ShareStrategy.ShareInfoProvider shareInfoProvider) {
        switch (channel) {
            case 0:
                return new WeixinTimelineShareStrategy(shareInfoProvider);

            case 1:
                return new WeixinSessionShareStrategy(shareInfoProvider);

            case 2:
                return new QqShareStrategy(shareInfoProvider);

            case 3:
                return new QzoneShareStrategy(shareInfoProvider);

            // Any unmatched value, not only 4, falls through to Weibo.
            default:
                return new WeiboShareStrategy(shareInfoProvider);
        }
    }

    public static ShareStrategy.ShareInfoProvider createInfoProvider(final ShareInfo info, int channel) {
        // The provider returns the given info as is, and the inherited getShareInfo still preloads
        // its thumbnail and image first.
        return new AbstractShareInfoProvider() {
            @Override
            protected ShareInfo buildShareInfo() {
                return info;
            }
        };
    }
}
