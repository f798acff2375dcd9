package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text of a sale start: a minute:second countdown within the last hour, else the start date and
 * time.
 */
public class SaleTimeFormatter {

    /**
     * saleStartTime in milliseconds since the epoch.
     */
    public static String format(long saleStartTime) {
        long left = saleStartTime - System.currentTimeMillis();
        if (left <= 0) {
            return "已开售";
        }
        if (left < 60 * 60 * 1000L) {
            long seconds = (left + 999) / 1000;
            return String.format(Locale.CHINA, "距开售还有 %02d:%02d", seconds / 60, seconds % 60);
        }
        return new SimpleDateFormat("M月d日 HH:mm 开售", Locale.CHINA).format(new Date(saleStartTime));
    }
}
