package unnamed;

import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;

public class ResultNotifier {
    private final RunNotifier notifier;

    public ResultNotifier(RunNotifier notifier) {
        this.notifier = notifier;
    }

    public void fireTestStarted(Description description) {
        notifier.fireTestStarted(description);
    }

    public void fireTestFinished(Description description) {
        notifier.fireTestFinished(description);
    }

    public void fireTestFailure(Failure failure) {
        notifier.fireTestFailure(failure);
    }
}
