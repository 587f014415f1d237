package unnamed;

import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;

public abstract class BaseRunner extends Runner {

    @Override
    public void run(RunNotifier notifier) {
        run(new ResultNotifier(notifier));
    }

    public abstract void run(ResultNotifier notifier);
}
