/*
 * Renders one UserMessage as a list row. The holder inflates its row layout and binds five views
 * through ButterKnife, and bind fills them for each message. bind picks an icon and label from the
 * message type and shows the unread flag only for status 0. It also installs a click handler that
 * calls the OnMessageClickListener and then logs an analytics event.
 */
package com.vallenix.android.kids.module.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.ui.RoundCornerButton;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.ArticleTimeFormatter;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    @BindView(unnamed.R.id.msg_type_icon)
    ImageView msgTypeIcon;
    @BindView(unnamed.R.id.msg_unread_flag)
    RoundCornerButton msgUnreadFlag;
    @BindView(unnamed.R.id.msg_type_name)
    TextView msgTyeName;
    @BindView(unnamed.R.id.msg_time)
    TextView msgTime;
    @BindView(unnamed.R.id.msg_content)
    TextView msgContent;

    /**
     * Inflates the row layout against parent without attaching it, leaving attachment to
     * RecyclerView.
     */
    public MessageViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(2130968868, parent, false));
    }

    public MessageViewHolder(View root) {
        super(root);
        ButterKnife.bind(this, root);
    }

    public void bind(final UserMessage msg, final int position, final OnMessageClickListener listener) {
        // TYPE_INTERACT and TYPE_SIGN get their own icon and label. TYPE_SYSTEM and any unknown
        // type fall to the default branch.
        switch (msg.getType()) {
            case UserMessage.TYPE_INTERACT:
                msgTypeIcon.setImageResource(2130838525);
                msgTyeName.setText("互动消息");
                break;
            case UserMessage.TYPE_SIGN:
                msgTypeIcon.setImageResource(2130838526);
                msgTyeName.setText("打卡通知");
                break;
            default:
                msgTypeIcon.setImageResource(2130838527);
                msgTyeName.setText("系统消息");
                break;
        }
        // Only status 0 shows the flag. The list fragment writes status 1 on click, which hides it
        // on the next redraw.
        msgUnreadFlag.setVisibility(msg.getStatus() == 0 ? View.VISIBLE : View.GONE);
        msgTime.setText(ArticleTimeFormatter.formatRelative(msg.getUpdateTime()));
        msgContent.setText(msg.getContent());
        // A new listener replaces the old one on every bind, so a recycled row always reports the
        // message it currently shows.
        itemView.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onMessageClick(msg);
            }
            HashMap<String, String> attr = new HashMap<>();
            // The attribute value is the label set by the type switch above, so the logged value
            // follows the switch branch and not the raw type code.
            attr.put("消息类型" , msgTyeName.getText().toString());
            Analytics.get().logEvent(view.getContext(), "消息中心点击跳转", attr);
        });
    }

    public interface OnMessageClickListener {
        void onMessageClick(final UserMessage message);
    }
}
