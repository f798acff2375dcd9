package unnamed;

/**
 * Base address of the kids web pages (rules, activities), which the app opens in its browser
 * with a "#/..." page after it.
 */
public class WebUrlConfig {
    private static final WebUrlConfig instance = new WebUrlConfig();

    public static WebUrlConfig getInstance() {
        return instance;
    }

    /**
     * Under the article web host, so the stand-in setting serves these pages as well.
     */
    public String getBaseUrl() {
        return ArticleUrls.getBaseUrl() + "/kids/";
    }
}
