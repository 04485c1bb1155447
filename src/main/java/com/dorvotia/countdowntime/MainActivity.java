/*
 * Builds the start screen: the layout is drawn edge to edge with the system bar insets applied as
 * padding. A RecyclerView is filled by a TimerAdapter that the Room LiveData query keeps up to
 * date. The floating button opens AddEditTimerActivity with no extra.
 */
package com.dorvotia.countdowntime;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.countdowntime.room.AppDatabase;

/**
 * Start screen: lists the stored timers, kept current from Room, with a button to add one.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);
        // Once EdgeToEdge is enabled, content would draw under the status and navigation bars
        // without this padding. The insets are returned unconsumed, so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The adapter is handed the shared database instance, but the list it shows is fed only by
        // the observer below.
        AppDatabase db = AppDatabase.getInstance(this);
        TimerAdapter adapter = new TimerAdapter(this, db);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Every change to the table delivers a new list, so edits and deletes show at once.
        db.timerDao().getAllTimers().observe(this, adapter::setTimers);

        // Starting the add/edit screen with no "id" extra is what makes it an add;
        // MainActivityTest checks that the extra is absent.
        findViewById(R.id.fab).setOnClickListener(
                v -> startActivity(new Intent(this, AddEditTimerActivity.class)));
    }
}
