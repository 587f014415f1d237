package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import junit.framework.AssertionFailedError;

import org.junit.runner.Description;
import org.junit.runner.manipulation.NoTestsRemainException;
import org.junit.runner.notification.Failure;

public class TestClassRunner extends BaseRunner implements FilterTarget, SortTarget {
    private volatile TestItem test;

    public TestClassRunner(Class<?> cls) {
        this(new TestGroup(cls.asSubclass(TestMethod.class)));
    }

    public TestClassRunner(TestItem test) {
        setTest(test);
    }

    private static String suiteName(TestGroup testGroup) {
        int numTests = testGroup.countTestCases();
        String handle = numTests == 0 ? "" : String.format(StringDecoder.decode(""), testGroup.testAt(0));
        return String.format(StringDecoder.decode(""), numTests, handle);
    }

    private static Annotation[] testAnnotations(TestMethod test) {
        try {
            Method m = test.getClass().getMethod(test.getName());
            return m.getDeclaredAnnotations();
        } catch (SecurityException | NoSuchMethodException e) {
            return new Annotation[0];
        }
    }

    private TestItem getTest() {
        return this.test;
    }

    private static Description describe(TestItem test) {
        if (test instanceof TestMethod) {
            TestMethod testmethod = (TestMethod) test;
            return Description.createTestDescription(testmethod.getClass(), testmethod.getName(), testAnnotations(testmethod));
        } else if (test instanceof TestGroup) {
            TestGroup testgroup = (TestGroup) test;
            Description desc = Description.createSuiteDescription(testgroup.getName()==null? suiteName(testgroup) : testgroup.getName());
            int numTests = testgroup.testCount();
            for (int i = 0; i < numTests; i++) {
                TestItem subtest = testgroup.testAt(i);
                desc.addChild(describe(subtest));
            }
            return desc;
        } else if (test instanceof DescriptionProvider) {
            return ((DescriptionProvider) test).getDescription();
        } else if (test instanceof TestWrapper) {
            return describe(((TestWrapper) test).getTest());
        } else {
            return Description.createSuiteDescription(test.getClass());
        }
    }

    private void setTest(TestItem test) {
        this.test = test;
    }

    @Override
    public void run(ResultNotifier notifier) {
        TestResultCollector runner = new TestResultCollector();
        runner.addListener(this.createListener(notifier));
        this.getTest().run(runner);
    }

    @Override
    public void applySorter(TestSorter sorter) {
        if (this.getTest() instanceof SortTarget) {
            SortTarget sortable = (SortTarget) this.getTest();
            sortable.applySorter(sorter);
        }
    }

    @Override
    public void applyFilter(TestFilter filter) throws NoTestsRemainException {
        if (this.getTest() instanceof FilterTarget) {
            FilterTarget filterable = (FilterTarget) this.getTest();
            filterable.applyFilter(filter);
        } else if (this.getTest() instanceof TestGroup) {
            TestGroup testgroup = (TestGroup) this.getTest();
            TestGroup newtestgroup = new TestGroup(testgroup.getName());
            int numTests = testgroup.testCount();
            for (int i = 0; i < numTests; i++) {
                TestItem test = testgroup.testAt(i);
                if (filter.shouldRun(describe(test))) {
                    newtestgroup.addTest(test);
                }
            }
            this.setTest(newtestgroup);
            if (newtestgroup.testCount() == 0)
                throw new NoTestsRemainException();
        }
    }

    public NotifierListener createListener(ResultNotifier notifier) {
        return new NotifierAdapter(notifier);
    }

    public static final class NotifierAdapter implements NotifierListener {
        private final ResultNotifier listener;

        private NotifierAdapter(ResultNotifier notifier) {
            this.listener = notifier;
        }

        private Description describeTest(TestItem test) {
            if (test instanceof DescriptionProvider) {
                return ((DescriptionProvider) test).getDescription();
            }
            return Description.createTestDescription(testClass(test), testName(test));
        }

        private Class<? extends TestItem> testClass(TestItem test) {
            return (Class<? extends TestItem>) test.getClass();
        }

        private String testName(TestItem test) {
            if (test instanceof TestMethod) {
                return ((TestMethod) test).getName();
            } else {
                return test.toString();
            }
        }

        @Override
        public void addFailure(TestItem test, Throwable t) {
            Failure failure = new Failure(describeTest(test), t);
            listener.fireTestFailure(failure);
        }

        @Override
        public void addAssumptionFailure(TestItem test, AssertionFailedError t) {
            addFailure(test, t);
        }

        @Override
        public void testStarted(TestItem test) {
            listener.fireTestStarted(describeTest(test));
        }

        @Override
        public void testFinished(TestItem test) {
            listener.fireTestFinished(describeTest(test));
        }
    }

    @Override
    public Description getDescription() {
        return describe(this.getTest());
    }
}
