/*
 * Fills Glide's download cache with a book's page images in two stages. preload requests the first
 * pages up to preloadCount; once all of them succeed it calls onFirstReady and hands over to
 * preloadFrom for the rest, which calls onAllReady when the running count reaches the page total.
 * A failure calls onLoadFailed in stage one and onLoadAborted in stage two. Counts are kept in
 * AtomicIntegers shared by the request callbacks, and requests are tied to the fragment through
 * Glide.with(fragment).
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.vallenix.module.kids.book.bookdetail.Book;
import com.vallenix.module.kids.book.bookdetail.BookPage;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class PagePreloader {

    private final Book book;

    /**
     * Size of the first stage; with fewer pages the whole book is the first stage.
     */
    private final int preloadCount = 3;

    public PagePreloader(Book book) {
        this.book = book;
    }

    /**
     * 在开始播放前，将前三页的图片缓存起来<br>
     * 先把前preloadCount页的图片缓存起来，然后回调，继续缓存剩下的图片。
     */
    public void preload(Fragment fragment, PreloadCallback callback) {
        // Shared by every first-stage callback; it can rise at most to the number of requests
        // made.
        final AtomicInteger count = new AtomicInteger();
        for (int i = 0; i < preloadCount && i < book.getBookPageInfoList().size(); ++i) {
            final BookPage page = book.getBookPageInfoList().get(i);
            final int pageIndex = i;
            Glide.with(fragment).downloadOnly().load(page.getPicUrl()).into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    int readyCount = count.incrementAndGet();
                    // The threshold equals min(3, page count), which is exactly the number of
                    // requests, so only the last success fires: 5 pages fire on the 3rd, 2 pages
                    // on the 2nd. An empty book makes no request and gets no callback.
                    if (readyCount >= preloadCount || readyCount >= book.getBookPageInfoList().size()) {
                        callback.onFirstReady();
                        // 开始缓存剩余的图片。
                        preloadFrom(fragment, book, readyCount, callback);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // After any first-stage failure the counter can no longer reach the threshold,
                    // so onFirstReady and stage two never follow.
                    callback.onLoadFailed();
                }
            });
        }
    }

    private void preloadFrom(Fragment fragment, Book book, int from, PreloadCallback callback) {
        // Starting at from lets the count be compared directly with the total: 5 pages from 3
        // count 3→4→5 and fire at 5.
        final AtomicInteger count = new AtomicInteger(from);
        // A book of three pages or fewer gets onAllReady right after onFirstReady, with no further
        // requests.
        if (from >= book.getBookPageInfoList().size()) {
            callback.onAllReady();
            return;
        }
        // Requests every page from `from` onward; the pages before it were fetched in stage one.
        for (int i = from; i < book.getBookPageInfoList().size(); ++i) {
            BookPage page = book.getBookPageInfoList().get(i);
            Glide.with(fragment).downloadOnly().load(page.getPicUrl()).into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    int total = count.incrementAndGet();
                    if (total >= book.getBookPageInfoList().size()) {
                        callback.onAllReady();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // Each failing page calls this separately, and onAllReady then never fires.
                    callback.onLoadAborted();
                }
            });
        }
    }

    public interface PreloadCallback {

        /**
         * 前缓存的几张图片准备完毕
         */
        void onFirstReady();

        /**
         * 所有图片准备完毕
         */
        void onAllReady();


        /**
         * 预加载前几页图片时发生错误。
         */
        void onLoadFailed();

        /**
         * 缓存剩余图片时某一页加载失败。
         */
        void onLoadAborted();
    }
}
