/*
 * JsonParseException subtype whose constructors only forward to the parent.
 */
package unnamed;

public class JsonErrorException extends JsonParseException
{
	private static final long serialVersionUID = -6550266490155489403L;

	public JsonErrorException()
	{
		super();
	}

	public JsonErrorException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

}
