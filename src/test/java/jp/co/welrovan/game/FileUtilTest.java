/*
 * Checks that two activity starts in one test both log setUserId under the IGAW tag with the same
 * id, showing that the UUID file written on the first start is read back on the second.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Test
    public void everyStartSetsTheSameStoredUserId() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();

        List<String> ids = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IGAW")) {
            if (item.msg.startsWith("setUserId ")) {
                ids.add(item.msg.substring("setUserId ".length()));
            }
        }
        assertEquals(2, ids.size());
        assertEquals(ids.get(0), ids.get(1));
        // A round trip through UUID.fromString must give back the same text, so the id is a
        // canonical lowercase UUID string.
        assertEquals(ids.get(0), UUID.fromString(ids.get(0)).toString());
    }
}
