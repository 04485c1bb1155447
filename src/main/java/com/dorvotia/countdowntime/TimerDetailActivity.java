/*
 * Runs a countdown for one saved timer, chosen by the int extra "id", with a play/pause button, a
 * time readout and a circular progress bar. It finds the timer by observing the full timer list
 * and filtering by id, and each emission resets remainingMillis to the full duration. Each tick
 * stores the time left, so pausing cancels the countdown and the next play builds a new one from
 * that value. When the countdown finishes, the activity is recreated and loads the full duration
 * again.
 */
package com.dorvotia.countdowntime;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.dorvotia.countdowntime.room.AppDatabase;
import com.dorvotia.countdowntime.room.TimerEntity;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class TimerDetailActivity extends AppCompatActivity {
    TextView timerTitle, timerText;
    CircularProgressIndicator circularProgress;
    Button playPauseBtn;

    /**
     * Only isRunning decides whether the button pauses or starts, and only startTimer and
     * pauseTimer change it.
     */
    boolean isRunning = false;
    long remainingMillis;
    CountDownTimer countDownTimer;
    TimerEntity timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_timer_detail);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        MaterialToolbar toolbar = findViewById(R.id.timer_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        timerTitle = findViewById(R.id.timer_title);
        timerText = findViewById(R.id.timerText);
        circularProgress = findViewById(R.id.circularProgress);
        playPauseBtn = findViewById(R.id.playPauseBtn);

        // Load timer data
        int id = getIntent().getIntExtra("id", -1);
        // Fetch timer from Room
        AppDatabase db = AppDatabase.getInstance(this);
        db.timerDao().getAllTimers().observe(this, timers -> {
            // An id that matches no timer, including the -1 default, leaves timer null and the
            // views unchanged.
            timer = timers.stream().filter(t -> t.id == id).findFirst().orElse(null);
            if (timer != null) {
                timerTitle.setText(timer.name);
                remainingMillis = timer.durationMillis;
                updateTimerText();
            }
        });

        playPauseBtn.setOnClickListener(v -> {
            if (isRunning) {
                pauseTimer();
            } else {
                startTimer();
            }
        });
    }

    private void startTimer() {
        // The countdown length is fixed when it is constructed, so each start needs a new instance
        // built from the time left at the last tick; it ticks every 1000 ms.
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                updateTimerText();
            }

            @Override
            public void onFinish() {
                // Reset to the full duration
                recreate();
            }
        }.start();

        isRunning = true;
        playPauseBtn.setText("Pause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown left running would tick on, and recreate, a screen that is gone.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    private void pauseTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
        isRunning = false;
        playPauseBtn.setText("Play");
    }

    private void updateTimerText() {
        // Both values are cut down to whole seconds: 90000 ms in total with 29999 ms left gives
        // max 90, progress 61 and the text 00:29.
        int totalSeconds = (int)(timer.durationMillis / 1000);
        int remainingSeconds = (int)(remainingMillis / 1000);
        int hours = remainingSeconds / 3600;
        int minutes = (remainingSeconds % 3600) / 60;
        int seconds = remainingSeconds % 60;

        // Hours show only while at least one whole hour is left, so the readout shrinks from
        // HH:MM:SS to MM:SS in the last hour.
        if (hours > 0) {
            timerText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        } else {
            timerText.setText(String.format("%02d:%02d", minutes, seconds));
        }
        circularProgress.setMax(totalSeconds);
        circularProgress.setProgress(totalSeconds - remainingSeconds);
    }
}
