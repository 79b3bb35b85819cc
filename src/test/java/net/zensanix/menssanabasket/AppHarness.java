package net.zensanix.menssanabasket;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import net.zensanix.menssanabasket.activities.MainActivity;
import net.zensanix.menssanabasket.utils.NetworkTask;
import net.zensanix.menssanabasket.vos.Posts;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stubserver.ReplacementServer;

/**
 * What the tests share: the replacement server, up for each test; a fresh shared Posts (Robolectric
 * keeps static state between tests); and waits. Under Robolectric's paused looper the app's
 * AsyncTasks run on real pool threads, so a wait runs the main looper until what it waits for has
 * happened, for ten seconds at most.
 */
public abstract class AppHarness {

    protected ReplacementServer server;

    @Before
    public void freshPostsAndServer() throws Exception {
        Field instance = Posts.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = ReplacementServer.start();
    }

    @After
    public void stopServer() {
        stopTheServer();
    }

    protected void stopTheServer() {
        if (server != null) server.stop();
        server = null;
    }

    protected static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Until the activity's fetch tasks are complete and the refresh item, which shows progress
     * while a section loads, is back.
     */
    public static void untilLoaded(Activity activity) {
        until(() -> {
            try {
                for (Field field : activity.getClass().getDeclaredFields()) {
                    if (!NetworkTask.class.isAssignableFrom(field.getType())) continue;
                    field.setAccessible(true);
                    NetworkTask<?, ?, ?> task = (NetworkTask<?, ?, ?>) field.get(activity);
                    if (task != null && !task.isComplete()) return false;
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_refresh);
            return item.getActionView() == null;
        });
    }

    /** The drawable resource an image view shows. */
    protected static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
