package unnamed;

/**
 * Base of the static helpers that chain several API calls.
 */
public class BaseApiHelper {
}
