/*
 * Writes one value of each supported type, then reads them through a second PreferenceStore opened
 * on the same name to show the values outlive the first instance. It also checks that removing a
 * key makes contains false and that reads then fall back to defaults.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void writesEachTypeAndReadsItBackUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore store = new PreferenceStore(context, "settings");
        store.writeBoolean("flag", true);
        store.writeFloat("ratio", 1.5f);
        store.writeInt("count", 3);
        // 1L << 40 is beyond int range, so reading it back proves the long is not truncated.
        store.writeLong("time", 1L << 40);
        store.writeString("name", "value");

        PreferenceStore reopened = new PreferenceStore(context, "settings");
        assertTrue(reopened.readBoolean("flag"));
        assertEquals(1.5f, reopened.readFloat("ratio"), 0f);
        assertEquals(3, reopened.readInt("count"));
        assertEquals(1L << 40, reopened.readLong("time"));
        assertEquals("value", reopened.readString("name"));
        assertTrue(reopened.contains("name"));

        assertTrue(reopened.removeKey("name"));
        assertFalse(reopened.contains("name"));
        // After removal an absent string reads as empty rather than null, and readBooleanOr
        // returns the default it is given.
        assertEquals("", reopened.readString("name"));
        assertTrue(reopened.readBooleanOr("missing", true));
    }
}
