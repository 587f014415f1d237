package unnamed;

import java.util.concurrent.Callable;

/**
 * Base of the commands run against a repository; each may be called once
 */
public abstract class RepositoryCommand<T> implements Callable<T> {
	protected final GitRepo repo;

	private boolean callable = true;

	protected RepositoryCommand(GitRepo repo) {
		this.repo = repo;
	}

	protected void setCallable(boolean callable) {
		this.callable = callable;
	}

	protected void checkCallable() {
		if (!callable)
			throw new IllegalStateException(getClass().getName()
					+ " was already called");
	}
}
