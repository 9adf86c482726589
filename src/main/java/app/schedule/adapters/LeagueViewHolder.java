/*
 * ViewHolder for league rows: the constructor finds each child view of row_leagues_item once, so
 * binding reuses them instead of searching again.
 */
package app.schedule.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrotra.livesoccer.footballtv.R;

/**
 * Holds the views of one row_leagues_item row, looked up once when the row is inflated.
 */
public final class LeagueViewHolder extends RecyclerView.ViewHolder {
    public final TextView position;
    public final TextView leagueName;
    public final TextView totalText;
    public final View iconContainer;
    public final ImageView bgImage;
    public final ImageView leagueIcon;

    public LeagueViewHolder(View itemView) {
        super(itemView);
        // This position field is a TextView that shows the row's number, not the adapter position.
        // LeagueClickListener reads the latter through getBindingAdapterPosition.
        this.position = itemView.findViewById(R.id.textView_league_numbering);
        this.leagueName = itemView.findViewById(R.id.textView_league_name);
        this.totalText = itemView.findViewById(R.id.textView_total_matches);
        this.iconContainer = itemView.findViewById(R.id.layout_league_icon);
        // bgImage is the view on which LeagueImageTarget sets its fallback drawable.
        this.bgImage = itemView.findViewById(R.id.imageView_league_bg);
        this.leagueIcon = itemView.findViewById(R.id.imageView_league_icon);
    }
}
