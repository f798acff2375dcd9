/*
 * NetworkException that carries an HTTP status code and, optionally, the response. Its message is
 * "statusCode=" plus the code, e.g. "statusCode=404".
 */
package unnamed;

import okhttp3.Response;

public class HttpStatusException extends NetworkException
{
	private static final long serialVersionUID = 3145466835111913987L;

	private final int statusCode;
	private final Response response;

	public HttpStatusException(int statusCode)
	{
		this(statusCode, null);
	}

	/**
	 * Also stores the given text as the inherited detail, while the message stays the status text.
	 */
	public HttpStatusException(String detail, int statusCode)
	{
		this(statusCode, null);
		this.detail = detail;
	}

	public HttpStatusException(int statusCode, Response response)
	{
		super("statusCode=" + statusCode);
		this.statusCode = statusCode;
		this.response = response;
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public Response getResponse()
	{
		return response;
	}
}
