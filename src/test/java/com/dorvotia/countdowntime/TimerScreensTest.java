/*
 * Exercises the add/edit and detail screens through their views, against rows stored by store().
 * It covers the duration picker dialog and Save, the required-field check and what survives
 * recreation, and loading a row for editing. It also covers the countdown with pause, resume and
 * finish, teardown during a run, and the toolbar back arrow. Screens are started with an "id"
 * extra to act on a stored row.
 */
package com.dorvotia.countdowntime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.NumberPicker;

import com.dorvotia.countdowntime.room.TimerEntity;
import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class TimerScreensTest extends AppTestBase {

    /**
     * Uses the same "id" extra key that the list's row taps and Edit pass, as MainActivityTest
     * checks.
     */
    private static Intent withId(Class<?> screen, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
    }

    private static String title(AddEditTimerActivity screen) {
        return ((MaterialToolbar) screen.findViewById(R.id.add_edit_toolbar)).getTitle().toString();
    }

    /** Taps Save, waits for the screen to close, and checks the row that Room then holds. */
    private void assertSavedAsRow1(AddEditTimerActivity screen, String name, long durationMillis)
            throws Exception {
        // The test waits until the screen is finishing, which happens only after Save goes
        // through, and reads row 1 back only then.
        screen.saveBtn.performClick();
        waitFor(screen::isFinishing);
        TimerEntity stored = offMain(() -> dao.getTimerById(1));
        assertEquals(name, stored.name);
        assertEquals(durationMillis, stored.durationMillis);
    }

    @Test
    public void addStoresNameAndPickedDuration() throws Exception {
        // Built without an id extra, so the screen opens in add mode, titled "Add Timer".
        AddEditTimerActivity screen = Robolectric.buildActivity(AddEditTimerActivity.class).setup().get();
        assertEquals("Add Timer", title(screen));
        screen.nameInput.setText("Tea");
        screen.durationInput.performClick();
        // Clicking the duration field opens a dialog with three NumberPickers for hours, minutes
        // and seconds.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.hourPicker)).setValue(1);
        ((NumberPicker) dialog.findViewById(R.id.minutePicker)).setValue(2);
        ((NumberPicker) dialog.findViewById(R.id.secondPicker)).setValue(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the dialog's result reach the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // 1 h 2 min 5 s shows as zero-padded HH:MM:SS and is saved as (3600 + 120 + 5) × 1000 =
        // 3,725,000 ms.
        assertEquals("01:02:05", screen.durationInput.getText().toString());

        assertSavedAsRow1(screen, "Tea", 3_725_000L);
    }

    @Test
    public void saveNeedsNameAndDuration() throws Exception {
        ActivityController<AddEditTimerActivity> controller =
                Robolectric.buildActivity(AddEditTimerActivity.class).setup();
        AddEditTimerActivity screen = controller.get();
        // Duration text is set but the name is empty, so Save must refuse with the toast.
        screen.durationInput.setText("00:00:05");
        screen.saveBtn.performClick();
        assertEquals("Name and  Duration required", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A recreated screen (e.g. after rotation) shows the text again but not the picked duration.
        screen = controller.recreate().get();
        // Both fields now hold text, yet Save still refuses, so the check rests on the picked
        // duration lost in recreation, not on the field text.
        assertEquals("00:00:05", screen.durationInput.getText().toString());
        screen.nameInput.setText("Tea");
        screen.saveBtn.performClick();
        assertEquals("Name and  Duration required", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // With the duration cleared as well, Save gives the same toast.
        screen.durationInput.setText("");
        screen.saveBtn.performClick();
        assertEquals("Name and  Duration required", ShadowToast.getTextOfLatestToast());
        // The screen stays open and nothing was written, so row 1 does not exist.
        assertFalse(screen.isFinishing());
        assertNull(offMain(() -> dao.getTimerById(1)));
    }

    @Test
    public void editChangesNameAndKeepsDuration() throws Exception {
        store("Tea", 3_725_000L);
        // With id 1, the row arrives asynchronously, hence the wait until the name field fills.
        AddEditTimerActivity screen = Robolectric.buildActivity(AddEditTimerActivity.class,
                withId(AddEditTimerActivity.class, 1)).setup().get();
        waitFor(() -> screen.nameInput.length() > 0);
        assertEquals("Edit Timer", title(screen));
        assertEquals("Tea", screen.nameInput.getText().toString());
        assertEquals("01:02:05", screen.durationInput.getText().toString());

        screen.nameInput.setText("Green tea");
        // Only the name changed; the duration loaded from the row is saved back as the same
        // 3,725,000 ms.
        assertSavedAsRow1(screen, "Green tea", 3_725_000L);
    }

    @Test
    public void countdownRunsPausesResumesAndResets() throws Exception {
        // Row 1 is 90 s, shown as 01:30 with no hour part; row 2 is over an hour, shown as
        // 01:02:05.
        store("Eggs", 90_000L);
        store("Roast", 3_725_000L);
        ActivityController<TimerDetailActivity> controller = Robolectric.buildActivity(
                TimerDetailActivity.class, withId(TimerDetailActivity.class, 1)).setup();
        TimerDetailActivity screen = controller.get();
        waitFor(() -> "01:30".contentEquals(screen.timerText.getText()));
        assertEquals("Eggs", screen.timerTitle.getText().toString());

        screen.playPauseBtn.performClick();
        // Each tick lands a frame after its whole second, as on a device: look just before 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29_500));
        assertEquals("01:00", screen.timerText.getText().toString());
        // The progress bar counts elapsed whole seconds out of the total: max 90, and progress 30
        // when 01:00 is left.
        assertEquals(90, screen.circularProgress.getMax());
        assertEquals(30, screen.circularProgress.getProgress());

        screen.playPauseBtn.performClick();
        // Pausing turns the button label to "Play", and ten idle seconds leave the display at
        // 01:00.
        assertEquals("Play", screen.playPauseBtn.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("01:00", screen.timerText.getText().toString());
        screen.playPauseBtn.performClick();
        // After resuming, 1.5 s more brings one tick, to 00:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500));
        assertEquals("00:59", screen.timerText.getText().toString());

        // 60 s is more than the 59 left, so the countdown ends; the same activity then shows the
        // full 01:30 again, with the button reading "Play".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TimerDetailActivity reset = controller.get();
        waitFor(() -> "01:30".contentEquals(reset.timerText.getText()));
        assertEquals("Play", reset.playPauseBtn.getText().toString());

        // Leaving the screen stops its countdown.
        ActivityController<TimerDetailActivity> left = Robolectric.buildActivity(
                TimerDetailActivity.class, withId(TimerDetailActivity.class, 1)).setup();
        // remainingMillis holds the row's full 90,000 ms once the row has loaded.
        waitFor(() -> left.get().remainingMillis == 90_000L);
        left.get().playPauseBtn.performClick();
        // The screen is torn down right after Play; 100 idle seconds later remainingMillis is
        // still 90,000, so no tick ran after leaving.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals(90_000L, left.get().remainingMillis);

        TimerDetailActivity hourLong = Robolectric.buildActivity(TimerDetailActivity.class,
                withId(TimerDetailActivity.class, 2)).setup().get();
        // Row 2's 3,725,000 ms is shown with an hour part, unlike row 1's mm:ss.
        waitFor(() -> "01:02:05".contentEquals(hourLong.timerText.getText()));
    }

    @Test
    public void toolbarNavigationClosesBothScreens() {
        // Neither screen needs a stored row to close from the toolbar; the detail screen is built
        // with no id at all.
        AddEditTimerActivity add = Robolectric.buildActivity(AddEditTimerActivity.class).setup().get();
        clickNavigation(add.findViewById(R.id.add_edit_toolbar));
        assertTrue(add.isFinishing());
        TimerDetailActivity detail = Robolectric.buildActivity(TimerDetailActivity.class).setup().get();
        clickNavigation(detail.findViewById(R.id.timer_toolbar));
        assertTrue(detail.isFinishing());
    }
}
