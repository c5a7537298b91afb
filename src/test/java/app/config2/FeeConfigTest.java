/*
 * Exercises XmlConfigReader loading a fee file from the app's private files directory. Values are
 * keyed by tag name with surrounding whitespace trimmed, the raw text is kept, and entries are
 * looked up by id. A missing file reads nothing, and a malformed one keeps what was read before
 * the break. One test also expects MessageDialog's constructor to throw
 * Resources.NotFoundException.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import app.assets.loader.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FeeConfigTest {
    /**
     * Writes through openFileOutput so that load can find the file by its bare name in the app's
     * files directory; MODE_PRIVATE replaces any earlier content.
     */
    private static void writeFile(Context context, String name, String text) throws Exception {
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void feeConfigFileGivesItsValuesAndEntriesAreFoundById() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        writeFile(app, "fee.xml", "<fee><appname>Game</appname><tel> 123 </tel></fee>");
        XmlConfigReader reader = new XmlConfigReader();
        reader.load(app, "fee.xml");
        assertEquals("Game", reader.values.get("appname"));
        // The value is trimmed, so " 123 " comes back as "123".
        assertEquals("123", reader.values.get("tel"));
        assertTrue(reader.getRawXml().startsWith("<fee>"));

        XmlConfigReader.Entry gold = new XmlConfigReader.Entry();
        gold.setId(7);
        gold.setName("Gold");
        // A null entry goes first, so findEntry has to step over it before it reaches id 7.
        reader.entries.add(null);
        reader.entries.add(gold);
        assertSame(gold, reader.findEntry(7));
        assertNull(reader.findEntry(8));
    }

    @Test
    public void missingOrMalformedFeeConfigLeavesWhatWasRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XmlConfigReader missing = new XmlConfigReader();
        // No file named none.xml was written, so the raw text stays null and no value is stored.
        missing.load(app, "none.xml");
        assertNull(missing.getRawXml());
        assertTrue(missing.values.isEmpty());

        writeFile(app, "bad.xml", "<fee><appname>Game</appname><tel>1</fee>");
        XmlConfigReader bad = new XmlConfigReader();
        bad.load(app, "bad.xml");
        assertEquals("Game", bad.values.get("appname"));
        // appname was read before the unclosed tel element and is kept; no entries come out of the
        // broken file.
        assertEquals(0, bad.getEntryCount());
    }

    @Test
    public void payChannelDialogStopsAtItsHiddenLayoutName() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.init(app);
        assertThrows(Resources.NotFoundException.class, () -> new MessageDialog(app, 600, "Gold"));
    }
}
