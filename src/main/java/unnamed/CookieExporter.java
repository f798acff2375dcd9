/*
 * Writes every cookie held by AppCookieStore to cookieFile.txt in the app's files directory, one
 * tab-separated line per cookie, replacing any earlier export. An IOException is logged rather
 * than thrown, so the caller is not told about a failed export and the file may be left partly
 * written.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

public class CookieExporter {

    public static void exportCookies() {

        String cookieFilePath = AppContextHolder.getInstance().getContext().getFilesDir().getAbsolutePath() + "/cookieFile.txt";

        File cookieFile = new File(cookieFilePath);

        if (cookieFile.exists()) {
            cookieFile.delete();
        }

        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        try {

            fileWriter = new FileWriter(cookieFilePath);
            writer = new BufferedWriter(fileWriter);
            // The list is refilled for each cookie at indices 0 to 6 and then cleared; without the
            // clear, each index-based insert would land in front of the previous cookie's values
            // and the lines would grow.
            List<String> values = new ArrayList();
            for (Cookie cookie : AppCookieStore.getInstance().getCookies()) {
                values.add(0, cookie.domain());
                // The second and fourth columns are fixed TRUE and FALSE strings rather than
                // values read from the cookie.
                values.add(1, "TRUE");
                values.add(2, cookie.path());
                values.add(3, "FALSE");
                // expiresAt is in milliseconds, so dividing by 1000 writes whole seconds, e.g.
                // 90500 becomes "90".
                values.add(4, (cookie.expiresAt() / 1000) + "");
                values.add(5, cookie.name());
                values.add(6, cookie.value());
                writer.append(StringUtils2.join(values, "\t") + "\n");
                values.clear();
            }
            writer.flush();

        } catch (IOException e) {
            LogUtils.logException(e);
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }
    }
}
