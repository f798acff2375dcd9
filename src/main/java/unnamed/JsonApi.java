/*
 * Decodes the response text into a JSON object with JsonUtils2.parseObject and passes it to the
 * subclass's parseJson. Exceptions from either step propagate to the caller.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 响应结果是JSON，如果解析失败，会抛JsonParseException
 */
public abstract class JsonApi<Form extends Params, Result> extends BaseApi<Form, Result> {

	protected JsonApi(String url, Form form) {
		super(url, form);
	}

	@Override
	protected Result decodeResponse(String body) throws JsonParseException {
		JSONObject jsonObject = JsonUtils2.parseObject(body);
		return parseJson(jsonObject);
	}

	protected abstract Result parseJson(JSONObject json) throws JsonParseException;
}
