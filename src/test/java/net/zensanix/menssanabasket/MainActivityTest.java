/*
 * Checks what MainActivity sets up when it starts: the drawer's groups match the menu_array
 * resource and group 2 holds two children. The action bar is in list navigation with three
 * entries, and the right drawer starts open with the four social buttons. Only at the end does it
 * wait for the started loads.
 */
package net.zensanix.menssanabasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import net.zensanix.menssanabasket.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHarness {

    @Test
    public void startShowsMenuCategoriesAndSocialDrawer() {
        MainActivity activity = start();

        ExpandableListAdapter menu = ((ExpandableListView) activity.findViewById(R.id.left_drawer)).getExpandableListAdapter();
        String[] groups = activity.getResources().getStringArray(R.array.menu_array);
        // The count is fixed at 4 while the loop walks the resource array, so the two must agree.
        assertEquals(4, menu.getGroupCount());
        for (int i = 0; i < groups.length; i++) {
            assertEquals(groups[i], menu.getGroup(i));
        }
        // The two children of group 2 are the links that DrawerLinksTest opens.
        assertEquals(2, menu.getChildrenCount(2));

        ActionBar actionBar = activity.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
        assertEquals(3, actionBar.getNavigationItemCount());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        LinearLayout social = (LinearLayout) activity.findViewById(R.id.right_drawer);
        assertTrue(drawer.isDrawerOpen(social));
        assertEquals(4, social.getChildCount());
        for (int id : new int[] {R.id.button_facebook, R.id.button_twitter, R.id.button_youtube, R.id.button_instagram}) {
            View button = social.findViewById(id);
            assertTrue(button instanceof ImageButton);
        }
        // Lets the fetches started with the activity complete before the test ends and the server
        // stops.
        untilLoaded(activity);
    }
}
