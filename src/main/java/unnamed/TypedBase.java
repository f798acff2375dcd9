/*
 * Base for list items tagged with a type code fixed at construction (subclasses here use 1 and 3),
 * plus a mutable int value that starts at 0.
 */
package unnamed;

public class TypedBase {
    private int type = 0;
    private int value;

    public TypedBase(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
