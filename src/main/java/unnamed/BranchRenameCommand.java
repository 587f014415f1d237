/*
 * Renames one branch ref through JGit and moves its per-branch config entries to the new name.
 * call resolves the old ref, either from the name given or from the branch HEAD points at. It
 * builds the full new name by matching the old full name against decoded prefixes, then validates
 * the new name and rejects one already in use. Only then does it run the rename and copy the
 * config subsection. Setters must be called before call, and once a rename has been attempted the
 * instance cannot be called again.
 */
package unnamed;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;

import org.eclipse.jgit.api.GitCommand;
import org.eclipse.jgit.api.errors.DetachedHeadException;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.api.errors.InvalidRefNameException;
import org.eclipse.jgit.api.errors.JGitInternalException;
import org.eclipse.jgit.api.errors.NoHeadException;
import org.eclipse.jgit.api.errors.RefAlreadyExistsException;
import org.eclipse.jgit.api.errors.RefNotFoundException;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.RefUpdate;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;

/**
 * Rename a branch in the repository
 */
public class BranchRenameCommand extends GitCommand<Ref> {
	/**
	 * Branch to rename as given by setOldName; null means the branch HEAD currently points at.
	 */
	private String oldName;

	/**
	 * Short name for the branch after renaming; call rejects null and appends it to a decoded
	 * prefix to form the full ref name.
	 */
	private String newName;

	public BranchRenameCommand(Repository repo) {
		super(repo);
	}

	@Override
	public Ref call() throws GitAPIException, RefNotFoundException,
			InvalidRefNameException, RefAlreadyExistsException,
			DetachedHeadException {
		// Throws when this instance has already attempted a rename, because setCallable(false)
		// follows the rename step further down.
		checkCallable();
		String fullOldName;
		// A null new name is rejected before the repository is touched at all.
		if (newName == null)
			throw new InvalidRefNameException(MessageFormat.format(GitMessages
					.get().invalidRefName, StringDecoder.decode("")));
		try {
			if (oldName != null) {
				// The name as given is tried first, so an exact full ref name resolves without any
				// prefix being added.
				Ref oldRef = repo
						.exactRef(oldName);
				if (oldRef == null) {
					// When the exact lookup fails, the name is looked up again in two prefixed
					// forms; if both match, the name is rejected as ambiguous instead of picking
					// one.
					oldRef = repo
							.findRef(StringDecoder.decode("")
									+ oldName);
					Ref otherRef = repo
							.findRef(StringDecoder.decode("")
									+ oldName);
					if (oldRef != null && otherRef != null)
						throw new RefNotFoundException(MessageFormat.format(
								GitMessages.get().ambiguousBranchName,
								oldName, oldRef.getName(), otherRef.getName()));
					else if (oldRef == null) {
						if (otherRef == null)
							throw new RefNotFoundException(MessageFormat.format(GitMessages
									.get().refNotFound, oldName));
						// Only the second prefixed form matched, so that ref is the one renamed.
						oldRef = otherRef;
					}
				}
				fullOldName = oldRef.getName();
			}
			else {
				// getFullBranch yields null when there is no HEAD and a raw object id when HEAD is
				// detached; neither names a branch, so both are rejected.
				fullOldName = repo.getFullBranch();
				if (fullOldName == null)
					throw new NoHeadException(GitMessages.get().noHeadFound);
				else if (ObjectId.isId(fullOldName))
					throw new DetachedHeadException();
			}
			final String fullNewName;
			// The old full name is matched against each decoded prefix in turn, and the new short
			// name is appended to a prefix on a match; a ref under neither prefix is refused as
			// not a branch.
			if (fullOldName.startsWith(StringDecoder.decode(""))) {
				fullNewName = StringDecoder.decode("") + newName;
			} else if (fullOldName.startsWith(StringDecoder.decode(""))) {
				fullNewName = StringDecoder.decode("") + newName;
			} else {
				throw new RefNotFoundException(MessageFormat.format(GitMessages
						.get().refIsNotBranch, fullOldName));
			}
			// Syntax is checked before existence, so an invalid name fails with
			// InvalidRefNameException even if something similar exists.
			if (!Repository.isValidRefName(fullNewName))
				throw new InvalidRefNameException(MessageFormat.format(
						GitMessages.get().invalidRefName, fullNewName));
			// Refuses to overwrite a ref that already resolves under the new full name.
			if (repo.findRef(fullNewName) != null)
				throw new RefAlreadyExistsException(MessageFormat.format(
						GitMessages.get().refAlreadyExists, fullNewName));
			RefUpdate.Result result = repo.renameRef(fullOldName, fullNewName).rename();
			// Set right after the attempt and before the result is examined, so even a failed
			// rename cannot be retried on this instance.
			setCallable(false);
			switch (result) {
			case RENAMED:
				// Move the per-branch config entries over to the new name
				if (fullNewName.startsWith(StringDecoder.decode(""))) {
					final String shortOldName = fullOldName
							.substring(StringDecoder
									.decode("").length());

					StoredConfig cfg = repo.getConfig();
					// For each key in the old branch's subsection, values already stored for
					// newName come first and the old values are appended; for example, new [a] and
					// old [b, c] become [a, b, c].
					for (String name : cfg.getNames(StringDecoder
							.decode(""), shortOldName)) {
						String[] remotes = cfg.getStringList(
								StringDecoder.decode(""), shortOldName, name);
						// Keys with no values are skipped, so they do not create empty entries
						// under the new name.
						if (remotes.length == 0)
							continue;

						String[] newRemotes = cfg.getStringList(
								StringDecoder.decode(""), newName, name);
						if (newRemotes.length > 0) {
							String[] tmp = new String[remotes.length
									+ newRemotes.length];
							System.arraycopy(newRemotes, 0, tmp, 0,
									newRemotes.length);
							System.arraycopy(remotes, 0, tmp,
									newRemotes.length, remotes.length);
							remotes = tmp;
						}
						cfg.setStringList(
								StringDecoder.decode(""), newName, name,
								Arrays.asList(remotes));
					}

					// The old subsection is dropped only after every key has been copied, and save
					// writes the config once for the whole move.
					cfg.unsetSection(StringDecoder.decode(""),
							shortOldName);
					cfg.save();
				}
				// Re-reads the ref so the caller gets the renamed ref as the repository now holds
				// it.
				Ref resultRef = repo.findRef(fullNewName);
				if (resultRef != null)
					return resultRef;
				else
					throw new JGitInternalException(GitMessages.get().renamedRefNotFound);
			// Any other RefUpdate result is reported using its enum name.
			default:
				throw new JGitInternalException(MessageFormat.format(GitMessages
						.get().renameFailedWithResult, result.name()));
			}
		} catch (IOException ioe) {
			throw new JGitInternalException(ioe.getMessage(), ioe);
		}
	}

	/**
	 * The new branch name
	 * @param name the new name for the branch to rename
	 * @return this instance
	 */
	public BranchRenameCommand setNewName(String name) {
		// Setters throw once the command has been used, so parameters cannot change after a
		// rename.
		checkCallable();
		this.newName = name;
		return this;
	}

	/**
	 * The old branch name
	 * @param name The name of the branch to rename; if null the current branch
	 *        is used
	 * @return this instance
	 */
	public BranchRenameCommand setOldName(String name) {
		checkCallable();
		this.oldName = name;
		return this;
	}
}
