/*
 * List adapter for the mic queue. Each row is a TextView showing the 1-based position and the
 * user's nickname, or the uid when the nickname is empty.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.module.video.data.UserInfo;

public class MicQueueAdapter extends BaseListAdapter<UserInfo> {

    public MicQueueAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_mic_queue_item;
    }

    @Override
    protected View createView(LayoutInflater inflater, View container, ViewGroup parent) {
        // Inflates getItemLayoutId() rather than getLayoutId(), so subclasses change the row by
        // overriding that method. The layout's root must be a TextView, because bindView casts to
        // it.
        View v = inflater.inflate(getItemLayoutId(), parent, false);
        return v;
    }

    protected int getItemLayoutId() {
        return R.layout.adapter_mic_queue_item;
    }

    @Override
    protected void bindView(int position, View v) {
        String nickname = getItem(position).getNickname();
        if (StringUtils2.isEmpty(nickname)) {
            nickname = "" + getItem(position).getUid();
        }
        TextView textView = (TextView) v;
        // Example: position 0 with nickname "abc" shows "1. abc"; an empty nickname with uid 77
        // shows "1. 77".
        textView.setText(String.format("%d. %s", position + 1, nickname));
    }
}
