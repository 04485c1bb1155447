/*
 * Lets the user enter a name and pick an hours, minutes and seconds duration, then saves it as a
 * new TimerEntity or overwrites an existing one. The int extra "id" picks the mode: -1 or absent
 * means add, and any other value loads that timer on a worker thread and fills the form on the UI
 * thread. Nobody types into the duration field; its text is only for display. The value saved is
 * the millisecond Long kept in the field's view tag, which either the edit-mode load or the picker
 * dialog writes. Saving checks the form, writes on a worker thread and then closes the screen.
 */
package com.dorvotia.countdowntime;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dorvotia.countdowntime.room.AppDatabase;
import com.dorvotia.countdowntime.room.TimerEntity;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;
import java.util.concurrent.Executors;

public class AddEditTimerActivity extends AppCompatActivity {
    AppDatabase db;
    TextInputEditText nameInput, durationInput;
    MaterialButton saveBtn;
    /**
     * Stays -1 in add mode; otherwise it holds the id from the intent, and both the save branch
     * and whether the entity gets an id depend on it.
     */
    int timerId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_add_edit_timer);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        db = AppDatabase.getInstance(this);
        nameInput = findViewById(R.id.nameInput);
        durationInput = findViewById(R.id.durationInput);
        saveBtn = findViewById(R.id.saveBtn);

        MaterialToolbar toolbar = findViewById(R.id.add_edit_toolbar);
        toolbar.setTitle("Add Timer");
        toolbar.setNavigationOnClickListener(v -> finish());

        // Check for edit mode
        timerId = getIntent().getIntExtra("id", -1);
        // Room refuses main-thread queries by default, so the load runs on a fresh single-thread
        // executor and the views are filled back through runOnUiThread.
        if (timerId != -1) {
            Executors.newSingleThreadExecutor().execute(() -> {
                TimerEntity timer = db.timerDao().getTimerById(timerId);
                if (timer != null) {
                    runOnUiThread(() -> {
                        nameInput.setText(timer.name);
                        // Splits milliseconds into fields: 3723000 ms is 3723 s, giving 1 h, 2 min
                        // and 3 s, shown as 01:02:03. Any part below a whole second is dropped
                        // from the text but kept in the tag.
                        long totalSeconds = timer.durationMillis / 1000;
                        long hours = totalSeconds / 3600;
                        long minutes = (totalSeconds % 3600) / 60;
                        long seconds = totalSeconds % 60;
                        durationInput.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                        // The tag, not the text, carries the exact value that gets saved; without
                        // it the save button rejects the form.
                        durationInput.setTag(timer.durationMillis);
                    });
                }
            });
            // The title changes at once, before the background load has finished.
            toolbar.setTitle("Edit Timer");
        }

        durationInput.setOnClickListener(v -> showDurationPickerDialog());

        saveBtn.setOnClickListener(v -> {
            String name = Objects.requireNonNull(nameInput.getText()).toString();
            String str_duration = Objects.requireNonNull(durationInput.getText()).toString();

            // The tag is set either by the edit-mode load or by the picker's OK button; text that
            // comes without it (e.g. restored when the screen is recreated) counts as no duration.
            if (name.isEmpty() || str_duration.isEmpty() || durationInput.getTag() == null) {
                Toast.makeText(this, "Name and  Duration required", Toast.LENGTH_SHORT).show();
                return;
            }

            // The tag holds a boxed Long, so this cast unboxes it.
            long duration = (long) durationInput.getTag();

            TimerEntity timer = new TimerEntity();
            timer.name = name;
            timer.durationMillis = duration;
            // Only in edit mode is the id copied onto the entity; a new entity goes to insert
            // without an id assigned here.
            if (timerId != -1) timer.id = timerId;

            Executors.newSingleThreadExecutor().execute(() -> {
                if (timerId == -1) {
                    db.timerDao().insert(timer);
                } else {
                    db.timerDao().update(timer);
                }
                // finish is called only after the insert or update has returned.
                finish();
            });
        });
    }

    private void showDurationPickerDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Set Duration");

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_time_picker, null);
        NumberPicker hourPicker = dialogView.findViewById(R.id.hourPicker);
        NumberPicker minutePicker = dialogView.findViewById(R.id.minutePicker);
        NumberPicker secondPicker = dialogView.findViewById(R.id.secondPicker);

        // Hours stop at 23, so the longest duration the picker can produce is 23:59:59, which is
        // 86,399,000 ms.
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setMinValue(0);

        builder.setView(dialogView);

        builder.setPositiveButton("OK", (dialog, which) -> {
            int hours = hourPicker.getValue();
            int minutes = minutePicker.getValue();
            int seconds = secondPicker.getValue();
            // The long literals keep the arithmetic in long; for example 0 h, 1 min and 30 s gives
            // 90 * 1000 = 90,000 ms.
            long selectedDuration = (hours * 3600L + minutes * 60L + seconds) * 1000L;

            // Writing the tag is what makes the value on display savable.
            durationInput.setTag(selectedDuration);
            durationInput.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        });

        // Cancel leaves the field's text and tag as they were.
        builder.setNegativeButton("Cancel", null);

        builder.show();
    }
}
