package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.eclipse.jgit.lib.StoredConfig;

/**
 * Wraps the stored configuration of a repository
 */
public class RepoConfig {
	private final StoredConfig config;

	public RepoConfig(StoredConfig config) {
		this.config = config;
	}

	public Set<String> getNames(String section, String subsection) {
		return config.getNames(section, subsection);
	}

	public String[] getStringList(String section, String subsection,
			String name) {
		return config.getStringList(section, subsection, name);
	}

	public void setStringList(String section, String subsection, String name,
			List<String> values) {
		config.setStringList(section, subsection, name, values);
	}

	public void unsetSection(String section, String subsection) {
		config.unsetSection(section, subsection);
	}

	public void save() throws IOException {
		config.save();
	}
}
