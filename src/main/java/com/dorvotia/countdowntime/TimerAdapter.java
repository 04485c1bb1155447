/*
 * Shows each stored timer as a list row with its name and a compact duration, and routes the row
 * actions. Tapping a row opens TimerDetailActivity, and the popup's edit item opens
 * AddEditTimerActivity; both pass the timer's id as the int extra "id". The delete item removes
 * the timer through the DAO on a worker thread. The list comes only from setTimers, which replaces
 * it whole and rebinds every row.
 */
package com.dorvotia.countdowntime;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvotia.countdowntime.room.AppDatabase;
import com.dorvotia.countdowntime.room.TimerEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class TimerAdapter extends RecyclerView.Adapter<TimerAdapter.TimerViewHolder> {
    List<TimerEntity> timers = new ArrayList<>();
    Context context;
    AppDatabase db;

    public TimerAdapter(Context context, AppDatabase db) {
        this.context = context;
        this.db = db;
    }

    /**
     * Keeps the given list reference rather than a copy, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void setTimers(List<TimerEntity> timers) {
        this.timers = timers;
        notifyDataSetChanged();
    }

    @Override
    public TimerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimerViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_timer, parent, false));
    }

    @Override
    public void onBindViewHolder(TimerViewHolder holder, int position) {
        TimerEntity timer = timers.get(position);

        long totalSeconds = timer.durationMillis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        String durationText;
        // Leading zero units are dropped: 3723000 ms reads "1h 2m 3s", 90000 ms reads "1m 30s" and
        // 45000 ms reads "45s", while 3600000 ms still shows "1h 0m 0s".
        if (hours > 0) {
            durationText = String.format("%dh %dm %ds", hours, minutes, seconds);
        } else if (minutes > 0) {
            durationText = String.format("%dm %ds", minutes, seconds);
        } else {
            durationText = String.format("%ds", seconds);
        }

        holder.name.setText(timer.name);
        holder.duration.setText(durationText);

        // The listeners are set again on each bind, so a recycled row's handlers capture the timer
        // it now shows.
        holder.itemView.setOnClickListener(v -> {
            Intent i = new Intent(context, TimerDetailActivity.class);
            i.putExtra("id", timer.id);
            context.startActivity(i);
        });

        holder.menu.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(context, v);
            popup.inflate(R.menu.timer_menu);
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.menu_edit) {
                    Intent i = new Intent(context, AddEditTimerActivity.class);
                    i.putExtra("id", timer.id);
                    context.startActivity(i);
                    return true;
                } else if (item.getItemId() == R.id.menu_delete) {
                    // Only the database row is removed here; the list and the displayed row change
                    // only when setTimers is next called.
                    Executors.newSingleThreadExecutor().execute(() -> db.timerDao().delete(timer));
                    return true;
                }
                // Returning false leaves any other menu item unhandled.
                return false;
            });
            popup.show();
        });
    }

    @Override
    public int getItemCount() { return timers.size(); }

    static class TimerViewHolder extends RecyclerView.ViewHolder {
        TextView name, duration;
        ImageView menu;

        public TimerViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.timerName);
            duration = itemView.findViewById(R.id.timerDuration);
            menu = itemView.findViewById(R.id.timerMenu);
        }
    }
}
