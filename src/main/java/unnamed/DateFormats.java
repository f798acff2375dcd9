package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {
    /**
     * Shared by UI code on the main thread only; SimpleDateFormat is not thread-safe.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
}
