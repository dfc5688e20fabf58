package com.pritezo.app;

import android.app.Activity;
import android.content.Intent;

import com.pritezo.app.ui.activity.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

public class ScreensTest extends AppTest {
    @Test
    public void everyScreenOpens() {
        Class<?>[] screens = {MatchSettingActivity.class, MatchingUserActivity.class, MessageDetailActivity.class,
                MessageDetailMoreActivity.class, NFCChatListActivity.class, NewServiceActivity.class,
                NewUpdatePasswordActivity.class, OneKeyLoginActivity.class, DefraymentActivity.class,
                DetailActivity.class, WantEnterActivity.class, PhoneCodeLoginActivity.class, ComplainActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = start((Class<Activity>) screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("imId", "1"));
            waitFor(() -> true);
            assertNotNull(screen.getName(), activity.getWindow().getDecorView());
        }
    }
}
