package unnamed;

import junit.framework.AssertionFailedError;

public interface NotifierListener {

    void addFailure(TestItem test, Throwable t);

    void addAssumptionFailure(TestItem test, AssertionFailedError t);

    void testStarted(TestItem test);

    void testFinished(TestItem test);
}
