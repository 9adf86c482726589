/*
 * Constructor picks the native ad unit, gives each starting row one random placeholder drawable
 * and keeps a copy of the starting entries. getItemViewType reads isNativeAd on the model,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills server rows or
 * requests an ad for an ad row not yet loaded. Every per-row lookup indexes servers, randomImages
 * and the models by the same adapter position, so those lists must stay aligned.
 */
package app.schedule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.model.servers.ServersModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Adapter for the servers list. Type 1 rows are native ads and type 0 rows are servers.
 * serversList is kept by reference, so a search that changes it in place and notifies is what
 * the rows show, and a tapped position indexes the same list.
 */
public final class ServersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Fragment listener;
    /**
     * The caller's list itself, not a copy; getItemCount returns its size.
     */
    public final ArrayList servers;
    /**
     * A copy of the starting entries, unaffected by later in-place changes to servers.
     */
    public final ArrayList serversCopy;
    public final Context context;
    public final String adUnitId;
    /**
     * Twenty drawables; each row's placeholder is one of them, picked uniformly at random.
     */
    public final int[] placeholderImages = {
            R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4,
            R.drawable.image5, R.drawable.image6, R.drawable.image7, R.drawable.image8,
            R.drawable.image9, R.drawable.image10, R.drawable.image11, R.drawable.image12,
            R.drawable.image13, R.drawable.image14, R.drawable.image15, R.drawable.image16,
            R.drawable.image17, R.drawable.image18, R.drawable.image19, R.drawable.image20
    };
    // Random placeholder drawable per row, shown while and when the remote image fails
    public final ArrayList randomImages;

    public ServersAdapter(Context ctx, ArrayList serversList, Fragment listener) {
        this.listener = listener;
        this.context = ctx;
        this.servers = serversList;
        this.randomImages = new ArrayList<>();
        // The native ad unit is AdMob entry 12, the servers screen's one; a shorter list uses the
        // fixed test unit.
        if (AppUtils.getAdmobAdsList() != null && AppUtils.getAdmobAdsList().size() > 12) {
            // Index 12 exists only when the list has at least 13 entries, hence the size() > 12
            // check.
            adUnitId = AppUtils.getAdmobAdsList().get(12).getAdUId();
        } else {
            adUnitId = "ca-app-pub-3940256099942544/2247696110";
        }
        // A new Random on each construction, so placeholders differ between adapter instances and
        // are not tied to a server.
        Random random = new Random();
        // One entry per starting row, ad rows included, so randomImages.get(position) lines up
        // with servers for that list; rows added later have no entry.
        for (int i = 0; i < serversList.size(); i++) {
            randomImages.add(placeholderImages[random.nextInt(placeholderImages.length)]);
        }
        serversCopy = new ArrayList<>();
        // A shallow copy: it holds the same ServersModel objects, so changes made to a model show
        // in both lists.
        serversCopy.addAll(servers);
    }

    @Override
    public int getItemViewType(int position) {
        // A native ad entry gives type 1; every other entry, sponsor rows included, is type 0.
        return !((ServersModel) servers.get(position)).isNativeAd() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type is read again from the same model rather than from the holder;
        // onCreateViewHolder built the holder for that same type.
        ServersModel server = (ServersModel) servers.get(position);
        if (getItemViewType(position) == 0) {
            ServerViewHolder itemViewHolder = (ServerViewHolder) holder;
            // A new listener, holding this adapter and holder, replaces the previous one on every
            // bind.
            itemViewHolder.itemView.setOnClickListener(new ServerClickListener(this, itemViewHolder));
            // getPosition is the model's own number, so the text can differ from the adapter
            // position.
            itemViewHolder.serverNumber.setText(server.getPosition() + ".");
            itemViewHolder.serverName.setText(server.getServerName());
            // A search only shrinks the list, so every position has its placeholder.
            int placeholder = (Integer) randomImages.get(position);
            // Sponsor rows show their sponsor image, other rows the league background; with no
            // http image the row's random drawable is shown.
            String image = server.getIsSponsorAd() ? server.getSponsorAdImageUrl() : server.getLeagueBgImage();
            // Only strings that start with "http" (which includes "https") are loaded; null, empty
            // or relative paths go straight to the placeholder.
            if (image != null && image.startsWith("http")) {
                // The placeholder shows during loading. ServerImageTarget gets mode 0 for sponsor
                // images and 1 for league backgrounds.
                Glide.with(context).load(image).placeholder(placeholder)
                        .listener(new ServerImageTarget(this, itemViewHolder, position, server.getIsSponsorAd() ? 0 : 1))
                        .into(itemViewHolder.logo);
            } else {
                // Sets the logo directly, so a recycled row does not keep the image of the row it
                // showed before.
                itemViewHolder.logo.setImageResource(placeholder);
            }
        } else if (!server.isAdLoaded()) {
            // Requested until ServerNativeAdListener marks the row loaded, so rebinds don't repeat
            // it; a row whose ad fails stays hidden.
            NativeAdViewHolder adViewHolder = (NativeAdViewHolder) holder;
            // The request captures this row's position and holder; kind 2 marks the failure
            // listener as belonging to the servers list.
            new AdLoader.Builder(context, adUnitId)
                    .forNativeAd(new ServerNativeAdListener(this, position, adViewHolder))
                    .withAdListener(new NativeAdFailureListener(this, position, adViewHolder, 2))
                    .build().loadAd(new AdRequest.Builder().build());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any viewType other than 0 gets the native ad layout.
        if (viewType == 0) {
            return new ServerViewHolder(inflater.inflate(R.layout.row_servers_item, parent, false));
        }
        return new NativeAdViewHolder(inflater.inflate(R.layout.row_native_ad_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // Counts every entry, native ad rows included.
        return servers.size();
    }
}
