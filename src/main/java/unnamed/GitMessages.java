/*
 * Holds the message patterns for branch and ref commands as public fields of one shared instance.
 * Each {0}, {1} or {2} is a positional slot that whoever formats the pattern fills in.
 */
package unnamed;

/**
 * Message patterns for the repository commands
 */
public class GitMessages {
	private static final GitMessages INSTANCE = new GitMessages();

	public String invalidRefName = "Invalid ref name: {0}";

	public String ambiguousBranchName = "Branch name {0} is ambiguous: it matches {1} and {2}";

	public String refNotFound = "Ref {0} cannot be resolved";

	public String noHeadFound = "No HEAD exists";

	public String refIsNotBranch = "Ref {0} is not a branch";

	public String refAlreadyExists = "Ref {0} already exists";

	public String renamedRefNotFound = "Renamed ref cannot be found";

	public String renameFailedWithResult = "Rename failed with result {0}";

	/**
	 * Every call returns the same instance, so a change to any field is seen by all callers.
	 */
	public static GitMessages get() {
		return INSTANCE;
	}
}
