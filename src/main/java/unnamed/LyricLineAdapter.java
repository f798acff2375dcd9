/*
 * ListView adapter that shows a copied list of lyric lines, each through a SongLyricLineHolder
 * kept in the row's tag for reuse. Each row is told whether it is first or last and whether the
 * current line should be highlighted. The holder's padding is computed once per inflated row from
 * the parent's height.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallenix.module.kids.song.data.LyricLine;
import com.vallenix.module.kids.song.songplay.SongLyricLineHolder;

import java.util.ArrayList;

public class LyricLineAdapter extends BaseAdapter {
    private boolean highlightCurrent;
    private ArrayList<LyricLine> lines = new ArrayList();

    public void setLines(ArrayList<LyricLine> lines) {
        // The caller's list is copied rather than kept, so later changes to it do not reach the
        // adapter; a null list just empties it.
        this.lines.clear();
        if (lines != null) {
            this.lines.addAll(lines);
        }
    }

    public void setHighlightCurrent(boolean highlightCurrent) {
        this.highlightCurrent = highlightCurrent;
    }

    @Override
    public int getCount() {
        return this.lines.size();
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
        SongLyricLineHolder songLyricLineHolder;
        if (convertView == null) {
            // Inflated with a null root, so layout params from the item XML's root are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kids_song_play_lyricline_item, null);
            songLyricLineHolder = new SongLyricLineHolder(convertView);
            // Padding that lets the first and last lines reach the vertical center
            songLyricLineHolder.setPadding((parent.getHeight() - ((int) parent.getResources().getDimension(R.dimen.kids_song_play_lyricline_height))) / 2);
            // The holder rides in the tag, so recycled rows skip inflation and padding setup. The
            // padding is therefore fixed at inflation time: for example, a parent of 600 and a
            // line height of 80 give (600-80)/2 = 260.
            convertView.setTag(songLyricLineHolder);
        } else {
            songLyricLineHolder = (SongLyricLineHolder) convertView.getTag();
        }
        // Position 0 and getCount()-1 flag the first and last rows; a single line is both.
        songLyricLineHolder.bindLine(position == 0, position == getCount() - 1, this.lines.get(position), this.highlightCurrent);
        return convertView;
    }
}
