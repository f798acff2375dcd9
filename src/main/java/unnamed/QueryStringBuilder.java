package unnamed;

import android.net.Uri;

public class QueryStringBuilder {
    /**
     * The first parameter is joined with "?" and later ones with "&". Only values pass through
     * Uri.encode; names are appended as given. A null params returns url unchanged.
     */
    public static String buildUrl(String url, Params params) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);

        if (params != null) {
            boolean isFirst = true;
            for (Param param : params.getParams()) {
                if (isFirst) {
                    stringBuilder.append("?");
                    isFirst = false;
                } else {
                    stringBuilder.append("&");
                }
                stringBuilder.append(param.getName()).append("=").append(Uri.encode(param.getValue()));
            }
        }
        return stringBuilder.toString();
    }
}
