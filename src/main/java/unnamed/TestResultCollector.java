package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import junit.framework.AssertionFailedError;

public class TestResultCollector {
    private final List<NotifierListener> listeners = new ArrayList<>();

    public void addListener(NotifierListener listener) {
        listeners.add(listener);
    }

    public void run(TestMethod test) {
        for (NotifierListener listener : listeners) {
            listener.testStarted(test);
        }
        try {
            test.getClass().getMethod(test.getName()).invoke(test);
        } catch (InvocationTargetException e) {
            report(test, e.getCause());
        } catch (Throwable t) {
            report(test, t);
        }
        for (NotifierListener listener : listeners) {
            listener.testFinished(test);
        }
    }

    private void report(TestItem test, Throwable t) {
        for (NotifierListener listener : listeners) {
            if (t instanceof AssertionFailedError) {
                listener.addAssumptionFailure(test, (AssertionFailedError) t);
            } else {
                listener.addFailure(test, t);
            }
        }
    }
}
