/*
 * Builds the rows of one order as plain text lines, all in the constructor, and keeps the state
 * line at a known index so refreshCountdown can rewrite it in place. While the order is unpaid and
 * not yet expired, one extra row after all the text lines holds the view of its
 * PayFrameController. refreshCountdown rereads the clock to rewrite that state line. When the
 * countdown has ended, it also drops the pay row and tells the RecyclerView. getItemCount and
 * getItemViewType both work out the pay row from payRowShown and lines.size().
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallenix.android.module.pay.orderlist.UserOrder;
import com.vallenix.android.module.pay.orderlist.UserOrderLogisticsInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of one order: what was bought, the order state with the time left to pay, the parcel
 * and its tracks, and, while the order waits for payment, its pay frame.
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_PAY_FRAME = 1;

    private final UserOrder order;
    private final PayFrameController payFrameController;
    private final List<String> lines = new ArrayList<>();
    /**
     * Index of the state row in lines. It is set once, after the four header lines, so its value
     * is 4.
     */
    private int stateLine;
    /** Whether the list holds the pay row; it goes, with the list told, once the order stops waiting. */
    private boolean payRowShown;

    public OrderDetailAdapter(UserOrder order, PayFrameController.PayFrameListener listener) {
        this.order = order;
        this.payFrameController = new PayFrameController();
        this.payFrameController.setListener(listener);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        lines.add(order.getTitle());
        // The quantity is shown as at least 1, so a price of 12.5 with a quantity of 0 shows as
        // ¥12.50 × 1.
        lines.add(String.format(Locale.CHINA, "¥%.2f × %d", order.getPrice(), Math.max(1, order.getQuantity())));
        lines.add("订单号：" + order.getId());
        lines.add("下单时间：" + format.format(new Date(order.getCreatedTime())));
        stateLine = lines.size();
        lines.add(stateText());
        // This is decided once here. After that, only refreshCountdown changes it, and only from
        // true to false.
        payRowShown = isCountingDown();
        UserOrderLogisticsInfo logistics = order.getLogisticsInfo();
        if (logistics != null) {
            lines.add("物流：" + logistics.getCompany() + " " + logistics.getNumber());
            // Tracks are read only when logistics info exists, and a null track list adds no rows.
            if (order.getLogisticsTracks() != null) {
                for (UserOrder.OrderLogisticsTrack track : order.getLogisticsTracks()) {
                    lines.add(format.format(new Date(track.getTime())) + " " + track.getDesc());
                }
            }
        }
    }

    public PayFrameController getPayFrameController() {
        return payFrameController;
    }

    /** Updates the time left to pay; true while it still counts down. */
    public boolean refreshCountdown() {
        lines.set(stateLine, stateText());
        notifyItemChanged(stateLine);
        if (payRowShown && !isCountingDown()) {
            payRowShown = false;
            // The pay row sits right after the text lines, so its position is lines.size(). The
            // flag is cleared before the notify so that getItemCount already reports one row
            // fewer.
            notifyItemRemoved(lines.size());
        }
        return isCountingDown();
    }

    private boolean isCountingDown() {
        // Counts down only while the status is 0 and the expiry is still ahead. A status-0 order
        // past its expiry gives false.
        return order.getStatus() == 0 && order.getExpiredTime() > System.currentTimeMillis();
    }

    private String stateText() {
        switch (order.getStatus()) {
            case 1:
                return "已支付";
            case -1:
                return "已取消";
            default:
                // Any status other than 1 or -1 lands here and is shown as a countdown. For
                // example, 125,400 ms left gives 125 seconds, shown as 02:05.
                long left = order.getExpiredTime() - System.currentTimeMillis();
                if (left <= 0) {
                    return "订单已失效";
                }
                long seconds = left / 1000;
                return String.format(Locale.CHINA, "待支付，剩余 %02d:%02d", seconds / 60, seconds % 60);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the text lines is the pay row, which exists only while payRowShown
        // adds it to the count.
        return position < lines.size() ? TYPE_TEXT : TYPE_PAY_FRAME;
    }

    @Override
    public int getItemCount() {
        return lines.size() + (payRowShown ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_PAY_FRAME) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            // Each new pay-row holder asks the controller for a new view.
            frame.addView(payFrameController.createView(parent.getContext()));
            view = frame;
        } else {
            TextView text = new TextView(parent.getContext());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view = text;
        }
        // This gives 12 dp on the sides and 6 dp top and bottom, so at density 2.0 that is 24 and
        // 12 pixels.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Pay-row holders are FrameLayouts and get nothing bound here, because their content comes
        // from the controller.
        if (holder.itemView instanceof TextView) {
            ((TextView) holder.itemView).setText(lines.get(position));
        }
    }
}
