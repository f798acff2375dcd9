/*
 * Emptiness checks for object and int arrays that treat null as empty, plus a shared empty int
 * array.
 */
package unnamed;

public class ArrayUtils {
    public static final int[] EMPTY_INTS = new int[0];

    public static boolean isEmpty(Object[] list) {
        return list == null || list.length == 0;
    }

    public static boolean isEmpty(int[] list) {
        return list == null || list.length == 0;
    }
}
