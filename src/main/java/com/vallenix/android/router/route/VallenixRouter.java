/*
 * Supplies a RouteProvider table that pairs twenty-seven path templates with activity classes.
 * Most templates sit under "/kids", and a few sit outside that prefix, such as "/login",
 * "/browser", "/about" and "/userEdit". routeList keeps no state and builds a fresh ArrayList of
 * new Route2 objects on every call, so a caller can change the returned list without affecting
 * later results. Entries keep the order they are added in. Some templates carry brace-wrapped
 * segments such as {lectureId} or {orderId}, while the rest are fixed paths.
 */
package com.vallenix.android.router.route;

import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.module.feed.FeedGroupActivity;
import com.vallenix.android.kids.module.game.CocosTestActivity;
import com.vallenix.android.kids.module.game.GameActivity;
import com.vallenix.android.kids.module.lectures.MyLectureActivity;
import com.vallenix.android.kids.module.linedraw.LineDrawDetailActivity;
import com.vallenix.android.kids.module.linedraw.LineDrawsActivity;
import com.vallenix.android.kids.module.message.MessageListActivity;
import com.vallenix.android.kids.module.post.detail.PostCommentDetailActivity;
import com.vallenix.android.kids.module.post.detail.PostDetailActivity;
import com.vallenix.android.kids.module.post.list.PostSelectTopicsActivity;
import com.vallenix.android.kids.module.post.list.PostsActivity;
import com.vallenix.android.kids.module.post.work.PostWorkBenchActivity;
import com.vallenix.android.kids.module.pay.PayWayDialogActivity;
import com.vallenix.android.kids.module.portal.AddChildActivity;
import com.vallenix.android.kids.module.portal.LoginActivity;
import com.vallenix.android.kids.module.portal.WelcomeActivity;
import com.vallenix.android.kids.module.profile.AboutActivity;
import com.vallenix.android.kids.module.profile.FeedbackActivity;
import com.vallenix.android.kids.module.profile.HelpActivity;
import com.vallenix.android.kids.module.profile.ProfileActivity;
import com.vallenix.android.kids.module.profile.SettingsActivity;
import com.vallenix.android.kids.module.profile.image.ImageActivity;
import com.vallenix.android.kids.module.web.CourseWebActivity;
import com.vallenix.android.kids.module.web.WebBrowserActivity;
import com.vallenix.module.kids.pronunciation.letter.LetterCourseBuyActivity;
import com.vallenix.module.kids.pronunciation.letter.LetterIdentifyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

public class VallenixRouter implements RouteProvider {
    /**
     * Each add call pairs one template with one activity class, and no class appears twice in this
     * list, so within this provider every activity has exactly one template.
     */
    @Override public List<Route2> routeList() {
        List<Route2> routes = new ArrayList<>();
        routes.add(new Route2("/userEdit", AddChildActivity.class));// 注册添加孩子
        routes.add(new Route2("/kids/welcome", WelcomeActivity.class));
        routes.add(new Route2("/login", LoginActivity.class));
        routes.add(new Route2("/browser", WebBrowserActivity.class));
        routes.add(new Route2("/kids/browser/course", CourseWebActivity.class));
        // Both game templates end in the same four brace segments,
        // {lectureId}/{courseId}/{lessonId}/{gameId}. This one has six segments in all and goes to
        // CocosTestActivity. The next one puts the literal "cocos" in the third segment, which
        // gives it seven segments, and goes to GameActivity.
        routes.add(new Route2("/kids/game/{lectureId}/{courseId}/{lessonId}/{gameId}", CocosTestActivity.class));
        routes.add(new Route2("/kids/game/cocos/{lectureId}/{courseId}/{lessonId}/{gameId}", GameActivity.class));
        routes.add(new Route2("/kids/help", HelpActivity.class));
        routes.add(new Route2("/about", AboutActivity.class));
        routes.add(new Route2("/kids/image", ImageActivity.class));
        routes.add(new Route2("/kids/profile", ProfileActivity.class));
        routes.add(new Route2("/kids/feedback", FeedbackActivity.class));
        routes.add(new Route2("/kids/settings", SettingsActivity.class));
        routes.add(new Route2("/kids/feed/group/list", FeedGroupActivity.class));
        routes.add(new Route2("/kids/main", MainActivity.class));
        routes.add(new Route2("/kids/msg/list", MessageListActivity.class));
        // This is the only post template with a brace segment. "/kids/post/list/{typeId}" has four
        // segments, while the topics, detail and replies templates below are fixed three-segment
        // paths.
        routes.add(new Route2("/kids/post/list/{typeId}", PostsActivity.class));
        routes.add(new Route2("/kids/post/topics", PostSelectTopicsActivity.class));
        routes.add(new Route2("/kids/post/detail", PostDetailActivity.class));
        routes.add(new Route2("/kids/post/replies", PostCommentDetailActivity.class));
        routes.add(new Route2("/kids/workbench", PostWorkBenchActivity.class));
        routes.add(new Route2("/kids/my/lectures", MyLectureActivity.class));
        routes.add(new Route2("/kids/linedraw", LineDrawsActivity.class));
        routes.add(new Route2("/kids/linedraw/detail", LineDrawDetailActivity.class));
        // This template extends the fixed "/kids/browser/course" path with "/letter/{lectureId}",
        // so the two differ in length, three segments against five, and lead to different
        // activities.
        routes.add(new Route2("/kids/browser/course/letter/{lectureId}", LetterCourseBuyActivity.class));
        routes.add(new Route2("/kids/course/letter/identify", LetterIdentifyActivity.class));
        // This pay template is keyed by {orderId} under "/kids/order/pay" and goes to
        // PayWayDialogActivity, which keeps it apart from the "{kePrefix}" pay templates that
        // VallenixRouter_pay lists.
        routes.add(new Route2("/kids/order/pay/{orderId}", PayWayDialogActivity.class));
        return routes;
    }
}
