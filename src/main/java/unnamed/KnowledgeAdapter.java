/*
 * Flattens a FindKnowledgeData into a list of Row records in setData, each tagging one item with a
 * view type and its index within its section. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all read that list, so the type picked in setData decides both which holder is
 * built and which cast is made at bind time. Every setData rebuilds the whole list and notifies
 * the RecyclerView, so it must run on the main thread.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.kids.app.data.KidsEpisode;
import com.vallenix.android.kids.app.data.RecommendInfo;
import com.vallenix.android.kids.module.home.find.FindKnowledgeData;
import com.vallenix.android.kids.module.home.viewholder.FeedViewHolder;
import com.vallenix.android.kids.module.home.viewholder.FindHeadGroupViewHolder;
import com.vallenix.android.kids.module.home.viewholder.HomeFourCoverHolder;
import com.vallenix.android.kids.module.home.viewholder.HomeHoriListHolder;
import com.vallenix.android.kids.module.home.viewholder.HomePostsViewHolder;
import com.vallenix.android.kids.module.home.viewholder.HomeThreeCoverHolder;
import com.vallenix.android.module.feed.model.Article;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The 育儿课堂 list: the head grid (fixed entries plus the article types), one row per
 * recommendation group in the row kind of its type, then the open class's episodes and the
 * articles, each under a section title. Empty parts are left out; the head grid always shows.
 */
