package unnamed;

import org.junit.runner.Describable;
import org.junit.runner.Description;

public interface DescriptionProvider extends Describable {

    @Override
    Description getDescription();
}
