package unnamed;

import android.content.Intent;

import com.vallenix.android.module.pay.data.RequestOrder;

/**
 * The content of a buy screen: what is bought, whether it can be paid now and the order for it.
 */
public interface PayView {

    boolean canPay();

    RequestOrder getOrder();

    void trackClick(long eventId);

    /** Answers whether the result was for this view. */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
