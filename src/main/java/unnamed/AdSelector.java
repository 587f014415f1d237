/*
 * Abstract base that only passes an optional suffix through to AdPoolRegistry's constructor.
 */
package unnamed;

public abstract class AdSelector extends AdPoolRegistry {

    public AdSelector() {
    }

    public AdSelector(String suffix) {
        super(suffix);
    }
}
