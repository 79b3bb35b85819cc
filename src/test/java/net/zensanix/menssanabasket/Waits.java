package net.zensanix.menssanabasket;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;

import java.util.function.BooleanSupplier;

/**
 * Under Robolectric's paused looper the app's AsyncTasks run on real pool threads: these loops
 * run the main looper until what they wait for has happened, for ten seconds at most.
 */
public final class Waits {

    private Waits() {
    }

    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Until the refresh item, which shows progress while a section loads, is back. */
    public static void untilLoaded(Activity activity) {
        until(() -> {
            MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.menu_refresh);
            return item.getActionView() == null;
        });
    }
}
