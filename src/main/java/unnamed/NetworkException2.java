/*
 * Wraps any failure as an IOException whose message reads "cause=" plus the wrapped throwable. The
 * throwable is kept in its own field so that getCause returns it.
 */
package unnamed;

import java.io.IOException;

public class NetworkException2 extends IOException {

    private static final long serialVersionUID = -6206807135350368619L;
    private Throwable cause;

    public NetworkException2() {

    }

    public NetworkException2(String message) {
        super(message);
    }

    public NetworkException2(Throwable cause) {
        this("cause=" + cause);
        this.cause = cause;
    }

    /**
     * Null after the no-argument and message constructors.
     */
    @Override
    public Throwable getCause() {
        return this.cause;
    }

    @Override
    public String toString() {
        return super.toString() + " \n" + "cause is " + this.cause;
    }
}
