package unnamed;

public interface TestWrapper extends TestItem {

    TestItem getTest();
}
