/*
 * Caches the views of a schedule row from row_schedules_item, so SchedulesAdapter can set the
 * timer, numbering, name, server count and images without repeated lookups.
 */
package app.schedule.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrotra.livesoccer.footballtv.R;

public final class ScheduleViewHolder extends RecyclerView.ViewHolder {
    public final ImageView awayTeamLogo;
    public final ImageView homeTeamLogo;
    public final ImageView matchBackground;
    /**
     * Play icon, shown and hidden together with the two team logos.
     */
    public final ImageView playButton;
    public final TextView serversCount;
    /**
     * Shows the countdown or the live label; its background drawable is switched by time
     * remaining.
     */
    public final TextView timer;
    public final TextView channelName;
    public final TextView channelNumber;


    public ScheduleViewHolder(View itemView) {
        super(itemView);
        this.channelName = itemView.findViewById(R.id.channel_name);
        this.channelNumber = itemView.findViewById(R.id.textView_channel_numbering);
        this.serversCount = itemView.findViewById(R.id.textView_servers_count);
        this.timer = itemView.findViewById(R.id.textView_timer);
        this.matchBackground = (ImageView)itemView.findViewById(R.id.imageView_match_bg);
        this.playButton = (ImageView)itemView.findViewById(R.id.imageView_play);
        this.homeTeamLogo = (ImageView)itemView.findViewById(R.id.imageView_home_team);
        this.awayTeamLogo = (ImageView)itemView.findViewById(R.id.imageView_away_team);
    }
}
