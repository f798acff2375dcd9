/*
 * NetworkException subtype with no members; only its type tells it apart.
 */
package unnamed;

public class GenericNetworkException extends NetworkException
{

}
