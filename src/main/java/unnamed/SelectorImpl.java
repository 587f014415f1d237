/*
 * Subclasses AdSelector, adding only constructors that pass a suffix through.
 */
package unnamed;

public class SelectorImpl extends AdSelector {

    public SelectorImpl() {
    }

    public SelectorImpl(String suffix) {
        super(suffix);
    }
}
