package unnamed;

/**
 * Base of the app's own checked exceptions: a message and, where there is one, its cause.
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
