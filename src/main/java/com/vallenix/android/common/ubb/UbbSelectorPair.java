/*
 * Draws the two handles of a text selection and places a floating copy/cut/paste popup next to the
 * selection. drawHandles is called for each text line while drawing. It paints a handle only on
 * the line that handle sits on, and once no handle is being dragged it asks updatePopup to place
 * the popup. updatePopup gets a point from computePosition, which chooses above or below the
 * selection and the arrow direction. It then clamps that point horizontally and adds or moves the
 * popup view in the WindowManager. isAboveText selects between two vertical schemes, each with its
 * own limits.
 */
package com.vallenix.android.common.ubb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.theme.ThemePlugin;

import unnamed.LogUtils;
import unnamed.TextCursor;
import unnamed.UbbDimens;

public class UbbSelectorPair {
    public enum HighlightColor {
        BLUE(0),
        GREEN(1),
        PINK(2);

        private int value = 0;

        private HighlightColor(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Ids 0, 1 and 2 match the enum values, and each has one colour for the DAY theme and
         * another for any other theme. Any other id gets the same pair as 0. The theme comes from
         * the shared ThemePlugin instance.
         */
        public static int getRealColor(int id) {
            int result = id;
            boolean isDay = ThemePlugin.getInstance().getTheme() == ThemePlugin.THEME.DAY;
            switch (id) {
                case 0 :
                    result =
                            isDay
                                    ? 0x6644D8FD
                                    : 0x3320A6EA;
                    break;
                case 1 :
                    result =
                            isDay
                                    ? 0x6658FDAA
                                    : 0x333DD36A;
                    break;
                case 2 :
                    result =
                            isDay
                                    ? 0x66FE9BD5
                                    : 0x33EF35AF;
                    break;
                default :
                    result =
                            isDay
                                    ? 0x6644D8FD
                                    : 0x3320A6EA;
                    break;
            }
            return result;
        }
    }

    public enum SelectState {
        UP_SELECTED,
        DOWN_SELECTED,
        RELEASED,
        HIGH_LIGHT,
        HIDE
    }

    private TextCursor startHandle;
    private TextCursor endHandle;

    public TextCursor getStartHandle() {
        return startHandle;
    }

    public TextCursor getEndHandle() {
        return endHandle;
    }

    public boolean isHandleHidden() {
        return isHandleHidden;
    }

    public SelectState getSelectState() {
        return selectState;
    }

    public boolean isStartVisible() {
        return startVisible;
    }

    public void drawHandles(Canvas canvas, int line, boolean isModifying) {
        // Nothing is drawn while hidden or while the text is not being modified.
        if (selectState == SelectState.HIDE || !isModifying)
            return;
        // Highlight mode draws no handles and only keeps the popup in place.
        if (selectState == SelectState.HIGH_LIGHT) {
            updatePopup();
            return;
        }
        // Called once per line, so each handle is drawn only during the pass for its own line.
        if (startHandle.getLine() == line)
            drawStartHandle(canvas, startHandle.getX(), startHandle.getY());

        if (endHandle.getLine() == line)
            drawEndHandle(canvas, endHandle.getX(), endHandle.getY());

        // While a handle is being dragged the popup is not moved; in RELEASED it follows the
        // selection.
        if (selectState != SelectState.UP_SELECTED && selectState != SelectState.DOWN_SELECTED) {
            // should update popup when released
            updatePopup();
        }
    }

    /**
     * The start handle has its knob on top: a circle centred at (x, y) and a line from the
     * circle's bottom edge down to y plus the handle height.
     */
    private void drawStartHandle(Canvas canvas, float x, float y) {
        if (isHandleHidden)
            return;
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        linePath.reset();
        linePath.moveTo(x, y + handleRadius);
        linePath.lineTo(x, y + startHandle.getHeight());
        canvas.drawPath(linePath, linePaint);
    }

    /**
     * The mirror of the start handle: the line runs from y down to the circle's top edge, and the
     * knob sits at the bottom, centred at y plus the handle height.
     */
    private void drawEndHandle(Canvas canvas, float x, float y) {
        if (isHandleHidden)
            return;
        linePath.reset();
        linePath.moveTo(x, y);
        linePath.lineTo(x, y + endHandle.getHeight() - handleRadius);
        canvas.drawPath(linePath, linePaint);
        canvas.drawCircle(x, y + endHandle.getHeight(), handleRadius, handlePaint);
    }

