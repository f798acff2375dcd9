/*
 * Flattens HomeData into a list of Row entries, each holding a view type, its item and its index
 * within its section. setData rebuilds the whole list and notifies once, and getItemViewType,
 * onCreateViewHolder and onBindViewHolder all switch on the row's type. Once setData has run, row
 * 0 is always the profile header, which setUnreadMsgCount relies on to refresh only that row.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.kids.module.home.data.Episode;
import com.vallenix.android.kids.module.home.data.Lecture;
import com.vallenix.android.kids.module.home.data.LectureGroup;
import com.vallenix.android.kids.module.home.viewholder.EpisodeViewHolder;
import com.vallenix.android.kids.module.home.viewholder.FeedViewHolder;
import com.vallenix.android.kids.module.home.viewholder.HomeProfileViewHolder;
import com.vallenix.android.kids.module.home.viewholder.LectureViewHolder;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.module.kids.expert.courses.ExpertCourseViewHolder;
import com.vallenix.module.kids.expert.data.ExpertCourse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home feed as one list: the child's header row (name, avatar, messages; redrawn from
 * ChildManager on every bind, so a changed child shows after notifyDataSetChanged), each lecture
 * group under its title, then the expert courses, the
 * episodes (小讲堂) and the articles, each under a section title. Empty sections are left out.
 * Positions handed to the rows count within their own section.
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids carried by each Row; onCreateViewHolder sends TYPE_TITLE and any unlisted type
     * to the plain title view.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_LECTURE = 1;
    private static final int TYPE_EXPERT_COURSE = 2;
    private static final int TYPE_EPISODE = 3;
    private static final int TYPE_ARTICLE = 4;
    private static final int TYPE_PROFILE = 5;

    /**
     * The flattened list; each adapter position maps one to one onto an entry here.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Articles opened from this list; their rows count the reader in the visitor number.
     */
    private final Set<String> readArticleIds = new HashSet<>();
    /**
     * Kept in the adapter so every rebind of the header shows the current count, not only the
     * refresh setUnreadMsgCount triggers.
     */
    private int unreadMsgCount;

    /** The header row's unread-message marker follows this count. */
    public void setUnreadMsgCount(int count) {
        unreadMsgCount = count;
        // Before the first setData the list is empty, so there is no row 0 to refresh.
        if (!rows.isEmpty()) {
            notifyItemChanged(0);
        }
    }

    public void setData(HomeData homeData) {
        rows.clear();
        // The header row goes first even when homeData is null, so the list is never empty after
        // setData.
        rows.add(new Row(TYPE_PROFILE, null, 0));
        if (homeData != null) {
            if (homeData.getLectures() != null) {
                for (LectureGroup group : homeData.getLectures()) {
                    List<Lecture> lectures = group.getLectureList();
                    // A group without lectures gets neither a title nor rows.
                    if (lectures == null || lectures.isEmpty()) {
                        continue;
                    }
                    addTitle(group.getTitle());
                    for (int i = 0; i < lectures.size(); i++) {
                        // The group decides where a lecture card leads.
                        lectures.get(i).setGroupId(group.getGroupId());
                        // The index restarts at 0 in each group, so the second lecture of any
                        // group binds with index 1.
                        rows.add(new Row(TYPE_LECTURE, lectures.get(i), i));
                    }
                }
            }
            // These sections follow all lecture groups in this fixed order, and their titles are
            // literal strings rather than resources.
            addSection("专家课", TYPE_EXPERT_COURSE, homeData.getExpertCourses());
            addSection("小讲堂", TYPE_EPISODE, homeData.getEpisodes());
            addSection("资讯", TYPE_ARTICLE, homeData.getArticles());
        }
        // The row list may change in any way, so it is refreshed all at once.
        notifyDataSetChanged();
    }

    private void addSection(String title, int type, List<?> items) {
        // A null or empty list adds nothing, not even its title.
        if (items == null || items.isEmpty()) {
            return;
        }
        addTitle(title);
        for (int i = 0; i < items.size(); i++) {
            rows.add(new Row(type, items.get(i), i));
        }
    }

    private void addTitle(String title) {
        // An empty title adds no row, but the caller still adds the section's items.
        if (!TextUtils.isEmpty(title)) {
            rows.add(new Row(TYPE_TITLE, title, 0));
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
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_PROFILE:
                return new HomeProfileViewHolder(parent);
            case TYPE_LECTURE:
                return new LectureViewHolder(inflater.inflate(R.layout.kids_home_lecture_item, parent, false));
            case TYPE_EXPERT_COURSE:
                return new ExpertCourseViewHolder(inflater.inflate(R.layout.kids_expert_course_list_item, parent, false));
            case TYPE_EPISODE:
                return new EpisodeViewHolder(inflater.inflate(R.layout.items_episode, parent, false));
            case TYPE_ARTICLE:
                // Article rows reuse the episode item layout with a different holder.
                return new FeedViewHolder(inflater.inflate(R.layout.items_episode, parent, false));
            default:
                // TYPE_TITLE and any unknown type get a TextView built in code.
                return new TitleHolder(createTitleView(parent));
        }
    }

    private static TextView createTitleView(ViewGroup parent) {
        TextView titleView = new TextView(parent.getContext());
        // 16dp converted to pixels for the current screen. For example, at density 2.0 this is 32
        // px, and the bottom padding gets half of it, 16 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                parent.getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding, padding, padding / 2);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // RecyclerView.LayoutParams so the title fills the list's width while its height follows
        // the text.
        titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return titleView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on onCreateViewHolder having built the holder for this same type.
        Row row = rows.get(position);
        switch (row.type) {
            case TYPE_PROFILE:
                ((HomeProfileViewHolder) holder).bind(ChildManager.getInstance().getChild(), unreadMsgCount);
                break;
            case TYPE_LECTURE:
                ((LectureViewHolder) holder).bind((Lecture) row.item, row.index);
                break;
            case TYPE_EXPERT_COURSE:
                ((ExpertCourseViewHolder) holder).bindCourse((ExpertCourse) row.item, row.index);
                break;
            case TYPE_EPISODE:
                ((EpisodeViewHolder) holder).bind((Episode) row.item, row.index, true);
                break;
            // The same set object is handed to every article row.
            case TYPE_ARTICLE:
                ((FeedViewHolder) holder).bind((Article) row.item, null, row.index, readArticleIds);
                break;
            // Title rows land here; their item is the title string.
            default:
                ((TextView) holder.itemView).setText((String) row.item);
                break;
        }
    }

    /**
     * One list entry: its view type, the item to bind (null for the header, the text for a title)
     * and the item's index within its own section.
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
     * Title rows need no fields; the TextView is the itemView itself.
     */
    private static class TitleHolder extends RecyclerView.ViewHolder {
        TitleHolder(View itemView) {
            super(itemView);
        }
    }
}
