/*
 * Adapts a JUnit 3 Test tree to the JUnit 4 Runner API. The runner holds one Test and builds a
 * Description tree from it by recursing through suites and decorators. run executes the test with
 * a TestResult whose listener forwards start, failure and finish events to the RunNotifier.
 * Filtering either delegates to a Filterable test or rebuilds a TestSuite from the children the
 * filter accepts, replacing the held test. Sorting only delegates.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import junit.extensions.TestDecorator;
import junit.framework.AssertionFailedError;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestListener;
import junit.framework.TestResult;
import junit.framework.TestSuite;

import org.junit.runner.Describable;
import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.manipulation.Filter;
import org.junit.runner.manipulation.Filterable;
import org.junit.runner.manipulation.NoTestsRemainException;
import org.junit.runner.manipulation.Sortable;
import org.junit.runner.manipulation.Sorter;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;

public class TestClassRunner extends Runner implements Filterable, Sortable {
    /**
     * volatile because filter may swap in a new test, and later run or getDescription calls must
     * read the replacement.
     */
    private volatile Test test;

    public TestClassRunner(Class<?> cls) {
        // asSubclass throws ClassCastException when cls does not extend TestCase; TestSuite then
        // collects the test methods from the class.
        this(new TestSuite(cls.asSubclass(TestCase.class)));
    }

    public TestClassRunner(Test test) {
        setTest(test);
    }

    private static String suiteName(TestSuite suite) {
        int numTests = suite.countTestCases();
        // With zero tests the handle is empty; otherwise the first test is formatted into it. Used
        // only for suites that have no name.
        String handle = numTests == 0 ? "" : String.format(StringDecoder.decode(""), suite.testAt(0));
        return String.format(StringDecoder.decode(""), numTests, handle);
    }

    private static Annotation[] testAnnotations(TestCase test) {
        try {
            // Looks up a public no-argument method named after the test; if the lookup fails, the
            // description carries no annotations instead of failing.
            Method m = test.getClass().getMethod(test.getName());
            return m.getDeclaredAnnotations();
        } catch (SecurityException | NoSuchMethodException e) {
            return new Annotation[0];
        }
    }

    private Test getTest() {
        return this.test;
    }

    private static Description describe(Test test) {
        // TestCase and TestSuite are checked before Describable and TestDecorator, so a suite that
        // is also Describable is still walked child by child.
        if (test instanceof TestCase) {
            TestCase testCase = (TestCase) test;
            return Description.createTestDescription(testCase.getClass(), testCase.getName(), testAnnotations(testCase));
        } else if (test instanceof TestSuite) {
            TestSuite suite = (TestSuite) test;
            Description desc = Description.createSuiteDescription(suite.getName()==null? suiteName(suite) : suite.getName());
            // suiteName counts all leaf cases through countTestCases, while this loop visits only
            // direct children through testCount.
            int numTests = suite.testCount();
            for (int i = 0; i < numTests; i++) {
                Test subtest = suite.testAt(i);
                desc.addChild(describe(subtest));
            }
            return desc;
        } else if (test instanceof Describable) {
            return ((Describable) test).getDescription();
        } else if (test instanceof TestDecorator) {
            // Decorators are unwrapped, so the wrapped test's description stands in for the
            // decorator.
            return describe(((TestDecorator) test).getTest());
        } else {
            // Any other Test type becomes a childless suite named after its class.
            return Description.createSuiteDescription(test.getClass());
        }
    }

    private void setTest(Test test) {
        this.test = test;
    }

    @Override
    public void run(RunNotifier notifier) {
        TestResult result = new TestResult();
        // The listener is the only link to the notifier; no run-started or run-finished events are
        // fired here.
        result.addListener(this.createListener(notifier));
        this.getTest().run(result);
    }

    @Override
    public void sort(Sorter sorter) {
        // A test that is not Sortable leaves the order unchanged, with no error.
        if (this.getTest() instanceof Sortable) {
            Sortable sortable = (Sortable) this.getTest();
            sortable.sort(sorter);
        }
    }

    @Override
    public void filter(Filter filter) throws NoTestsRemainException {
        if (this.getTest() instanceof Filterable) {
            Filterable filterable = (Filterable) this.getTest();
            filterable.filter(filter);
        } else if (this.getTest() instanceof TestSuite) {
            TestSuite suite = (TestSuite) this.getTest();
            // Only direct children are checked against the filter; a kept child suite is added
            // whole, with its own contents unfiltered.
            TestSuite filtered = new TestSuite(suite.getName());
            int numTests = suite.testCount();
            for (int i = 0; i < numTests; i++) {
                Test test = suite.testAt(i);
                if (filter.shouldRun(describe(test))) {
                    filtered.addTest(test);
                }
            }
            // The filtered suite is installed before the empty check, so even when
            // NoTestsRemainException is thrown the runner now holds an empty suite.
            this.setTest(filtered);
            if (filtered.testCount() == 0)
                throw new NoTestsRemainException();
        }
    }

    public TestListener createListener(RunNotifier notifier) {
        return new NotifierAdapter(notifier);
    }

    public static final class NotifierAdapter implements TestListener {
        private final RunNotifier notifier;

        private NotifierAdapter(RunNotifier notifier) {
            this.notifier = notifier;
        }

        /**
         * Unlike describe, this returns only class and name, with no annotations or children, and
         * is used for per-test events.
         */
        private Description describeTest(Test test) {
            if (test instanceof Describable) {
                return ((Describable) test).getDescription();
            }
            return Description.createTestDescription(testClass(test), testName(test));
        }

        private Class<? extends Test> testClass(Test test) {
            return test.getClass();
        }

        private String testName(Test test) {
            if (test instanceof TestCase) {
                return ((TestCase) test).getName();
            } else {
                // Tests that are not TestCase are named by their toString.
                return test.toString();
            }
        }

        @Override
        public void addError(Test test, Throwable t) {
            Failure failure = new Failure(describeTest(test), t);
            notifier.fireTestFailure(failure);
        }

        @Override
        public void addFailure(Test test, AssertionFailedError t) {
            // Assertion failures and errors both reach fireTestFailure, so JUnit 4 listeners can
            // tell them apart only by the Throwable's type.
            addError(test, t);
        }

        @Override
        public void startTest(Test test) {
            notifier.fireTestStarted(describeTest(test));
        }

        @Override
        public void endTest(Test test) {
            notifier.fireTestFinished(describeTest(test));
        }
    }

    @Override
    public Description getDescription() {
        // Rebuilt from the current test on every call, so it reflects any filter applied earlier.
        return describe(this.getTest());
    }
}
