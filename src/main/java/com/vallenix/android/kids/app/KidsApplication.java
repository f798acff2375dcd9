/*
 * Declares the Application class the platform starts; it hands the real app logic to
 * KidsApplicationLike through the Tinker loader, with every patch type enabled and load
 * verification turned off.
 */
package com.vallenix.android.kids.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class KidsApplication extends TinkerApplication {

    public KidsApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL,
                "com.vallenix.android.kids.app.KidsApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}
