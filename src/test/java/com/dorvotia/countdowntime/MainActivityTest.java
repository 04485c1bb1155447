/*
 * Drives the launcher activity against the real Room database. Rows are stored, the test waits for
 * RecyclerView children to appear, and then it checks the row text. It also checks the intents
 * started by a row tap, the row menu's Edit and the add button, and that Delete removes both the
 * row and the stored timer.
 */
package com.dorvotia.countdowntime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

public class MainActivityTest extends AppTestBase {
    Activity screen;
    RecyclerView list;

    /** Starts the app as the launcher does, from the manifest. */
    private void launch() throws Exception {
        // Resolves the start activity from the manifest instead of naming MainActivity, so the
        // manifest wiring is tested too.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorvotia.countdowntime");
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() carries the activity through create, start and resume and makes it visible, so
        // the RecyclerView is laid out and gets child views.
        screen = Robolectric.buildActivity(start, intent).setup().get();
        list = screen.findViewById(R.id.recyclerView);
    }

    private TimerAdapter.TimerViewHolder row(int position) {
        // Returns null for a position that is not bound on screen, which is why callers wait for
        // the child count first.
        return (TimerAdapter.TimerViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private void chooseFromRowMenu(int position, int item) {
        row(position).menu.performClick();
        // Reads the popup that the click just showed; performIdentifierAction runs the handler for
        // that item id.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        popup.getMenu().performIdentifierAction(item, 0);
    }

    private Intent nextStarted() {
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listShowsStoredTimersAndNewOnes() throws Exception {
        // 3,725,000 ms is 3,725 s, that is 1 h, 2 min and 5 s, shown as "1h 2m 5s". 125,000 ms
        // gives "2m 5s" and 5,000 ms gives "5s", so zero leading units are left out.
        store("Roast", 3_725_000L);
        store("Tea", 125_000L);
        store("Egg", 5_000L);
        launch();
        waitFor(() -> list.getChildCount() == 3);
        String[] names = {"Roast", "Tea", "Egg"};
        String[] durations = {"1h 2m 5s", "2m 5s", "5s"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], row(i).name.getText().toString());
            assertEquals(durations[i], row(i).duration.getText().toString());
        }
        // Stored after launch, so the fourth row can only come from the LiveData observer.
        store("Pasta", 600_000L);
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("Pasta", row(3).name.getText().toString());
    }

    @Test
    public void rowFabAndEditOpenTheirScreens() throws Exception {
        store("Tea", 125_000L);
        launch();
        waitFor(() -> list.getChildCount() == 1);

        row(0).itemView.performClick();
        Intent opened = nextStarted();
        assertEquals(TimerDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Id 1 is the only row in this fresh database.
        assertEquals(1, opened.getIntExtra("id", -1));

        chooseFromRowMenu(0, R.id.menu_edit);
        opened = nextStarted();
        assertEquals(AddEditTimerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("id", -1));

        screen.findViewById(R.id.fab).performClick();
        opened = nextStarted();
        assertEquals(AddEditTimerActivity.class.getName(), opened.getComponent().getClassName());
        // Add is told apart from edit only by the missing extra.
        assertFalse(opened.hasExtra("id"));
    }

    @Test
    public void deleteRemovesTimerAndRow() throws Exception {
        store("Tea", 125_000L);
        launch();
        waitFor(() -> list.getChildCount() == 1);
        chooseFromRowMenu(0, R.id.menu_delete);
        waitFor(() -> list.getChildCount() == 0);
        // A null from getTimerById shows that the row is gone from the table, not only from the
        // list.
        assertNull(offMain(() -> dao.getTimerById(1)));
    }
}
