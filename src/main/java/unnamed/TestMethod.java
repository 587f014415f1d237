package unnamed;

public abstract class TestMethod implements TestItem {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int countTestCases() {
        return 1;
    }

    @Override
    public void run(TestResultCollector collector) {
        collector.run(this);
    }

    @Override
    public String toString() {
        return getName() + "(" + getClass().getName() + ")";
    }
}
