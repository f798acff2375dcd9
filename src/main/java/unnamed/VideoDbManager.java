/*
 * Lazily created singleton that sets up the video module's database through DbHelper.init.
 */
package unnamed;

import android.content.Context;

import com.vallenix.android.module.video.table.DbHelper;

public class VideoDbManager {
    private static volatile VideoDbManager instance;

    private boolean initialized = false;

    private VideoDbManager() {
    }

    public static VideoDbManager getInstance() {
        if (instance == null) {
            synchronized (VideoDbManager.class) {
                if (instance == null) {
                    instance = new VideoDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化video模块的数据库。
     *
     * @param ctx ctx
     */
    public synchronized void init(Context ctx) {
        // init is synchronized and the flag is set before initDatabase runs, so repeated or
        // concurrent calls reach DbHelper.init at most once. If that call throws, later calls
        // still skip it.
        if (initialized) {
            return;
        }
        initialized = true;

        // 初始化数据库
        initDatabase(ctx);
    }

    private void initDatabase(Context ctx) {
        DbHelper.init(ctx);
    }
}
