package unnamed;

import android.content.Context;

import com.vallenix.android.kids.app.data.RecommendDetail;
import com.vallenix.android.kids.app.data.RecommendInfo;

/**
 * Opens what a recommendation row shows: one item (a book, song, post, lecture or word) or the
 * whole list of its kind, by the group's recommendType. Unknown types open nothing.
 */
public class RecommendRouter {

    /**
     * index is the item's slot in the row; a song plays from that slot of its type's list.
     * A lecture's typeId is its course id.
     */
    public static void openDetail(Context context, RecommendInfo info, RecommendDetail detail, int index) {
        String path;
        switch (info.getRecommendType()) {
            case RecommendInfo.TYPE_BOOK:
            case RecommendInfo.TYPE_STORY:
                path = "/kids/book/detail?bookId=" + detail.getId();
                break;
            case RecommendInfo.TYPE_SONG:
                path = "/kids/song/detail?typeId=" + detail.getTypeId() + "&index=" + index;
                break;
            case RecommendInfo.TYPE_POST:
            case RecommendInfo.TYPE_VIP_POST:
            case RecommendInfo.TYPE_SELECTION_POST:
                path = "/kids/post/detail?articleId=" + detail.getId();
                break;
            case RecommendInfo.TYPE_LECTURE:
                path = "/kids/pronunciation/lectureDetail/" + detail.getTypeId() + "/" + detail.getId() + "/0";
                break;
            case RecommendInfo.TYPE_WORD:
                path = "/kids/word/card?typeId=" + detail.getTypeId() + "&startWordId=" + detail.getId();
                break;
            default:
                return;
        }
        Analytics.getInstance().logEvent(context, "推荐内容点击",
                StatisticsManager.buildParams("类型", info.getRecommendType(), "位置", index));
        Router.getInstance().open(context, path);
    }

    /**
     * The list behind a row's "more" link.
     */
    public static void openList(Context context, RecommendInfo info) {
        String path;
        switch (info.getRecommendType()) {
            case RecommendInfo.TYPE_BOOK:
            case RecommendInfo.TYPE_STORY:
                path = "/kids/book/types";
                break;
            case RecommendInfo.TYPE_SONG:
                path = "/kids/song/group";
                break;
            case RecommendInfo.TYPE_POST:
            case RecommendInfo.TYPE_VIP_POST:
                path = "/kids/post/list/0";
                break;
            case RecommendInfo.TYPE_SELECTION_POST:
                path = "/kids/post/topics";
                break;
            case RecommendInfo.TYPE_WORD:
                path = "/kids/word/list";
                break;
            default:
                return;
        }
        Router.getInstance().open(context, path);
    }
}
