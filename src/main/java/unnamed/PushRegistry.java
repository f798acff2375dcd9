package unnamed;

import com.blankj.utilcode.util.SPUtils;

/**
 * Keeps the Xiaomi push registration id that the push SDK reports once registering succeeded.
 */
public class PushRegistry {

    private static final String KEY_REG_ID = "mipush_reg_id";

    private static final PushRegistry INSTANCE = new PushRegistry();

    public static PushRegistry getInstance() {
        return INSTANCE;
    }

    public void setRegId(String regId) {
        SPUtils.getInstance().put(KEY_REG_ID, regId);
    }
}
