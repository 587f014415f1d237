/*
 * Abstract base that only passes an optional suffix through to AdPoolRegistry's constructor.
 */
package unnamed;

public abstract class AdProvider extends AdPoolRegistry {

    public AdProvider() {
    }

    public AdProvider(String suffix) {
        super(suffix);
    }
}
