/*
 * Checks MmkvStore's static facade: values written through its putters read back from the MMKV
 * that getMMKV returns, and rerunning init on an emptied store carries an int from
 * SharedPreferences into it.
 */
package app.assets.loader;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MmkvStoreTest {
    @Test
    public void storedValuesSurviveAFreshRead() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        MmkvStore.putString("token", "abc");
        MmkvStore.putInt("level", 7);
        MmkvStore.putBoolean("agreed", true);

        MMKV fresh = MmkvStore.getMMKV();
        assertEquals("abc", fresh.getString("token", ""));
        assertEquals(7, fresh.getInt("level", 0));
        assertEquals(true, fresh.getBoolean("agreed", false));
        // An absent key returns the caller's default, here 5.
        assertEquals(5L, MmkvStore.getLong("missing", 5L));
    }

    @Test
    public void aFirstStartWithOnlyTheOldPreferencesCarriesThemIntoTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh process on a device whose default MMKV holds no config: the start-up's store is emptied
        Field initialized = MmkvStore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The flag is private and static, so reflection resets it; the test shares one process
        // with the earlier init call.
        initialized.set(null, false);
        MmkvStore.getMMKV().clearAll();
        // commit writes synchronously, so coins=5 is on disk before init reads it.
        app.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 18), Context.MODE_PRIVATE)
                .edit().putInt("coins", 5).commit();

        MmkvStore.init(app);
        assertEquals(5, MmkvStore.getInt("coins", 0));
    }
}
