package com.pelralia.coldchain.hiron;

import android.app.Activity;
import android.widget.TextView;

import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.FlushActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host (Robolectric) from the launcher screen against a running server
 * stand-in, logs in as -Drun.user (password -Drun.password) and prints the screens it passes.
 * Not part of the test run: started only by name (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() {
        print(AppTestCase.open(FlushActivity.class));
        LoginActivity login = AppTestCase.next(LoginActivity.class);
        print(login);
        HomeActivity home = AppTestCase.login(System.getProperty("run.user", "admin"), System.getProperty("run.password", "123456"));
        print(home);
        for (int id : new int[]{R.id.tv_polling2, R.id.tv_service2, R.id.tv_data2, R.id.tv_device2, R.id.tv_mine2,
                R.id.tv_polling, R.id.tv_network, R.id.tv_data, R.id.tv_device, R.id.tv_mine}) {
            TextView tab = home.findViewById(id);
            if (tab != null && tab.isShown()) {
                tab.performClick();
                AppTestCase.waitUntil(() -> true);
                System.out.println("  tab: " + tab.getText());
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
    }
}