    public void updatePopup() {
        if (isDisabled) {
            return;
        }
        Pair<Float, Float> position = computePosition();
        // A null position leaves the popup as it is. A position outside the band removes it. In
        // the above-text scheme, y must lie between lineHeight + topLimit and screenHeight minus
        // the end handle height and padding. In the below-text scheme, y must lie between topLimit
        // and topLimit + lineHeight.
        if (position == null) {
            return;
        }
        // check top limit & bottom limit
        if (isAboveText
                && (position.second < lineHeight + topLimit || position.second > screenHeight
                        - endHandle.getHeight() - handlePadding)) {
            // Above text
            removePopup();
            return;
        } else if (!isAboveText
                && (position.second < topLimit || position.second > topLimit + lineHeight)) {
            // Below text
            removePopup();
            return;
        }

        // A fixed-width popup shows icon buttons, which are refreshed here for the current theme.
        if (useFixedWidth) {
            updateButtonIcons();
        }

        // Reads the field through this.popupWidth. Without a fixed width, the popup grows with its
        // label: textPadding plus character count times charWidth, for example 16 + 4 × 12 = 64
        // pixels.
        int popupWidth =
                useFixedWidth ? this.popupWidth : (textPadding + textView.getText().length()
                        * charWidth);
        // check horizontal position
        int x = (int) (float) position.first;
        // Clamps the anchor x so the arrow stays inside the side margins: with arrowWidth 20 and
        // leftMargin 10, any x below 20 becomes 20.
        if (x < arrowWidth / 2 + UbbDimens.leftMargin) {
            x = arrowWidth / 2 + UbbDimens.leftMargin;
        } else if (x > screenWidth - UbbDimens.rightMargin - arrowWidth / 2) {
            x = screenWidth - UbbDimens.rightMargin - arrowWidth / 2;
        }
        // Centres the popup on the anchor, then keeps it edgeMargin away from both screen edges.
        // For example, x 100, arrowWidth 20 and popupWidth 64 give 10 + 100 − 32 = 78.
        windowParams.x = arrowWidth / 2 + x - popupWidth / 2;
        if (windowParams.x < edgeMargin) {
            windowParams.x = edgeMargin;
        } else if (windowParams.x + popupWidth >= screenWidth - edgeMargin) {
            windowParams.x = screenWidth - edgeMargin - popupWidth;
        }
        // Both arrows get the same left margin, the anchor's offset inside the popup (100 − 78 =
        // 22 in the example), because only one of them is ever visible.
        arrowUpParams.setMargins(x - windowParams.x, 0, 0, 0);
        arrowUp.setLayoutParams(arrowUpParams);
        arrowDownParams.setMargins(x - windowParams.x, 0, 0, 0);
        arrowDown.setLayoutParams(arrowDownParams);
        windowParams.y = (int) (float) position.second;
        // An attached popup is moved in place; otherwise it is added, and a failing addView is
        // logged rather than thrown.
        if (popupView.getParent() != null) {
            windowManager.updateViewLayout(popupView, windowParams);
        } else {
            try {
                windowManager.addView(popupView, windowParams);
            } catch (RuntimeException e) {
                LogUtils.logException(e);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Icons are picked on each call from the shared theme, so they are refreshed every time a
     * fixed-width popup is placed.
     */
    private void updateButtonIcons() {
        boolean isDay = ThemePlugin.getInstance().getTheme() == ThemePlugin.THEME.DAY;
        if (isDay) {
            copyButton.setImageResource(copyDayRes);
            cutButton.setImageResource(cutDayRes);
            pasteButton.setImageResource(pasteDayRes);
        } else {
            copyButton.setImageResource(copyNightRes);
            cutButton.setImageResource(cutNightRes);
            pasteButton.setImageResource(pasteNightRes);
        }
    }

    private void showUpArrow() {
        arrowUp.setVisibility(View.VISIBLE);
        arrowDown.setVisibility(View.GONE);
    }

    private void showDownArrow() {
        arrowDown.setVisibility(View.VISIBLE);
        arrowUp.setVisibility(View.GONE);
    }

    private boolean isHandleHidden;
    /**
     * Chooses which vertical scheme computePosition and updatePopup apply.
     */
    private boolean isAboveText;
    private boolean startVisible;
    private Paint handlePaint;
    private Paint linePaint;
    private Path linePath;
    private float handleRadius;
    private int lineHeight;
    private int screenWidth;
    private int screenHeight;
    private int offsetY;
    private float scrollOffset;
    private int charWidth;
    private int textPadding;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private LinearLayout.LayoutParams arrowUpParams;
    private LinearLayout.LayoutParams arrowDownParams;
    private View popupView;
    private TextView textView;
    private ImageButton copyButton;
    private ImageButton cutButton;
    private ImageButton pasteButton;
    private ImageView arrowUp;
    private ImageView arrowDown;
    private int arrowWidth;
    private boolean isDisabled;
    private SelectState selectState;
    private boolean useFixedWidth;
    private int handleOffset;
    private int popupWidth;
    private int topLimit;
    private int menuOffset;
    private int edgeMargin;
    private int handlePadding;
    private int tipHeight;
    private int copyDayRes;
    private int cutDayRes;
    private int pasteDayRes;
    private int copyNightRes;
    private int cutNightRes;
    private int pasteNightRes;

    /**
     * Works in screen coordinates, taking a handle's top minus offsetY plus scrollOffset. topY
     * sits above the start handle by the menu offset, the padding and handleOffset. bottomY sits
     * handleOffset below the bottom of the end handle. The three x candidates are the start
     * handle's centre, the end handle's centre and the mean of both left edges, each shifted by
     * the left margin minus half an arrow. It returns null when the selection lies wholly outside
     * the band of the current scheme.
     */
    private Pair<Float, Float> computePosition() {
        // insist on center position
        float topX =
                (startHandle.getLeft() + startHandle.getRight()) / 2.0f + UbbDimens.leftMargin
                        - arrowWidth / 2;
        float bottomX =
                (endHandle.getLeft() + endHandle.getRight()) / 2.0f + UbbDimens.leftMargin
                        - arrowWidth / 2;
        float top2bottom =
                (startHandle.getLeft() + endHandle.getLeft()) / 2.0f + UbbDimens.leftMargin
                        - arrowWidth / 2;
        // Integer division happens first: a screenWidth of 1081 gives 540.
        float center = screenWidth / 2;
        float topY = (startHandle.getTop() - offsetY + scrollOffset - menuOffset - handlePadding - handleOffset);
        float bottomY = (endHandle.getTop() - offsetY + scrollOffset + endHandle.getHeight() + handleOffset);
        if (isAboveText) {
            if (bottomY + lineHeight - tipHeight < lineHeight + topLimit) {
                return null;
            }
            if (topY > screenHeight - endHandle.getHeight() - handlePadding - menuOffset) {
                return null;
            }
            // Above text -> up
            return computeAboveLayout(topX, bottomX, top2bottom, center, topY, bottomY);
        }
        if (bottomY < topLimit + menuOffset) {
            return null;
        }
        if (topY > lineHeight + topLimit - menuOffset - handlePadding - handleOffset) {
            return null;
        }
        // Below text -> down
        return computeBelowLayout(topX, bottomX, top2bottom, center, topY, bottomY);
    }

    /**
     * Handles with equal tops count as one line, and then every layout uses the top2bottom x.
     */
    private boolean isSameLine() {
        return startHandle.getTop() == endHandle.getTop();
    }

    /**
     * Both y values first move down by lineHeight − tipHeight. The popup goes above the start
     * handle with a down arrow if there is room. Failing that, it goes below the end handle with
     * an up arrow if the popup and end handle still fit on screen. Otherwise it is centred between
     * topLimit + lineHeight and screenHeight, with a down arrow.
     */
    private Pair<Float, Float> computeAboveLayout(float topX, float bottomX, float top2bottom, float center,
            float topY, float bottomY) {
        topY += lineHeight - tipHeight;
        bottomY += lineHeight - tipHeight;
        if (topY - topLimit > lineHeight) {
            // Top -> down
            showDownArrow();
            return new Pair<Float, Float>(isSameLine() ? top2bottom : topX, (float) topY);
        }
        if (bottomY + endHandle.getHeight() + handlePadding < screenHeight
                && bottomY - topLimit > lineHeight) {
            // Up to the screen
            showUpArrow();
            return new Pair<Float, Float>(isSameLine() ? top2bottom : bottomX, (float) bottomY);
        }
        // Center of screen
        showDownArrow();
        return new Pair<Float, Float>(!isSameLine() ? center : top2bottom,
                (float) (topLimit + lineHeight + screenHeight) / 2);
    }

    /**
     * The same three choices apply inside the band from topLimit to topLimit + lineHeight. The
     * popup goes above the start when topY is past topLimit. Failing that, it goes below the end
     * when that still fits under lineHeight, allowing half the menu offset. Otherwise it goes to
     * the middle of the band.
     */
    private Pair<Float, Float> computeBelowLayout(float topX, float bottomX, float top2bottom, float center,
            float topY, float bottomY) {
        if (topY - topLimit > 0) {
            // Top -> down
            showDownArrow();
            return new Pair<Float, Float>(isSameLine() ? top2bottom : topX, (float) topY);
        }
        if (bottomY + endHandle.getHeight() - topLimit + handlePadding + menuOffset / 2 < lineHeight) {
            // Up to the top
            showUpArrow();
            return new Pair<Float, Float>(isSameLine() ? top2bottom : bottomX, (float) bottomY);
        }
        // Center of screen
        showDownArrow();
        // lineHeight / 2 is integer division done before the addition: lineHeight 101 and topLimit
        // 200 give 250.
        return new Pair<Float, Float>(!isSameLine() ? center : top2bottom, (float) topLimit + lineHeight / 2);
    }

    /**
     * Removes the popup only while it is attached, so repeated calls do nothing.
     */
    public void removePopup() {
        if (popupView.getParent() != null) {
            windowManager.removeView(popupView);
        }
    }
}
