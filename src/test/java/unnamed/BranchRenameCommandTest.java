/*
 * Runs BranchRenameCommand against a fresh repository that setUp creates in a temporary folder,
 * with one commit so HEAD names an existing branch. One test renames the current branch and checks
 * that the old ref is gone. The other checks that each refused rename raises its own exception and
 * that a command instance runs only once.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.InvalidRefNameException;
import org.eclipse.jgit.api.errors.RefAlreadyExistsException;
import org.eclipse.jgit.api.errors.RefNotFoundException;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BranchRenameCommandTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Git git;
    private Repository repo;

    @Before
    public void setUp() throws Exception {
        File dir = tmp.newFolder();
        git = Git.init().setDirectory(dir).call();
        Files.writeString(new File(dir, "a.txt").toPath(), "a");
        git.add().addFilepattern("a.txt").call();
        // The commit is needed so the branch HEAD names exists as a ref that can be renamed.
        git.commit().setMessage("first").setAuthor("t", "t@example.com")
                .setCommitter("t", "t@example.com").call();
        repo = git.getRepository();
    }

    @Test
    public void renamesCurrentBranch() throws Exception {
        String old = repo.getFullBranch();
        Ref ref = new BranchRenameCommand(repo).setOldName(old)
                .setNewName("refs/heads/topic").call();
        assertEquals("refs/heads/topic", ref.getName());
        assertNull(repo.findRef(old));
    }

    @Test
    public void refusesBadRenames() throws Exception {
        git.branchCreate().setName("taken").call();
        assertThrows(InvalidRefNameException.class,
                () -> new BranchRenameCommand(repo).call());
        assertThrows(RefNotFoundException.class, () -> new BranchRenameCommand(repo)
                .setOldName("refs/heads/nope").setNewName("refs/heads/x").call());
        // A new name without the refs/heads/ prefix is rejected even when no old name is given.
        assertThrows(InvalidRefNameException.class,
                () -> new BranchRenameCommand(repo).setNewName("topic").call());
        git.tag().setName("v1").call();
        // A tag is not a branch: renaming it gives RefNotFoundException and leaves the tag in
        // place.
        assertThrows(RefNotFoundException.class, () -> new BranchRenameCommand(repo)
                .setOldName("v1").setNewName("refs/heads/x").call());
        assertNotNull(repo.findRef("refs/tags/v1"));
        assertThrows(RefAlreadyExistsException.class,
                () -> new BranchRenameCommand(repo).setNewName("refs/heads/taken").call());
        BranchRenameCommand cmd = new BranchRenameCommand(repo).setNewName("refs/heads/topic");
        cmd.call();
        // A second call on the same command instance throws IllegalStateException.
        assertThrows(IllegalStateException.class, cmd::call);
    }
}
