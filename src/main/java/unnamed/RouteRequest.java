/*
 * Holds one navigation request for Router: the target url, transition animations, activity
 * options, request code and intent flags. It is built through BaseBuilder, whose build call
 * appends the collected parameters to the url as a query string before the other settings are
 * copied.
 */
package unnamed;

import android.support.v4.app.ActivityOptionsCompat;

import java.util.HashMap;

public class RouteRequest {
    private String url;
    private int enterAnim;
    private int exitAnim;
    private ActivityOptionsCompat options;
    private int requestCode;
    private int flags;

    /**
     * Copies the builder's fields; build then replaces url with the version that carries the
     * query.
     */
    RouteRequest(BaseBuilder<?> builder) {
        this.url = builder.url;
        this.enterAnim = builder.enterAnim;
        this.exitAnim = builder.exitAnim;
        this.options = builder.options;
        this.requestCode = builder.requestCode;
        this.flags = builder.flags;
    }

    public String getUrl() {
        return url;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public ActivityOptionsCompat getOptions() {
        return options;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Builder whose chained methods return Builder; Router uses it for the string-based open
     * calls.
     */
    public static class Builder extends BaseBuilder<Builder> {
    }

    /**
     * The same builder under the name other callers use.
     */
    public static class RouteRequestBuilder extends BaseBuilder<RouteRequestBuilder> {
    }

    /**
     * Builder methods, each returning the caller's own builder type. path, setPath, uri and
     * uriString set the url; param, extra and addParameter add a query parameter; requestCode and
     * code set the request code; transition and setTransition set the animations.
     */
    @SuppressWarnings("unchecked")
    public abstract static class BaseBuilder<B extends BaseBuilder<B>> {
        /**
         * Never null, so build always appends a query, even an empty one.
         */
        private HashMap<String, Object> params = new HashMap<>();
        /**
         * Package-private so that the RouteRequest constructor can read these fields.
         */
        String url;
        int enterAnim;
        int exitAnim;
        ActivityOptionsCompat options;
        int requestCode;
        int flags;

        public B setUrl(String url) {
            this.url = url;
            // The unchecked cast is what lets chained calls return the concrete builder type, such
            // as Builder or RouteRequestBuilder.
            return (B) this;
        }

        public B path(String url) {
            return setUrl(url);
        }

        public B setPath(String url) {
            return setUrl(url);
        }

        public B uri(String url) {
            return setUrl(url);
        }

        public B uriString(String url) {
            return setUrl(url);
        }

        public B addParam(String key, Object value) {
            // A repeated key replaces the earlier value; a null value is later skipped by
            // Router.buildQuery.
            this.params.put(key, value);
            return (B) this;
        }

        public B param(String key, Object value) {
            return addParam(key, value);
        }

        public B extra(String key, Object value) {
            return addParam(key, value);
        }

        public B addParameter(String key, Object value) {
            return addParam(key, value);
        }

        public B setAnimations(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            return (B) this;
        }

        public B transition(int enterAnim, int exitAnim) {
            return setAnimations(enterAnim, exitAnim);
        }

        public B setTransition(int enterAnim, int exitAnim) {
            return setAnimations(enterAnim, exitAnim);
        }

        public B setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return (B) this;
        }

        public B requestCode(int requestCode) {
            return setRequestCode(requestCode);
        }

        public B code(int requestCode) {
            return setRequestCode(requestCode);
        }

        /**
         * Router adds no flags to the intent when this is 0.
         */
        public B setFlags(int flags) {
            this.flags = flags;
            return (B) this;
        }

        public RouteRequest build() {
            // A url is required; without one, build throws IllegalStateException.
            if (this.url == null) {
                throw new IllegalStateException("");
            }

            String url = this.url;
            if (this.params != null) {
                // Joins with & when the url already has a query: /a?x=1 with y=2 gives /a?x=1&y=2,
                // and /a with y=2 gives /a?y=2. With no parameters the url still gains a trailing
                // ? or &.
                if (url.contains("?")) {
                    url = String.format("%s&%s", url, Router.buildQuery(this.params));
                } else {
                    url = String.format("%s?%s", url, Router.buildQuery(this.params));
                }
            }

            RouteRequest request = new RouteRequest(this);
            request.url = url;
            return request;
        }
    }
}
