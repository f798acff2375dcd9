// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushMessage (no registry serves the
// SDK). Serializable like the real one, since the app passes it through an Intent extra.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private Map<String, String> extra;

    public Map<String, String> getExtra() {
        return extra;
    }
}
