/*
 * Holder for a row of three shortcuts. Tapping the word, song or book view opens its route through
 * Router, using the item view's context captured when the holder is built.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class ShortcutViewHolder extends ItemViewHolder {

	ShortcutViewHolder(View itemView) {
		super(itemView);
		Context context = itemView.getContext();
		ViewBinder2.of(itemView)
		           .setClickListener(R.id.word_shortcut, v -> Router.getInstance().open(context, "/kids/word/list"))
		           .setClickListener(R.id.song_shortcut, v -> Router.getInstance().open(context, "/kids/song/group"))
		           .setClickListener(R.id.book_shortcut, v -> Router.getInstance().open(context, "/kids/book/types"));
	}
}
