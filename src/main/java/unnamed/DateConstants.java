package unnamed;

/**
 * Base of the date formatters.
 */
public class DateConstants {
}
