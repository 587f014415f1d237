/*
 * Concrete AdChannel that adds nothing and forwards its optional suffix.
 */
package unnamed;

public class ChannelImpl extends AdChannel {

    public ChannelImpl() {
    }

    public ChannelImpl(String suffix) {
        super(suffix);
    }
}
