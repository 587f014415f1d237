/*
 * Verifies that TestClassRunner lets JUnit 4 run a JUnit 3 TestCase subclass. The runner's
 * description lists one child per test method, and a run through JUnitCore reports both assertion
 * failures and thrown exceptions as failures. A filter narrows the run, and when no test matches
 * it throws NoTestsRemainException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import junit.framework.Assert;
import junit.framework.AssertionFailedError;
import junit.framework.TestCase;

import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.manipulation.Filter;
import org.junit.runner.manipulation.NoTestsRemainException;
import org.junit.runner.notification.Failure;

public class TestClassRunnerTest {

    /**
     * Three methods cover the outcomes: a pass, a JUnit 3 assertion failure and an unexpected
     * runtime exception.
     */
    public static class Sample extends TestCase {
        public void testPasses() {
        }

        public void testFails() {
            Assert.assertEquals(1, 2);
        }

        public void testThrows() {
            throw new RuntimeException("boom");
        }
    }

    /**
     * Keeps only descriptions whose method name equals the given one; describe supplies the text
     * JUnit shows for the filter.
     */
    private static Filter keep(String method) {
        return new Filter() {
            @Override
            public boolean shouldRun(Description description) {
                return method.equals(description.getMethodName());
            }

            @Override
            public String describe() {
                return "only " + method;
            }
        };
    }

    @Test
    public void runsJUnit3StyleClassThroughJUnitCore() {
        TestClassRunner runner = new TestClassRunner(Sample.class);
        // A TreeSet makes the comparison independent of the order in which the runner reports its
        // children.
        Set<String> methods = new TreeSet<>();
        for (Description child : runner.getDescription().getChildren()) {
            methods.add(child.getMethodName());
        }
        assertEquals(new TreeSet<>(Arrays.asList("testFails", "testPasses", "testThrows")), methods);

        Result result = new JUnitCore().run(Request.runner(runner));
        // All three run and two fail, so testPasses is the only success.
        assertEquals(3, result.getRunCount());
        assertEquals(2, result.getFailureCount());
        for (Failure failure : result.getFailures()) {
            Throwable thrown = failure.getException();
            if (failure.getDescription().getMethodName().equals("testFails")) {
                // testFails must surface JUnit 3's own AssertionFailedError, while testThrows must
                // keep its original message.
                assertTrue(thrown instanceof AssertionFailedError);
            } else {
                assertEquals("boom", thrown.getMessage());
            }
        }
    }

    @Test
    public void filterKeepsOnlyMatchingTests() {
        Request request = Request.runner(new TestClassRunner(Sample.class)).filterWith(keep("testPasses"));
        Result result = new JUnitCore().run(request);
        assertEquals(1, result.getRunCount());
        assertEquals(0, result.getFailureCount());

        TestClassRunner runner = new TestClassRunner(Sample.class);
        // Calling filter directly with a name no method has leaves nothing to run, which JUnit
        // signals by throwing NoTestsRemainException.
        assertThrows(NoTestsRemainException.class, () -> runner.filter(keep("none")));
    }
}
