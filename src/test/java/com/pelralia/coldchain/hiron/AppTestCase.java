package com.pelralia.coldchain.hiron;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelralia.coldchain.hiron.app.MyApp;
import com.pelralia.coldchain.hiron.ui.activity.account.LoginActivity;
import com.pelralia.coldchain.hiron.ui.activity.common.HomeActivity;
import com.pelralia.coldchain.hiron.widget.ItemInputPwd;
import com.pelralia.coldchain.hiron.widget.ItemInputSearch2.ItemInputSearch3;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh server stand-in for each test, the app pointed at it by its
 * setting, and helpers that wait for the app's background requests and follow its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("hiron.server", "http://127.0.0.1:" + server.port() + "/");
        // The photos' fixed hosts reach the stand-in through the JVM's http proxy setting.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // MyApp keeps its first instance in a static field; each test has a new Application.
        Field instance = MyApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A new process has no departments yet, so the home screen fetches them and the cities again.
        ItemInputSearch3.allDepartmentList.clear();
        RuntimeEnvironment.getApplication().onCreate();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Waits for the app to start an activity of that class and creates, starts and resumes it. */
    public static <T extends Activity> T next(final Class<T> cls) {
        final Intent[] intent = new Intent[1];
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                while ((i = app.getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                        intent[0] = i;
                    }
                }
                return intent[0] != null;
            }
        });
        return Robolectric.buildActivity(cls, intent[0]).setup().get();
    }

    /** Waits until the tile at that position of a photo list shows the image loaded from its server. */
    public static void waitForPhoto(RecyclerView photos, int position) {
        ImageView tile = photos.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_photo);
        waitUntil(() -> tile.getDrawable() != null);
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    public static HomeActivity login(String user, String password) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_name)).setText(user);
        ((ItemInputPwd) login.findViewById(R.id.iip_pwd)).setValue(password);
        click(login, R.id.tv_login);
        return next(HomeActivity.class);
    }
}
