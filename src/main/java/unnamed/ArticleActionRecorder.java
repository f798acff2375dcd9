/*
 * Turns user activity on a feed article into a UserAction that carries a numeric type code and a
 * payload of the article's request id and id, then uploads it with UserActionUploadApi. Every
 * record method ignores a null article.
 */
package unnamed;

import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.module.feed.model.UserAction;

/**
 * 记录用户Feed课上相关操作
 */
public class ArticleActionRecorder {

    private static volatile ArticleActionRecorder instance;

    private ArticleActionRecorder(){}

    public static ArticleActionRecorder getInstance(){
        if(instance == null){
            synchronized (ArticleActionRecorder.class){
                if(instance == null){
                    instance = new ArticleActionRecorder();
                }
            }
        }
        return instance;
    }

    public void recordView(Article article){
        if(article == null){
            return;
        }
        // Articles with content type 4 are reported only while their progress is 0; once progress
        // is nonzero, the view is not uploaded.
        if(4 == article.getContentType() && article.progress != 0){
            return;
        }
        UserAction action = new UserAction(2, new UserAction.BaseAction(article.getReqId(), article.getId()));
        // No callback is passed, so nothing in this class reacts to the upload's outcome.
        new UserActionUploadApi(action).call(null);
    }

    public void recordDuration(Article article, long duration){
        if(article == null){
            return;
        }
        // Type code 11 carries the duration exactly as given, in the caller's unit, alongside the
        // ids.
        UserAction action = new UserAction(11, new UserAction.DurationAction(article.getReqId(), article.getId(), duration));
        new UserActionUploadApi(action).call(null);
    }

    public void recordShare(Article article){
        if(article == null){
            return;
        }
        UserAction action = new UserAction(3, new UserAction.BaseAction(article.getReqId(), article.getId()));
        new UserActionUploadApi(action).call(null);
    }

}
