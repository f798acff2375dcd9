package unnamed;

/**
 * Each id is 0 until assigned.
 */
public class ResourceIds {
    public static int colorPrimary;
    public static int colorAccent;
    public static int colorText;
    public static int colorDivider;
}
