package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.vallenix.android.kids.R;

/**
 * The pay frame of an order: the channel choice (Alipay first and preselected, then WeChat) and
 * the hand-over of a pay request or a pay failure to the screen's listener.
 */
public class PayFrameController {
    public static final String CHANNEL_ALIPAY = "alipay";
    public static final String CHANNEL_WEIXIN = "weixin";

    /**
     * A screen listens either to the two pay buttons of a frame view (primary: Alipay, secondary:
     * WeChat) or to the pay request and pay failure of an order's channel choice.
     */
    public interface PayFrameListener {
        default void onPrimaryPayClick() {
        }

        default void onSecondaryPayClick() {
        }

        default void onPay() {
        }

        default void onPayError() {
        }
    }

    private PayFrameListener listener;
    private String channel = CHANNEL_ALIPAY;
    private View primaryButton;
    private View secondaryButton;

    /** A channel choice without pay buttons; its listener comes through setListener. */
    PayFrameController() {
    }

    /** The pay buttons of a screen's pay frame; both stay disabled until setPayEnabled(true). */
    public PayFrameController(View frame) {
        primaryButton = frame.findViewById(R.id.pay_primary_btn);
        secondaryButton = frame.findViewById(R.id.pay_secondary_btn);
        primaryButton.setOnClickListener(v -> {
            channel = CHANNEL_ALIPAY;
            if (listener != null) {
                listener.onPrimaryPayClick();
            }
        });
        secondaryButton.setOnClickListener(v -> {
            channel = CHANNEL_WEIXIN;
            if (listener != null) {
                listener.onSecondaryPayClick();
            }
        });
        setPayEnabled(false);
    }

    public void setListener(PayFrameListener listener) {
        this.listener = listener;
    }

    /** Enables or disables the frame's pay buttons (a frame without buttons ignores it). */
    public void setPayEnabled(boolean enabled) {
        if (primaryButton != null) {
            primaryButton.setEnabled(enabled);
            secondaryButton.setEnabled(enabled);
        }
    }

    /** The channel choice as a view: two radio buttons, the current channel checked. */
    public View createView(Context context) {
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.VERTICAL);
        RadioButton ali = new RadioButton(context);
        ali.setId(View.generateViewId());
        ali.setText("支付宝支付");
        RadioButton wx = new RadioButton(context);
        wx.setId(View.generateViewId());
        wx.setText("微信支付");
        group.addView(ali);
        group.addView(wx);
        group.check(CHANNEL_WEIXIN.equals(channel) ? wx.getId() : ali.getId());
        group.setOnCheckedChangeListener((g, checkedId) -> channel = checkedId == wx.getId() ? CHANNEL_WEIXIN : CHANNEL_ALIPAY);
        return group;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /** The user asked to pay with the chosen channel. */
    public void requestPay() {
        if (listener != null) {
            listener.onPay();
        }
    }

    /** A payment of this frame failed. */
    public void notifyPayError() {
        if (listener != null) {
            listener.onPayError();
        }
    }
}
