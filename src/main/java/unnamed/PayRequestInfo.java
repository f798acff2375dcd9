package unnamed;

import com.vallenix.android.module.pay.data.PayOrder;

/**
 * What paying an existing order needs: the course prefix of the pay endpoints and the order.
 */
public class PayRequestInfo {
    private final String kePrefix;
    private final PayOrder payOrder;

    public PayRequestInfo(String kePrefix, PayOrder payOrder) {
        this.kePrefix = kePrefix;
        this.payOrder = payOrder;
    }

    public String getKePrefix() {
        return kePrefix;
    }

    public PayOrder getPayOrder() {
        return payOrder;
    }
}
