/*
 * WrappedIoException subtype with no behaviour beyond its type.
 */
package unnamed;

public class IoFailureException extends WrappedIoException
{
	private static final long serialVersionUID = -5247714814004094082L;
}
