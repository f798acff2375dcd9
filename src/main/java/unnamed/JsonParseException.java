/*
 * NetworkException thrown when a reply cannot be parsed; the no-argument form uses an empty
 * message.
 */
package unnamed;

public class JsonParseException extends NetworkException
{
	private static final long serialVersionUID = 3342398023064526738L;

	public JsonParseException()
	{
		super("");
	}

	public JsonParseException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

	public JsonParseException(String msg)
	{
		super(msg);
	}

	public JsonParseException(Throwable cause)
	{
		super(cause);
	}
}
