package unnamed;

import java.util.Comparator;

import org.junit.runner.Description;
import org.junit.runner.manipulation.Sorter;

public class TestSorter extends Sorter {

    public TestSorter(Comparator<Description> comparator) {
        super(comparator);
    }
}
