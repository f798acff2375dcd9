/*
 * Form API whose result is an integer read from the reply data. The value is parsed through Float
 * and truncated toward zero, so "3.7" gives 3 and "-2.9" gives -2.
 */
package unnamed;

public abstract class IntApi<Form extends Params> extends FormApi2<Form, Integer> {

    public IntApi(String baseUrl, Form form) {
        super(baseUrl, form);
    }

    @Override
    public Integer decodeResponse(String text) throws JsonParseException {
        return parseInteger(text);
    }

    public Integer parseInteger(String text) {
        return (int) Float.valueOf(text).floatValue();
    }
}
