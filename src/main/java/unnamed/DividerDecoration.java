/*
 * Draws RecyclerView dividers for vertical lists, placing the drawable along the bottom edge of
 * each child. No space is reserved and no line is drawn after the last adapter item, and the line
 * under the last visible child is also left out when the list's content ends above the bottom of
 * the view. The drawable chosen in the constructor is also handed to the superclass, so the
 * offsets it reserves and the lines drawn here use the same height.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends DividerItemDecoration {

    /**
     * Reused for each child's bounds, so drawing allocates no Rect per child.
     */
    private final Rect decorationBounds = new Rect();
    private Drawable divider;

    public DividerDecoration(Context context) {
        this(context, R.drawable.kids_list_item_divider);
    }

    public DividerDecoration(Context context, @DrawableRes int drawableRes) {
        super(context, DividerItemDecoration.VERTICAL);
        this.divider = context.getResources().getDrawable(drawableRes);
        setDrawable(this.divider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter item gets an empty rect, so no space is left below it.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        drawDividers(c, parent, state.getItemCount());
    }

    private void drawDividers(Canvas canvas, RecyclerView parent, int itemCount) {
        canvas.save();
        final int left;
        final int right;

        // When the list clips to its padding, lines span only the padded width and the canvas is
        // clipped to the padded area; otherwise lines run the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The measured height must be positive, which avoids judging the list before it has
            // been laid out.
            if (i == childCount - 1 && parent.getMeasuredHeight() > 0 && parent.getMeasuredHeight() > child.getBottom()) {
                //最后一个子view未到达列表底部时不画分割线
                continue;
            }

            // getChildAdapterPosition compares against the adapter count, so a child that is the
            // last item is skipped even when it is not the last view on screen.
            if (parent.getChildAdapterPosition(child) == itemCount - 1) {
                continue;
            }

            parent.getDecoratedBoundsWithMargins(child, decorationBounds);

            // Adding translationY makes the line follow a child during item animations; e.g. a
            // decorated bottom of 300 with translationY 4.6 gives bottom 305, and a 2 px drawable
            // then spans 303 to 305.
            final int bottom = decorationBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        // Pairs with save() at the start, removing the padding clip before other decorations draw.
        canvas.restore();
    }

}