public class KnowledgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These numbers are only view-type keys shared by getItemViewType and both switches.
     * TYPE_TITLE falls to the default branch in both switches, so any new type needs a case in
     * each.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_HORI_LIST = 2;
    private static final int TYPE_POSTS = 3;
    private static final int TYPE_THREE_COVERS = 4;
    private static final int TYPE_FOUR_COVERS = 5;
    private static final int TYPE_EPISODE = 6;
    private static final int TYPE_ARTICLE = 7;

    /**
     * Rebuilt wholly by setData; a row's place in this list is its adapter position.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Handed to every article row's bind as one shared set; this class never adds to it itself.
     */
    private final Set<String> readArticleIds = new HashSet<>();

    public void setData(FindKnowledgeData data) {
        rows.clear();
        // The head row goes first even when data is null, so the list always has at least one row;
        // with null data its item is null.
        rows.add(new Row(TYPE_HEAD, data == null ? null : data.getHeadArticleTypes(), 0));
        if (data != null) {
            if (data.getRecommendInfoList() != null) {
                for (RecommendInfo info : data.getRecommendInfoList()) {
                    // A group with a null or empty detail list gets no row, so three groups with
                    // one empty give two rows.
                    if (info.getRecommendDetailList() != null && !info.getRecommendDetailList().isEmpty()) {
                        // Group rows carry index 0, since only article rows use the index.
                        rows.add(new Row(rowType(info.getRecommendType()), info, 0));
                    }
                }
            }
            // Section order is fixed: groups, then episodes, then articles.
            addSection("小讲堂", TYPE_EPISODE, data.getEpisodes());
            addSection("资讯", TYPE_ARTICLE, data.getFeeds());
        }
        // A full reset is used because both the number and the kinds of rows may change on every
        // call.
        notifyDataSetChanged();
    }

    /**
     * Lectures and stories scroll sideways, posts list their titles, books and songs show three
     * titled covers, anything else four covers.
     */
    private static int rowType(int recommendType) {
        switch (recommendType) {
            case RecommendInfo.TYPE_LECTURE:
            case RecommendInfo.TYPE_STORY:
                return TYPE_HORI_LIST;
            case RecommendInfo.TYPE_POST:
            case RecommendInfo.TYPE_VIP_POST:
            case RecommendInfo.TYPE_SELECTION_POST:
                return TYPE_POSTS;
            case RecommendInfo.TYPE_BOOK:
            case RecommendInfo.TYPE_SONG:
                return TYPE_THREE_COVERS;
            // Any recommendation type not listed, including unknown ones, gets the four-cover row.
            default:
                return TYPE_FOUR_COVERS;
        }
    }

    private void addSection(String title, int type, List<?> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The title row's item is the title string, which the default bind branch sets as text.
        rows.add(new Row(TYPE_TITLE, title, 0));
        for (int i = 0; i < items.size(); i++) {
            // i counts within the section, not the adapter. With the head, two groups and no
            // episodes, the articles title sits at position 3 and the first article at 4 with
            // index 0.
            rows.add(new Row(type, items.get(i), i));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is used only for head and article rows; the other holders build their views
        // from parent.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_HEAD:
                return new FindHeadGroupViewHolder(inflater.inflate(R.layout.kids_find_head_group, parent, false));
            case TYPE_HORI_LIST:
                return new HomeHoriListHolder(parent);
            case TYPE_POSTS:
                return new HomePostsViewHolder(parent);
            case TYPE_THREE_COVERS:
                return new HomeThreeCoverHolder(parent);
            case TYPE_FOUR_COVERS:
                return new HomeFourCoverHolder(parent);
            case TYPE_ARTICLE:
                return new FeedViewHolder(inflater.inflate(R.layout.items_episode, parent, false));
            case TYPE_EPISODE:
                // Episode rows are plain 15sp text. The default branch builds the 18sp bold
                // section titles, so TYPE_TITLE and any unknown type share it.
                return new TextHolder(createTextView(parent, 15, false));
            default:
                return new TextHolder(createTextView(parent, 18, true));
        }
    }

    private static TextView createTextView(ViewGroup parent, int textSizeSp, boolean bold) {
        TextView textView = new TextView(parent.getContext());
        // 16dp padding at the sides and half that, 8dp, above and below.
        int padding = UiUtils.dpToPx(16);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Layout params are set by hand because the view is built in code, not inflated against
        // parent. MATCH_PARENT makes the row span the list's width.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        switch (row.type) {
            case TYPE_HEAD:
                ((FindHeadGroupViewHolder) holder).bindData((RecommendInfo) row.item);
                break;
            case TYPE_HORI_LIST:
                ((HomeHoriListHolder) holder).bindData((RecommendInfo) row.item);
                break;
            case TYPE_POSTS:
                ((HomePostsViewHolder) holder).bind((RecommendInfo) row.item, 0);
                break;
            case TYPE_THREE_COVERS:
                ((HomeThreeCoverHolder) holder).bind((RecommendInfo) row.item);
                break;
            case TYPE_FOUR_COVERS:
                ((HomeFourCoverHolder) holder).bindData((RecommendInfo) row.item);
                break;
            case TYPE_ARTICLE:
                ((FeedViewHolder) holder).bind((Article) row.item, null, row.index, readArticleIds);
                break;
            case TYPE_EPISODE:
                ((TextView) holder.itemView).setText(episodeText((KidsEpisode) row.item));
                break;
            default:
                ((TextView) holder.itemView).setText((String) row.item);
                break;
        }
    }

    /**
     * The episode's title, then its start time and teacher when known.
     */
    private static String episodeText(KidsEpisode episode) {
        // String.valueOf turns a null title into the text "null".
        StringBuilder sb = new StringBuilder(String.valueOf(episode.getTitle()));
        // A start time of 0 or less counts as unknown and is left out.
        if (episode.getStartTime() > 0) {
            // Formatted as month-day and 24-hour time, with no year.
            sb.append('\n').append(DateFormat.format("MM-dd HH:mm", episode.getStartTime()));
        }
        if (episode.getTeacher() != null && episode.getTeacher().getName() != null) {
            // The teacher's name follows the time after two spaces, or takes a second line of its
            // own when there is no time: "Title\n<time>  Name" or "Title\nName".
            sb.append(episode.getStartTime() > 0 ? "  " : "\n").append(episode.getTeacher().getName());
        }
        return sb.toString();
    }

    /**
     * One list entry: its view type, the item to bind (head data, group, episode, article or title
     * string) and its index within its section.
     */
    private static class Row {
        final int type;
        final Object item;
        final int index;

        Row(int type, Object item, int index) {
            this.type = type;
            this.item = item;
            this.index = index;
        }
    }

    /**
     * Holder for the TextViews built in code; it needs no fields because binding sets the text on
     * itemView.
     */
    private static class TextHolder extends RecyclerView.ViewHolder {
        TextHolder(View itemView) {
            super(itemView);
        }
    }
}
