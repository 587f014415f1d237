package unnamed;

import org.junit.runner.manipulation.Sortable;
import org.junit.runner.manipulation.Sorter;

public interface SortTarget extends Sortable {

    void applySorter(TestSorter sorter);

    // JUnit hands its Sorter to Sortable.sort; adapt it to a TestSorter.
    @Override
    default void sort(Sorter sorter) {
        applySorter(sorter instanceof TestSorter ? (TestSorter) sorter : new TestSorter(sorter));
    }
}
