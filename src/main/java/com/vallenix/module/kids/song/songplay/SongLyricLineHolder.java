/*
 * Holds one lyric row with English text and an optional Chinese line. bindLine sets both texts,
 * picks the top and bottom padding from the flags, and styles the English text by whether the line
 * is focused.
 */
package com.vallenix.module.kids.song.songplay;

import unnamed.R;



import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.module.kids.song.data.LyricLine;

import unnamed.UiUtils;

public class SongLyricLineHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.song_play_lyricline_en)
    TextView enTv;
    @BindView(R.id.song_play_lyricline_ch)
    TextView chTv;
    private View itemView;

    /**
     * Padding used on a side whose show flag is true. It stays 0 until setPadding is called; a
     * side whose flag is false gets 7dp instead.
     */
    int padding;

    public SongLyricLineHolder(View view) {
        super(view);
        this.itemView = view;
        ButterKnife.bind(this, itemView);
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void bindLine(boolean showTop, boolean showBottom, LyricLine line, boolean showCh) {
        enTv.setText(line.getEn().trim());
        chTv.setText(line.getChn().trim());

        int paddingTop = showTop ? padding : UiUtils.dpToPx(7);
        int paddingBottom = showBottom ? padding : UiUtils.dpToPx(7);
        // Padding is applied only when it differs from the current value, so rebinding an
        // unchanged row leaves its padding untouched.
        if (itemView.getPaddingTop() != paddingTop || itemView.getPaddingBottom() != paddingBottom) {
            itemView.setPadding(0, paddingTop, 0, paddingBottom);
        }
        // A focused line takes view focus and is drawn at 16sp in the focus colour; any other line
        // is drawn at 18sp in white.
        if (line.isFocused()) {
            enTv.requestFocus();
            enTv.setTextSize(16);
            enTv.setTextColor(enTv.getResources().getColor(R.color.kids_song_play_lyricline_focus));
        } else {
            enTv.setTextSize(18);
            enTv.setTextColor(enTv.getResources().getColor(R.color.white_default));
        }
        chTv.setVisibility(showCh ? View.VISIBLE : View.GONE);
    }
}
