/*
 * Turns a response body string into a result, given the call it came from.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;

/**
 * 响应解析接口，如果解析失败请抛出JsonParseException
 */
public interface ResponseParser<Result> {
	Result parse(String body, AbstractApi call) throws JsonParseException, ServerException;
}
