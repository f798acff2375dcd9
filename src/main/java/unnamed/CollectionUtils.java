/*
 * Emptiness checks that treat null the same as empty, for arrays (delegating to ArrayUtils) and
 * for collections.
 */
package unnamed;

import java.util.Collection;

public class CollectionUtils {
    public static final int[] EMPTY_INTS = new int[0];
    private static final Converter<Integer, String> converter = new Converter<Integer, String>() {};

    public interface Converter<T, R> {
    }

    public static <T> boolean isEmpty(T[] list) {
        return ArrayUtils.isEmpty(list);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.size() == 0;
    }
}
