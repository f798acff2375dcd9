/*
 * Adapts paged UserMessage items into message rows. The loading listener is handed to the
 * PagingAdapter superclass, and this class only creates and binds rows.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.vallenix.android.kids.module.message.MessageViewHolder;
import com.vallenix.android.kids.module.message.UserMessage;

/**
 * Paged list of the user's messages; a tap on a row goes to the click listener.
 */
public class MessageAdapter extends PagingAdapter<UserMessage, MessageViewHolder> {

    private final MessageViewHolder.OnMessageClickListener listener;

    public MessageAdapter(PagingAdapter.LoadingListener loadingListener,
                          MessageViewHolder.OnMessageClickListener listener) {
        super(loadingListener);
        this.listener = listener;
    }

    @Override
    protected MessageViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder(parent);
    }

    @Override
    protected void bindItemViewHolder(@NonNull MessageViewHolder holder, int position) {
        // Each row gets its position and the one shared listener, so every tap reports to the same
        // place.
        holder.bind(getItem(position), position, listener);
    }
}
