package unnamed;

import org.junit.runner.manipulation.Filter;

public abstract class TestFilter extends Filter {
}
