/*
 * Param backed by android.util.Pair, with the name as first and the value as second, and Pair's
 * equality.
 */
package unnamed;

import android.util.Pair;

public class NameValuePair extends Pair<String, String> implements Param {

    public NameValuePair(String name, String value) {
        super(name, value);
    }

    @Override
    public String getName() {
        return first;
    }

    @Override
    public String getValue() {
        return second;
    }
}
