/*
 * Ordered, mutable list of name/value pairs used as request parameters. The typed add overloads
 * convert with String.valueOf, so add("page", 2) stores "2" and add("on", true) stores "true".
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FormParams implements Params {

    /**
     * Shared by every JsonBodyApi, so adding to it would change the parameters of all of them.
     */
    public static final EmptyFormParams EMPTY = new EmptyFormParams();

    protected List<Param> params = new ArrayList<>();

    public void add(String key, String value) {
        params.add(new NameValuePair(key, value));
    }

    public void add(String key, long value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, int value) {
        add(key, String.valueOf(value));
    }

    public void add(String key, boolean value) {
        add(key, String.valueOf(value));
    }

    @Override
    public List<Param> getParams() {
        // Returns the live list, so changes made through it affect this object.
        return params;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[\n");
        for (Param param : params) {
            sb.append(param.getName() + " = " + param.getValue() + "\n");
        }
        sb.append("]\n");
        return sb.toString();
    }

    public static final class EmptyFormParams extends FormParams {
    }
}
