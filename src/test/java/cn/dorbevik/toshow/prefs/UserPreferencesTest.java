package cn.dorbevik.toshow.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {

    @Test
    public void keepsTheLoggedInUserUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        UserPreferences.setUid(context, 42);
        UserPreferences.setToken(context, "t-42");
        assertEquals(42, UserPreferences.getUid(context));
        assertEquals("t-42", UserPreferences.getToken(context));

        UserPreferences.clearUser(context);
        assertEquals(-1, UserPreferences.getUid(context));
        assertEquals("", UserPreferences.getToken(context));
    }
}
