package unnamed;

/**
 * Turns one value into another, e.g. a fragment factory that builds a Fragment from its arguments.
 */
public interface Mapper<From, To> {
    To map(From from);
}
