/*
 * Template for sharing to one channel. share reports onPrepare and checks isAvailable on the
 * calling thread. Then, on a background thread, it gets the ShareInfo from the provider, reports
 * onInfoReady and onShareStart, and hands off to the subclass's doShare, which reports success,
 * cancel or failure later. A provider exception ends the flow with onFetchFailed instead.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.vallenix.android.module.share.ShareInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 分享策略。
 */
public abstract class ShareStrategy {
    private final ShareInfoProvider shareInfoProvider;

    public ShareStrategy(ShareInfoProvider shareInfoProvider) {
        this.shareInfoProvider = shareInfoProvider;
    }

    /**
     * 执行分享。
     *
     * @param callback 回调。
     */
    public void share(@NonNull ShareCallback callback, int channel, String shareType) {
        callback.onPrepare(channel, shareType);
        if (!isAvailable()) {
            callback.onUnavailable();
            return;
        }

        // A fresh single-thread executor per share; calling shutdown right after submit lets the
        // queued task finish and then lets the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            try {
                ShareInfo info = shareInfoProvider.getShareInfo();
                callback.onInfoReady(info);
                callback.onShareStart(info);
                doShare(info, callback);

            } catch (Exception e) {
                // Exceptions thrown by the callbacks or by doShare inside this task are caught
                // here too and reported as fetch failures.
                callback.onFetchFailed(e);
            }
        });
        executor.shutdown();
    }

    protected abstract boolean isAvailable();

    protected abstract void doShare(ShareInfo info, ShareCallback callback);

    public interface ShareInfoProvider {
        ShareInfo getShareInfo() throws Exception;
    }

    public interface ShareCallback {
        void onUnavailable();
        void onPrepare(int channel, String shareType);
        void onInfoReady(ShareInfo info);
        void onShareFailed(ShareInfo info, Throwable throwable);
        void onFetchFailed(Throwable throwable);
        void onShareStart(ShareInfo info);
        void onShareSuccess(ShareInfo info);
        void onShareCancel(ShareInfo info);
    }
}
