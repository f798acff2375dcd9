/*
 * Base for this layer's network failures, an IOException by way of WrappedIoException. It carries
 * an optional detail string that is kept separate from the message.
 */
package unnamed;

public class NetworkException extends WrappedIoException
{
	private static final long serialVersionUID = 2676305127785190L;

	protected String detail;
	
	public NetworkException()
	{
		super();
	}

	public NetworkException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

	public NetworkException(String msg)
	{
		super(msg);
	}

	public NetworkException(Throwable cause)
	{
		super(cause);
	}

	public String getDetail()
	{
		return detail;
	}

	public void setDetail(String detail)
	{
		this.detail = detail;
	}
}
