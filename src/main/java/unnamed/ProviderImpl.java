package unnamed;

public class ProviderImpl extends AdProvider {

    public ProviderImpl() {
    }

    /**
     * @param paused whether the pool keeps every loader added, untrimmed
     */
    public ProviderImpl(String suffix, boolean paused) {
        super(suffix);
        this.paused = paused;
    }
}
