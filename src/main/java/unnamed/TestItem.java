package unnamed;

public interface TestItem {

    int countTestCases();

    void run(TestResultCollector collector);
}
