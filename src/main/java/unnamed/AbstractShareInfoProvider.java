/*
 * Builds share content through the subclass hook buildShareInfo, then downloads its thumbnail and
 * main image before returning it. Because getShareInfo is final, every provider goes through this
 * preload step.
 */
package unnamed;

import android.text.TextUtils;

import com.vallenix.android.module.share.ShareInfo;

public abstract class AbstractShareInfoProvider implements ShareStrategy.ShareInfoProvider {
    @Override
    public final ShareInfo getShareInfo() throws Exception {
        ShareInfo info = buildShareInfo();

        preloadImage(info.getThumbUrl());
        preloadImage(info.getImageUrl());
        return info;
    }

    private void preloadImage(String url) throws IoFailureException, NetworkException {
        // Null, empty, and values not starting with "http" are skipped, so https URLs are still
        // fetched.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }

        ImageCacheManager.getInstance().getDownloader().download(url);
    }

    protected abstract ShareInfo buildShareInfo() throws Exception;
}
