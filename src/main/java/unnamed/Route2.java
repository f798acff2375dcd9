/*
 * Describes one route: a path pattern such as /user/{id} mapped to an Activity class, with a
 * priority. The constructor turns each {name} into a regex group, and matchesPath tests a path
 * against it. extractParams gathers the named path values and the decoded query values into one
 * map, which RouteIntentFactory turns into intent extras.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Route2 {
    private String path;
    private Class activityClass;
    private String regex;
    private Pattern pattern;
    /**
     * Router tries routes of higher priority first; equal ones keep table order.
     */
    private int priority;

    public Route2() {
    }

    /**
     * 创建一个规则处理路由
     *
     * @param path          匹配的path。例如：/guide
     * @param activityClass 对应的路由的Activity
     */
    public Route2(String path, Class activityClass) {
        this.path = path;
        this.activityClass = activityClass;
        try {
            // Each brace pair becomes a group of one or more non-slash characters: /user/{id}
            // becomes /user/([^/]+).
            this.regex = path.replaceAll("\\{[^\\}]*\\}", "([^/]+)");
            this.pattern = Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            LogUtils.logError(e);
        }
    }

    public Route2(String path, int priority, Class activityClass) {
        this(path, activityClass);
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public Class getActivityClass() {
        return activityClass;
    }

    /**
     * 匹配url是否可以处理
     *
     * @param uri 待匹配的URl
     * @return true表示可以处理
     */
    public boolean matches(URI uri) {
        return matchesPath(uri.getPath());
    }

    public boolean matchesPath(String path) {
        // An exact match with the raw pattern is accepted first. Otherwise String.matches requires
        // the whole path to fit the regex, so /user/42 matches /user/{id} but /user/42/edit does
        // not.
        if (path.equals(this.path)) {
            return true;
        }
        return path.matches(regex);
    }

    /**
     * 解析参数规则
     *
     * @param uri 待匹配的URl
     */
    public Map<String, Object> extractParams(URI uri) {
        Map<String, Object> routeMap = new HashMap<>();

        if (!matches(uri)) {
            return routeMap;
        }

        // Query values are added after path values, so a query name equal to a path name wins.
        if (uri.getPath() != null) {
            routeMap.putAll(extractPathParams(uri.getPath()));
        }
        if (uri.getQuery() != null) {
            // The raw query is passed so that values are percent-decoded only once, in parseQuery.
            routeMap.putAll(parseQuery(uri.getRawQuery()));
        }
        return routeMap;
    }

    /**
     * 解析path中的参数
     *
     * @param path 待匹配的path
     */
    public Map<String, Object> extractPathParams(String path) {
        Map<String, Object> routeMap = new HashMap<>();
        if (pattern == null) {
            return routeMap;
        }
        Pattern pattern = this.pattern;
        // Names pair with groups by position: for the pattern /user/{id} and the path /user/42,
        // group 1 gives id=42.
        List<String> vars = extractPathNames(this.path);
        Matcher m = pattern.matcher(path);
        while (m.find()) {
            int i = 0;
            while ((i < m.groupCount()) && (i < vars.size())) {
                routeMap.put(vars.get(i), m.group(i + 1));
                i++;
            }
        }
        return routeMap;
    }

    /**
     * 解析typeQuery参数
     *
     * @param query 待解析的query
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> routeMap = new HashMap<>();

        if (query == null || query.length() == 0) {
            return routeMap;
        }

        String[] pairs = query.split("&");
        for (String pair : pairs) {
            String[] kv = pair.split("=");
            // Only pairs with exactly one = are kept: from a=1&b&c=x=y only a=1 survives. Keys
            // stay undecoded, while values go through URLDecoder, which also turns + into a space.
            if (kv.length == 2) {
                try {
                    routeMap.put(kv[0], URLDecoder.decode(kv[1], "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    LogUtils.logError(e);
                }
            }
        }

        return routeMap;
    }

    /**
     * 从基准规则中提取参数名列表
     *
     * @param ptn 基准规则
     */
    private List<String> extractPathNames(String ptn) {
        List<String> ans = new ArrayList<>();
        String[] parts = ptn.split("/");
        for (String item : parts) {
            // Only segments that are wholly one brace pair count, so /{a}/{b} yields [a, b].
            if (item.startsWith("{") && item.endsWith("}")) {
                ans.add(item.substring(1, item.length( ) - 1));
            }
        }
        return ans;
    }

}
