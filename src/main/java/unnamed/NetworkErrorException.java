/*
 * NetworkException subtype that adds nothing; its meaning lies only in its type.
 */
package unnamed;

public class NetworkErrorException extends NetworkException
{
	private static final long serialVersionUID = -3984718997131918440L;

}
