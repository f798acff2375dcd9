package unnamed;

/**
 * No logged-in account where one is needed.
 */
public class AccountException extends Exception {

    public AccountException() {
    }

    public AccountException(String message) {
        super(message);
    }
}
