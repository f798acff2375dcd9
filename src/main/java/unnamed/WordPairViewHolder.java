/*
 * Row holder that shows two words side by side. On construction it gives both containers a height
 * equal to half the display width left after the root's and the containers' horizontal margins.
 * bind fills each side with its word's image and English text, or hides the side when its word is
 * null. A click logs an analytics event and routes to the word card screen for that word's type,
 * starting at that word.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenix.module.kids.word.data.Word;
import com.vallenix.module.kids.word.data.WordType;

import java.util.HashMap;

class WordPairViewHolder extends RecyclerView.ViewHolder {
    /**
     * Half of the display width left after margins; it becomes the height of both containers.
     */
    int itemWidth;
    private RelativeLayout leftContainer;
    private ImageView leftImage;
    private TextView leftText;
    private RelativeLayout rightContainer;
    private ImageView rightImage;
    private TextView rightText;
    private View root;

    public WordPairViewHolder(View itemView) {
        super(itemView);
        this.root = itemView;
        this.leftContainer = (RelativeLayout) itemView.findViewById(R.id.kids_word_left_container);
        this.leftImage = (ImageView) itemView.findViewById(R.id.kids_word_image_left);
        this.leftText = (TextView) itemView.findViewById(R.id.kids_word_left);
        this.rightContainer = (RelativeLayout) itemView.findViewById(R.id.kids_word_right_container);
        this.rightImage = (ImageView) itemView.findViewById(R.id.kids_word_image_right);
        this.rightText = (TextView) itemView.findViewById(R.id.kids_word_right);
        adjustSizes(itemView);
    }

    // Makes both containers square, sharing the screen width minus margins.
    private void adjustSizes(View itemView) {
        // The full display width is used, not the parent's width.
        int pWidth = itemView.getResources().getDisplayMetrics().widthPixels;
        // This needs the item view to carry MarginLayoutParams already, which inflating against
        // the RecyclerView parent supplies.
        ViewGroup.MarginLayoutParams rootParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) this.leftContainer.getLayoutParams();
        ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) this.rightContainer.getLayoutParams();
        // Example: a width of 1080 px, root margins of 20+20 and container margins of 10+10 each
        // give (1080-40-40)/2 = 500.
        this.itemWidth = ((((((pWidth - rootParams.leftMargin) - rootParams.rightMargin) - leftParams.leftMargin) - leftParams.rightMargin) - rightParams.leftMargin) - rightParams.rightMargin) / 2;
        ViewGroup.LayoutParams leftContainerLp = this.leftContainer.getLayoutParams();
        // Only the height is set; each container's width stays as the layout defines it.
        leftContainerLp.height = this.itemWidth;
        this.leftContainer.setLayoutParams(leftContainerLp);
        ViewGroup.LayoutParams rightContainerLp = this.rightContainer.getLayoutParams();
        rightContainerLp.height = this.itemWidth;
        this.rightContainer.setLayoutParams(rightContainerLp);
    }

    void bind(WordType wordType, int index, Word leftWord, Word rightWord) {
        bindSide(wordType, index, leftWord, this.leftContainer, this.leftImage, this.leftText, 0);
        // Side 0 is left and side 1 is right; together with the row index they give the word's
        // position in the flat list.
        bindSide(wordType, index, rightWord, this.rightContainer, this.rightImage, this.rightText, 1);
    }

    void applyPadding(int size, int index) {
        int paddingTop = 0;
        int paddingBottom = 0;
        if (index == 0) {
            paddingTop = (int) this.root.getResources().getDimension(R.dimen.kids_word_item_padding_top);
        }
        // A row that is both first and last, as when size is 1, gets both paddings.
        if (index == size - 1) {
            paddingBottom = (int) this.root.getResources().getDimension(R.dimen.kids_word_item_padding_bottom);
        }
        // All four sides are set on every call, which clears padding a recycled row may still
        // carry.
        this.root.setPadding(0, paddingTop, 0, paddingBottom);
    }

    private void bindSide(final WordType wordType, final int index, final Word word, ViewGroup container, ImageView imageView, TextView textView, final int side) {
        // A null word leaves the side INVISIBLE, so it keeps its layout space, and disables clicks
        // on it.
        if (word == null) {
            container.setVisibility(View.INVISIBLE);
            container.setClickable(false);
            return;
        }
        // Visibility and clicks are restored because a recycled holder may have hidden this side
        // earlier.
        container.setVisibility(View.VISIBLE);
        container.setClickable(true);
        // The placeholder drawable is shown while the image loads and again if it fails.
        Glide.with(imageView).load(word.getDescPicUrl()).apply(new RequestOptions().placeholder(R.drawable.kids_word_hold_place).error(R.drawable.kids_word_hold_place)).into(imageView);
        textView.setText(word.getWordEn());
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = WordPairViewHolder.this.root.getContext();
                // Nothing happens when the root's context is not an Activity.
                if (context instanceof Activity) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("", wordType.getName());
                    // Example: row 3, right side gives 3*2+1 = 7.
                    params.put("", String.valueOf((index * 2) + side));
                    params.put("", word.getWordEn());
                    Analytics.getInstance().logEvent(context, "", params);
                    // The card screen receives the type id stamped by WordListAdapter and this
                    // word's id as the starting word, with request code 12344.
                    Router.getInstance().navigate(context, new RouteRequest.Builder().setUrl("/kids/word/card").addParam("typeId", word.getTypeId()).addParam("startWordId", word.getId()).setRequestCode(12344).build());
                }
            }
        });
    }
}
