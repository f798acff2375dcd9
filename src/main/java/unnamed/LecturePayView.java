/*
 * Supplies the pay screen's product section for one lecture. inflate loads the layout into the
 * stub and bind fills it, so inflate must run first: show reads its views from root. bind uses the
 * lecture passed in or fetches it with GetLectureApi. Until the lecture is known, canPay is false,
 * but getOrder can still build an order from the id given to the constructor.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.kids.R;
import com.vallenix.android.module.pay.data.RequestOrder;

import java.math.BigDecimal;
import java.util.Collections;

/**
 * The lecture being bought: its name and price, loaded from the server when the route did not
 * bring it. The order is the lecture itself (content type 0), one of it.
 */
public class LecturePayView implements PayView {
    private final String kePrefix;
    private final long lectureId;
    /**
     * Null until the constructor receives one or the fetch succeeds; it never goes back to null,
     * so once set, canPay stays true.
     */
    private Lecture lecture;
    private View root;

    public LecturePayView(String kePrefix, long lectureId, Lecture lecture) {
        this.kePrefix = kePrefix;
        this.lectureId = lectureId;
        this.lecture = lecture;
    }

    public void inflate(ViewStub stub) {
        stub.setLayoutResource(R.layout.pay_lecture_content);
        root = stub.inflate();
    }

    /**
     * When a lecture is already held, it is shown at once with no request. Otherwise the callback
     * gets either onLectureLoaded (through show) or onLectureFailed, depending on the fetch.
     */
    public void bind(BaseActivity activity, LecturePayCallback callback) {
        if (lecture != null) {
            show(callback);
            return;
        }
        new GetLectureApi(kePrefix, lectureId) {
            @Override
            protected void onSuccess(Lecture result) {
                super.onSuccess(result);
                lecture = result;
                show(callback);
            }

            @Override
            protected void onFailed(NetworkException e) {
                super.onFailed(e);
                callback.onLectureFailed();
            }
        }.call(activity);
    }

    /**
     * The price goes through Float.toString before BigDecimal, so the short decimal form is kept,
     * not the float's binary expansion. For example, 9.9f becomes "¥9.9", and 20.0f becomes
     * "20.0", then 2E+1 after stripTrailingZeros, and finally "¥20" from toPlainString.
     */
    private void show(LecturePayCallback callback) {
        ((TextView) root.findViewById(R.id.pay_product_name)).setText(lecture.getTitle());
        ((TextView) root.findViewById(R.id.pay_product_price)).setText(
                "¥" + new BigDecimal(Float.toString(lecture.getPayPrice())).stripTrailingZeros().toPlainString());
        callback.onLectureLoaded(lecture);
    }

    @Override
    public boolean canPay() {
        return lecture != null;
    }

    @Override
    public RequestOrder getOrder() {
        RequestOrder.Item item = new RequestOrder.Item();
        item.setContentType(0);
        // The loaded lecture's id wins; the constructor's id is used only while no lecture is
        // held.
        item.setProductId(lecture != null ? lecture.getId() : lectureId);
        item.setQuantity(1);
        RequestOrder order = new RequestOrder();
        order.setContents(Collections.singletonList(item));
        return order;
    }

    @Override
    public void trackClick(long eventId) {
        // Always reports the constructor's id, even after a lecture has loaded.
        Analytics.logEventById(eventId, new Object[]{"lectureId", lectureId});
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles no activity results, so each one goes on to the caller.
        return false;
    }
}
