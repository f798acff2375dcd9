/*
 * Shows song lyrics in an AdapterView, one row per lyric. setLyrics copies the lyrics in, and each
 * row is inflated once and reused through a holder kept in its tag. The first and last rows get
 * extra padding so those lines can sit in the middle of the list's height. The focused lyric gets
 * a highlight color and a play icon.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import unnamed.R;



import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.module.kids.pronunciation.data.Lyric;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiUtils;

public class SongAdapter extends BaseAdapter {

    private ArrayList<Lyric> lyrics;

    public SongAdapter() {
        lyrics = new ArrayList<>();
    }

    public void setLyrics(List<Lyric> lyricList) {
        // The old list is cleared even when null is passed, which leaves the adapter empty.
        lyrics.clear();
        if (lyricList != null) {
            lyrics.addAll(lyricList);
        }
    }

    @Override
    public int getCount() {
        return lyrics.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LyricHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kids_lesson_listen_fragment_song_lyric_item, null);
            holder = new LyricHolder(convertView);
            // Computed once per inflated row from the parent's height at that moment; a 600 px
            // list with an 80 px item dimension gives 260 px, which centers a first or last row.
            // Reused rows keep this value.
            holder.paddingOffset = (parent.getHeight() - (int) parent.getResources().getDimension(R.dimen.kids_lesson_listen_song_item_hei)) / 2;
            convertView.setTag(holder);
        } else {
            holder = (LyricHolder) convertView.getTag();
        }

        holder.bind(position == 0, position == getCount() - 1, lyrics.get(position));

        return convertView;
    }

    static class LyricHolder {
        @BindView(R.id.kids_lesson_listen_song_lyric_tv)
        TextView txtTv;
        View root;
        int paddingOffset;

        LyricHolder(View view) {
            ButterKnife.bind(this, view);
            this.root = view;
        }

        void bind(boolean isFirstPos, boolean isLastPos, Lyric lyric) {
            // Middle rows use 7 dp on both sides; in a single-row list the offset applies to both
            // top and bottom.
            int paddingTop = isFirstPos? paddingOffset:UiUtils.dpToPx(7);
            int paddingBottom = isLastPos? paddingOffset:UiUtils.dpToPx(7);
            if (root.getPaddingTop() != paddingTop || root.getPaddingBottom() != paddingBottom) {
                root.setPadding(0, paddingTop, 0, paddingBottom);
            }

            txtTv.setText(lyric.getLyric());
            txtTv.setTextColor(lyric.isFocused()? 0xFF7C4825:0xFFFFFFFF);
            Drawable drawable = null;
            if (lyric.isFocused()) {
                drawable = txtTv.getResources().getDrawable(R.drawable.kids_lesson_listen_song_play);
            }
            // Passing null removes an icon left over from a row that was focused before it was
            // reused.
            txtTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }
}
