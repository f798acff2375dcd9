// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushMessage (no registry serves the
// SDK). Serializable like the real one, since the app passes it through an Intent extra.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private Map<String, String> extra;
    /**
     * 1 for a pass-through message (the app shows it), 0 for a notification message.
     */
    private int passThrough;

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }
}
