package unnamed;

import org.junit.runner.Description;
import org.junit.runner.manipulation.Filter;
import org.junit.runner.manipulation.Filterable;
import org.junit.runner.manipulation.NoTestsRemainException;

public interface FilterTarget extends Filterable {

    void applyFilter(TestFilter filter) throws NoTestsRemainException;

    // JUnit hands its Filter to Filterable.filter; adapt it to a TestFilter.
    @Override
    default void filter(Filter filter) throws NoTestsRemainException {
        if (filter instanceof TestFilter) {
            applyFilter((TestFilter) filter);
            return;
        }
        applyFilter(new TestFilter() {
            @Override
            public boolean shouldRun(Description description) {
                return filter.shouldRun(description);
            }

            @Override
            public String describe() {
                return filter.describe();
            }
        });
    }
}
