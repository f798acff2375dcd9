package unnamed;

/**
 * Storage is not available.
 */
public class FileException extends Exception {

    public FileException() {
    }

    public FileException(String message) {
        super(message);
    }
}
