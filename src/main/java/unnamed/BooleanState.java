/*
 * Checked-state list item, tagged with type code 1 in TypedBase.
 */
package unnamed;

public class BooleanState extends TypedBase {
    public boolean checked;

    public BooleanState(boolean checked) {
        super(1);
        this.checked = checked;
    }
}
