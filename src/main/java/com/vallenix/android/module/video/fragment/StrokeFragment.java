/*
 * Keeps the strokes of one keynote page in a list and draws them in a custom view laid over the
 * page. newInstance puts the page in the arguments and onCreate reads them back. loadStrokes,
 * addStroke, drawStrokes and clearStrokes change the list and then request a redraw. Changes made
 * before the view exists are kept and appear on its first draw. Every draw scales the fractional
 * points by the view's current size, so the strokes follow any resize of the page.
 */
package com.vallenix.android.module.video.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.video.data.Point;
import com.vallenix.android.module.video.data.Stroke;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the teacher's pen strokes over the keynote page on screen. Point coordinates are fractions
 * (0..1) of the page width and height. The strokes of a page come from the engine (addStroke) or,
 * in a live class, from the stroke store (drawStrokes); moving to another page clears them.
 */
public class StrokeFragment extends FbFragment {

    private static final String ARG_EPISODE_ID = "episode_id";
    private static final String ARG_KEYNOTE_ID = "keynote_id";
    private static final String ARG_PAGE_INDEX = "page_index";
    private static final String ARG_LATEST_STROKE_ID = "latest_stroke_id";

    private long roomId;
    private int keynoteId = -1;
    /**
     * The page shown, -1 until arguments or loadStrokes set it, so the first real page differs and
     * clears the list.
     */
    private int pageIndex = -1;
    /**
     * Highest stroke id seen, raised by addStroke; -1 means none yet.
     */
    private long latestStrokeId = -1L;
    private final List<Stroke> strokes = new ArrayList<>();
    private StrokeView strokeView;

    public static StrokeFragment newInstance(long episodeId, int keynoteId, int pageIndex, long latestStrokeId) {
        Bundle args = new Bundle();
        args.putLong(ARG_EPISODE_ID, episodeId);
        args.putInt(ARG_KEYNOTE_ID, keynoteId);
        args.putInt(ARG_PAGE_INDEX, pageIndex);
        args.putLong(ARG_LATEST_STROKE_ID, latestStrokeId);
        StrokeFragment fragment = new StrokeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            keynoteId = args.getInt(ARG_KEYNOTE_ID, -1);
            pageIndex = args.getInt(ARG_PAGE_INDEX, -1);
            latestStrokeId = args.getLong(ARG_LATEST_STROKE_ID, -1L);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup rootLayout, Bundle savedInstanceState) {
        strokeView = new StrokeView(inflater.getContext());
        return strokeView;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Switches to a keynote page. Strokes already shown belong to the old page and are dropped
     * when the page or keynote changes.
     */
    public void loadStrokes(int keynoteId, int pageIndex, long latestStrokeId) {
        // On the same page, e.g. with only a new latestStrokeId, the strokes already drawn are
        // kept; any change of keynote or page starts empty.
        if (keynoteId != this.keynoteId || pageIndex != this.pageIndex) {
            strokes.clear();
        }
        this.keynoteId = keynoteId;
        this.pageIndex = pageIndex;
        this.latestStrokeId = latestStrokeId;
        refresh();
    }

    public void addStroke(Stroke stroke) {
        strokes.add(stroke);
        // Takes the maximum, so a stroke arriving out of order, e.g. id 7 after id 10, leaves the
        // value at 10.
        latestStrokeId = Math.max(latestStrokeId, stroke.getId());
        refresh();
    }

    /**
     * Replaces the strokes shown with the given ones.
     */
    public void drawStrokes(List<Stroke> list) {
        // The elements are copied into this fragment's own list, so later changes to the caller's
        // list are not drawn.
        strokes.clear();
        strokes.addAll(list);
        refresh();
    }

    public void clearStrokes() {
        strokes.clear();
        refresh();
    }

    private void refresh() {
        // Null before createContentView; the list still holds the change and the first draw shows
        // it.
        if (strokeView != null) {
            strokeView.invalidate();
        }
    }

    private class StrokeView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        StrokeView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float density = getResources().getDisplayMetrics().density;
            for (Stroke stroke : strokes) {
                Point[] points = stroke.getPoints();
                if (points == null || points.length == 0) {
                    continue;
                }
                // One Path and one Paint are reused for all strokes; reset drops the previous
                // stroke's segments.
                path.reset();
                // Fraction times view size: point (0.5, 0.25) on an 800x600 view lands at (400,
                // 150).
                path.moveTo(points[0].x * getWidth(), points[0].y * getHeight());
                for (int i = 1; i < points.length; i++) {
                    path.lineTo(points[i].x * getWidth(), points[i].y * getHeight());
                }
                paint.setColor(stroke.getColor());
                // The stroke width is scaled by screen density, e.g. width 2 on a density-3 screen
                // draws 6 px wide.
                paint.setStrokeWidth(stroke.getWidth() * density);
                canvas.drawPath(path, paint);
            }
        }
    }
}
