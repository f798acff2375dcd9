/*
 * Pager adapter that shows one caption line per page: avatar, sentence text, play/pause button and
 * translation toggle, with the buttons acting on the shared BookAudioController. Views taken down
 * in destroyItem are pooled and reused by instantiateItem. getItemPosition returns POSITION_NONE,
 * so notifyDataSetChanged rebuilds every page and re-reads the controller's playing and muted
 * state. Each page view is tagged with its CaptionLine.
 */
package unnamed;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallenix.module.kids.book.bookdetail.CaptionLine;
import com.vallenix.module.kids.book.bookdetail.CaptionWord;

import java.util.LinkedList;
import java.util.List;

class CaptionSentencePagerAdapter extends PagerAdapter {

    /**
     * Held as given; getCount reads its size on every call.
     */
    private final List<CaptionLine> captionLines;

    private final BookAudioController controller;

    /**
     * Grows on each destroyItem and shrinks on each reuse; a pooled view keeps its old text and
     * listeners until rebound.
     */
    private List<View> recycledViews = new LinkedList<View>();

    CaptionSentencePagerAdapter(BookAudioController controller, List<CaptionLine> captionLines) {
        this.controller = controller;
        this.captionLines = captionLines;
    }

    @Override
    public int getCount() {
        return captionLines.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // 先取回收的view.
        View view;
        if (recycledViews.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            view = inflater.inflate(R.layout.kids_book_page_sentence_item, container, false);
        } else {
            // Takes the oldest pooled view first.
            view = recycledViews.remove(0);
        }

        CaptionLine line = captionLines.get(position);

        ImageView avatarView = view.findViewById(R.id.kids_book_avatar);
        Glide.with(avatarView).load(line.getAvatarUrl()).into(avatarView);

        StringBuilder sb = buildSentenceText(line);
        // Every bound field is set on each call, so a reused view never shows the previous line's
        // state. The Chinese sentence is VISIBLE while muted and GONE otherwise, and both icons
        // reflect the controller only at build time.
        ViewBinder2.of(view)
                  .setText(R.id.kids_book_sentence, sb.toString())
                  .setImageResource(R.id.kids_book_play, controller.isPlaying() ? R.drawable.kids_book_playing : R.drawable.kids_book_play)
                  .setClickListener(R.id.kids_book_play, v -> {
                      // Decides at click time, so the action follows the player's current state
                      // even if the icon is stale.
                      if (controller.isPlaying()) {
                          controller.pause();
                      } else {
                          controller.play();
                      }
                  })
                  .setImageResource(R.id.kids_book_translate, controller.isMuted() ? R.drawable.kids_book_translate_off : R.drawable.kids_book_translate_on)
                  .setClickListener(R.id.kids_book_translate, v -> controller.toggleMuted())
                  .setVisibility(R.id.kids_book_zh_sentence, controller.isMuted() ? View.VISIBLE : View.GONE)
                  .setText(R.id.kids_book_zh_sentence, line.getCaptionChn());

        // If the playing icon resolves to an AnimationDrawable, it has to be started explicitly or
        // it shows only its first frame.
        ImageView ivPlay = view.findViewById(R.id.kids_book_play);
        if (ivPlay.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) ivPlay.getDrawable()).start();
        }

        ((ViewGroup) container).addView(view);
        // Lets code holding the page view get back its CaptionLine.
        view.setTag(line);

        return view;
    }

    @NonNull
    private StringBuilder buildSentenceText(CaptionLine line) {
        StringBuilder sb = new StringBuilder();

        for (CaptionWord word : line.getCaptionWords()) {
            sb.append(word.getWord());

            if (!word.getWord().endsWith(" ")) {
                sb.append(" ");
            }
        }

        // 去除最后空格.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The removed view goes to the pool for the next instantiateItem.
        View view = (View) object;
        container.removeView(view);

        // 针对destroyItem方法中的view, 进行回收利用.
        recycledViews.add(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be destroyed and recreated on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
