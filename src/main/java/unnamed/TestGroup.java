package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TestGroup implements TestItem {
    private final String name;
    private final List<TestItem> tests = new ArrayList<>();

    public TestGroup(String name) {
        this.name = name;
    }

    public TestGroup(Class<? extends TestMethod> cls) {
        this(cls.getName());
        List<Method> methods = new ArrayList<>();
        for (Method m : cls.getMethods()) {
            if (m.getName().startsWith("test") && m.getParameterCount() == 0
                    && m.getReturnType() == void.class && !Modifier.isStatic(m.getModifiers())) {
                methods.add(m);
            }
        }
        methods.sort(Comparator.comparing(Method::getName));
        for (Method m : methods) {
            try {
                TestMethod test = cls.getConstructor().newInstance();
                test.setName(m.getName());
                addTest(test);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create test " + m.getName() + " of " + cls.getName(), e);
            }
        }
    }

    public String getName() {
        return name;
    }

    @Override
    public int countTestCases() {
        int count = 0;
        for (TestItem test : tests) {
            count += test.countTestCases();
        }
        return count;
    }

    public int testCount() {
        return tests.size();
    }

    public TestItem testAt(int index) {
        return tests.get(index);
    }

    public void addTest(TestItem test) {
        tests.add(test);
    }

    @Override
    public void run(TestResultCollector collector) {
        for (TestItem test : tests) {
            test.run(collector);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
