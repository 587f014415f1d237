package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the operations (algorithm-strategy configs used) that the config requests report.
 */
public class OperationCounter {

    private static final OperationCounter INSTANCE = new OperationCounter();

    private final AtomicLong count = new AtomicLong();

    public static OperationCounter getInstance() {
        return INSTANCE;
    }

    public long getCount() {
        return count.get();
    }

    public void increment() {
        count.incrementAndGet();
    }
}
