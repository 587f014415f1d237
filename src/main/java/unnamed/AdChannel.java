/*
 * Abstract base that only passes an optional suffix through to AdPoolRegistry's constructor.
 */
package unnamed;

public abstract class AdChannel extends AdPoolRegistry {

    public AdChannel() {
    }

    public AdChannel(String suffix) {
        super(suffix);
    }
}
