/*
 * Shows toasts from any thread, converts dp to pixels and overlays a tip view on a container.
 * Toasts and dp use the application from Utils.getApp, so no caller context is needed. A toast
 * asked for off the main thread is posted to a Handler on the main looper. showEmptyView and
 * hideEmptyView find their overlay by a fixed tag on a direct child, so repeated calls on one
 * container reuse it without stored state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Toasts, dp conversion and small view helpers. Toasts may be asked for from any thread; they are
 * shown on the main thread.
 */
public class UiUtils {

    /**
     * Marks the overlay among the container's direct children; findEmptyView matches on it.
     */
    private static final String EMPTY_VIEW_TAG = "ui_utils_empty_view";
    /**
     * Bound to the main looper once, at class load, so anything posted to it runs on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(Utils.getApp().getString(resId));
    }

    public static void showToast(Context context, String text) {
        showToast(text);
    }

    public static void showToast(Context context, int resId) {
        showToast(context.getString(resId));
    }

    public static void showToast(final String text, final int duration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), text, duration).show();
            }
        };
        // On the main thread the toast is shown at once rather than queued behind pending
        // messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 1 dp at density 2.5 is 2.5 px, which rounds to 3.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Utils.getApp().getResources().getDisplayMetrics()));
    }

    public static void showEmptyView(ViewGroup container, CharSequence tip) {
        showEmptyView(container, tip, false);
    }

    /**
     * Shows a centered tip, with a spinner above it while loading, on top of the container's
     * content. Calling it again updates the same tip view.
     */
    public static void showEmptyView(ViewGroup container, CharSequence tip, boolean loading) {
        if (container == null) {
            return;
        }
        Context context = container.getContext();
        // The cast relies on the tagged child being the LinearLayout built below, whose children 0
        // and 1 are the spinner and the tip.
        LinearLayout emptyView = (LinearLayout) findEmptyView(container);
        if (emptyView == null) {
            emptyView = new LinearLayout(context);
            emptyView.setTag(EMPTY_VIEW_TAG);
            emptyView.setOrientation(LinearLayout.VERTICAL);
            emptyView.setGravity(Gravity.CENTER);
            // Clickable, so touches landing on the overlay are consumed by it.
            emptyView.setClickable(true);
            ProgressBar progressBar = new ProgressBar(context);
            emptyView.addView(progressBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tipView = new TextView(context);
            tipView.setGravity(Gravity.CENTER);
            int padding = dpToPx(16);
            tipView.setPadding(padding, padding, padding, padding);
            emptyView.addView(tipView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(emptyView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The spinner is gone, not just invisible, when not loading, so the tip moves up into its
        // place.
        emptyView.getChildAt(0).setVisibility(loading ? View.VISIBLE : View.GONE);
        TextView tipView = (TextView) emptyView.getChildAt(1);
        tipView.setText(tip);
        // An empty tip hides the text view, so a loading call with no tip shows only the spinner.
        tipView.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        // Moves the overlay to the end of the child order, above children added after it was first
        // created.
        emptyView.bringToFront();
    }

    public static void hideEmptyView(ViewGroup container) {
        if (container == null) {
            return;
        }
        View emptyView = findEmptyView(container);
        if (emptyView != null) {
            // Removed rather than hidden, so the next showEmptyView builds a new overlay.
            container.removeView(emptyView);
        }
    }

    private static View findEmptyView(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (EMPTY_VIEW_TAG.equals(child.getTag())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Sets the text and puts the cursor at its end.
     */
    public static void setTextAndCursor(EditText editText, String text) {
        editText.setText(text);
        // The cursor goes after the text the EditText now holds, for example index 5 for "hello".
        // Null text leaves the cursor alone.
        if (text != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Draws the view, at its laid-out size, into a new bitmap.
     */
    public static Bitmap captureView(View view) {
        // A view not yet laid out has size 0, and createBitmap rejects a zero size, so the minimum
        // of 1 gives a 1x1 bitmap instead.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Sets both the gravity and the text alignment that follows it.
     */
    public static void setGravityAndAlign(TextView textView, int gravity) {
        textView.setGravity(gravity);
        // TEXT_ALIGNMENT_GRAVITY makes the alignment follow the gravity just set, so an earlier
        // text alignment does not override it.
        textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
    }
}
