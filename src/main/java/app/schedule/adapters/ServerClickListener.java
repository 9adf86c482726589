package app.schedule.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garrotra.livesoccer.footballtv.fragments.ServersFragment;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

/**
 * Handles a tap on a server row. Sponsor rows open the sponsor ad, and other rows load servers.
 */
public final class ServerClickListener implements View.OnClickListener {
    public final ServersAdapter adapter;
    public final ServerViewHolder holder;

    public ServerClickListener(ServersAdapter adapter, ServerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = this.holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // Assumes the adapter's listener is a ServersFragment. Any other type throws
            // ClassCastException.
            ServersFragment serversFragment = (ServersFragment)this.adapter.listener;

            // Shares initCounter with ScheduleClickListener, so these taps count towards its
            // every-second-click ad rule.
            AppUtils.initCounter++;
            serversFragment.selectedIndex=position;
            // servers ends up referring to displayedServers itself. Both position and
            // selectedIndex index that list.
            serversFragment.servers = serversFragment.displayedServers;

            if (serversFragment.servers.get(position).getIsSponsorAd()) {
                serversFragment.openSponsorAd();
            } else {
                serversFragment.loadServers(true);
            }

        }
    }
}
