package unnamed;

import java.io.IOException;

import org.eclipse.jgit.lib.RefRename;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;

/**
 * Wraps a JGit repository
 */
public class GitRepo {
	private final Repository repository;

	public GitRepo(Repository repository) {
		this.repository = repository;
	}

	public Ref findRef(String name) throws IOException {
		return repository.findRef(name);
	}

	public Ref exactRef(String name) throws IOException {
		return repository.exactRef(name);
	}

	public String getFullBranch() throws IOException {
		return repository.getFullBranch();
	}

	public RefRename renameRef(String fromRef, String toRef) throws IOException {
		return repository.renameRef(fromRef, toRef);
	}

	public RepoConfig getConfig() {
		return new RepoConfig(repository.getConfig());
	}

	public static boolean isValidRefName(String refName) {
		return Repository.isValidRefName(refName);
	}
}
