package unnamed;

/**
 * A function handed to a view or a page to call back: takes a P, answers an R (Void when there is
 * nothing to answer).
 */
public interface Callback<P, R> {
    R call(P p);
}
