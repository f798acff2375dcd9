/*
 * Splits an Alipay result string on semicolons and keeps the braced value of each of its three
 * named parts for the getters.
 */
package unnamed;

/**
 * The result string the Alipay SDK's PayTask.pay answers, e.g.
 * "resultStatus={9000};memo={};result={...}": "9000" is paid, "6001" cancelled by the user,
 * anything else failed.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // This is tested before "result", because "result" is a prefix of "resultStatus" and
            // would otherwise capture the status part.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // For "resultStatus={9000}" the prefix is 14 long and the last brace is at 18, giving
        // "9000". A malformed part yields "", while a missing part leaves the field null.
        int end = part.lastIndexOf("}");
        if (!part.startsWith(prefix) || end < prefix.length()) {
            return "";
        }
        return part.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
