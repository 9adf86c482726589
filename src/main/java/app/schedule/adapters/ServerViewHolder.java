/*
 * ViewHolder for server rows, which ServersAdapter creates for view type 0 and fills in
 * onBindViewHolder.
 */
package app.schedule.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrotra.livesoccer.footballtv.R;

/**
 * Holds the views of one row_servers_item row, looked up once when the row is inflated.
 */
public final class ServerViewHolder extends RecyclerView.ViewHolder {
    public final TextView serverNumber;
    public final TextView serverName;
    public final ImageView logo;

    public ServerViewHolder(View itemView) {
        super(itemView);
        // serverNumber shows the model's number followed by a dot, such as "3.".
        this.serverNumber = itemView.findViewById(R.id.textView_server_numbering);
        this.serverName = itemView.findViewById(R.id.textView_server_name);
        // logo receives either the loaded remote image or the row's random placeholder.
        this.logo = itemView.findViewById(R.id.imageView_server_logo);
    }
}
