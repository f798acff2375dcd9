/*
 * IOException that keeps its cause in its own field. getCause returns that field, and toString
 * appends it after "cause is".
 */
package unnamed;

import java.io.IOException;

public class WrappedIoException extends IOException
{
	private static final long serialVersionUID = -6206807135350368619L;
	private Throwable cause;

    public WrappedIoException() {
    	super();
    }

    public WrappedIoException(String msg, Throwable cause) {
    	this(msg);
        this.cause = cause;
    }

    public WrappedIoException(String msg)
    {
        super(msg);
    }

	/**
	 * The message embeds the cause's text, so a cause printing as
	 * "java.net.SocketTimeoutException: x" gives "cause=java.net.SocketTimeoutException: x".
	 */
	public WrappedIoException(Throwable cause) {
		this("cause=" + cause);
		this.cause = cause;
	}

	@Override
	public Throwable getCause() {
		return cause;
	}

	@Override
	public String toString() {
		return super.toString() + " \ncause is " + cause; 
	}
}
