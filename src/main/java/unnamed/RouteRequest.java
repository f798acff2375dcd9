package unnamed;

import android.support.v4.app.ActivityOptionsCompat;

import java.util.HashMap;

/**
 * Built only through Builder. Zero in requestCode or flags means none. Zero in both animations
 * lets Router fall back to its default transition.
 */
public class RouteRequest {
    private String url;
    private int enterAnim;
    private int exitAnim;
    private ActivityOptionsCompat options;
    private int requestCode;
    private int flags;

    RouteRequest(Builder builder) {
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

    public static class Builder {
        /**
         * Merged into url by build. Entries with null values are dropped there.
         */
        private HashMap<String, Object> params = new HashMap<>();
        String url;
        int enterAnim;
        int exitAnim;
        ActivityOptionsCompat options;
        int requestCode;
        int flags;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder addParam(String key, Object value) {
            this.params.put(key, value);
            return this;
        }

        public Builder setAnimations(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public RouteRequest build() {
            // A missing url throws IllegalStateException.
            if (this.url == null) {
                throw new IllegalStateException("");
            }

            if (this.params != null) {
                // Appends with "&" when the url already has a query and with "?" otherwise. For
                // example, "/a?x=1" with {"y": "b"} becomes "/a?x=1&y=b".
                if (this.url.contains("?")) {
                    this.url = String.format("%s&%s", this.url, Router.buildQuery(this.params));
                } else {
                    this.url = String.format("%s?%s", this.url, Router.buildQuery(this.params));
                }
            }

            return new RouteRequest(this);
        }
    }
}
