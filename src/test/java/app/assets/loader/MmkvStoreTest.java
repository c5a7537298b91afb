package app.assets.loader;

import static org.junit.Assert.assertEquals;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(5L, MmkvStore.getLong("missing", 5L));
    }
}
