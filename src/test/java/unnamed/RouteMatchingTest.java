/*
 * Tests Route2 and Router on the plain JVM. A Route2 pairs a path pattern, whose {name} parts each
 * stand for one path segment, with an activity class. matchesPath tests a path against the
 * pattern. extractParams reads the variables, and also the decoded query parameters, out of a
 * link. Router keeps the routes from every addRoutes call and findRoute returns the first match,
 * with higher priority first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/** How Router picks a route for a path and what the route reads out of a link (plain JVM). */
public class RouteMatchingTest {

    /**
     * A and B are empty marker classes: each route maps to one of them, so assertSame shows which
     * route won.
     */
    private static final class A {
    }

    private static final class B {
    }

    @Test
    public void pathVariablesAreOneSegmentEach() {
        Route2 route = new Route2("/kids/{kePrefix}/video/live/{lectureId}/{episodeId}", A.class);

        Map<String, Object> params = route.extractParams(URI.create("/kids/shaoer/video/live/7/8"));
        assertEquals("shaoer", params.get("kePrefix"));
        assertEquals("7", params.get("lectureId"));
        assertEquals("8", params.get("episodeId"));
        // A path with one segment too few, one too many, or an empty segment in place of a
        // variable does not match.
        assertFalse(route.matchesPath("/kids/shaoer/video/live/7"));
        assertFalse(route.matchesPath("/kids/shaoer/video/live/7/8/9"));
        assertFalse(route.matchesPath("/kids/shaoer/video/live//8"));
    }

    @Test
    public void queryParametersAreDecodedAndOnlyThePathIsMatched() {
        Route2 route = new Route2("/expertLessonList/{courseId}/{lectureId}/{courseType}", A.class);

        // The scheme and the host "app" are not read as segments, so courseId comes from the first
        // path segment, 11. The query's percent-encoding and its "+" are decoded, giving "课程 1".
        URI link = URI.create("vallenix://app/expertLessonList/11/22/2?title=%E8%AF%BE%E7%A8%8B+1&from=push&empty=");
        Map<String, Object> params = route.extractParams(link);
        assertEquals("11", params.get("courseId"));
        assertEquals("22", params.get("lectureId"));
        assertEquals("2", params.get("courseType"));
        assertEquals("课程 1", params.get("title"));
        assertEquals("push", params.get("from"));
        // A query parameter with an empty value is left out of the map.
        assertFalse(params.containsKey("empty"));
    }

    @Test
    public void firstMatchWinsAfterPriority() {
        Router router = new Router();
        router.addRoutes(Arrays.asList(
                new Route2("/{kePrefix}/lecture/pay/{lectureId}", A.class),
                new Route2("/{kePrefix}/lecture/{lectureId}", A.class)));
        router.addRoutes(Arrays.asList(
                new Route2("/shaoer/lecture/{lectureId}", B.class),
                new Route2("/orderConfirm/{kePrefix}/{lectureId}/{keCourseId}", 1, B.class)));

        // equal priority: the route added first wins over a later, narrower one
        assertSame(A.class, router.findRoute("/shaoer/lecture/5").getActivityClass());
        // a higher priority goes first whatever the order of the tables
        router.addRoutes(Arrays.asList(new Route2("/shaoer/lecture/pay/{lectureId}", 2, B.class)));
        // The pay route with priority 2 wins, even though A's pay pattern was added earlier and
        // also matches this path.
        assertSame(B.class, router.findRoute("/shaoer/lecture/pay/5").getActivityClass());
        // Only the priority-1 orderConfirm route matches this path, so B comes back.
        assertSame(B.class, router.findRoute("/orderConfirm/shaoer/5/6").getActivityClass());
        // The priority-2 route needs the literal segment shaoer, so the path starting with kids
        // falls through to A's pattern.
        assertSame(A.class, router.findRoute("/kids/lecture/pay/5").getActivityClass());
    }

    @Test
    public void noRouteForAnUnknownPath() {
        Router router = new Router();
        router.addRoutes(Arrays.asList(new Route2("/kids/expert/intro", A.class)));

        assertNull(router.findRoute("/kids/expert/unknown"));
        // A route does not match a longer path that merely starts with its pattern.
        assertNull(router.findRoute("/kids/expert/intro/more"));
        // The route matches its own literal path, so the two nulls above come from the paths, not
        // from the route.
        assertTrue(new Route2("/kids/expert/intro", A.class).matchesPath("/kids/expert/intro"));
    }
}
