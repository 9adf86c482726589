/*
 * Binds a list of league models to a RecyclerView, choosing for each item between a league row and
 * a native ad row from the model's isNativeAd flag. At construction it takes an ad unit id from
 * entry 10 of the AdMob list, or a fixed fallback, and draws one random placeholder drawable per
 * item into randomImages. The bind step uses that drawable as the loading placeholder and as the
 * direct background. League rows show position, name and match count, then either a sponsor image
 * or a background plus an optional icon, loaded with Glide. Ad rows start an AdLoader request only
 * while the item's ad is not yet marked loaded.
 */
package app.schedule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.model.appdetail.AdmobAds;
import com.garrotra.livesoccer.footballtv.model.league.LeaguesModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

import java.util.ArrayList;
import java.util.Random;

public final class LeaguesAdapter extends RecyclerView.Adapter {
    public final LeaguesFragmentListener listener;
    /**
     * Backing list read by every bind, type lookup and count; the adapter keeps the caller's list
     * itself, so changes made through that reference change what is shown.
     */
    public final ArrayList leagues;
    public final Context context;
    /**
     * Snapshot of leagues taken at construction: a separate list holding the same model objects.
     */
    public final ArrayList leaguesCopy;


    /**
     * Pool of twenty drawables from which each row's placeholder is drawn at random.
     */
    public final int[] placeholderImages = {
            R.drawable.image1,
            R.drawable.image2,
            R.drawable.image3,
            R.drawable.image4,
            R.drawable.image5,
            R.drawable.image6,
            R.drawable.image7,
            R.drawable.image8,
            R.drawable.image9,
            R.drawable.image10,
            R.drawable.image11,
            R.drawable.image12,
            R.drawable.image13,
            R.drawable.image14,
            R.drawable.image15,
            R.drawable.image16,
            R.drawable.image17,
            R.drawable.image18,
            R.drawable.image19,
            R.drawable.image20
    };
    // Random placeholder drawable per row, used while and when the remote image fails
    public final ArrayList randomImages;

    /**
     * Native ad unit used for every ad row of this adapter, fixed at construction.
     */
    public final String adUnitId;

    public LeaguesAdapter(Context ctx, ArrayList leaguesList, LeaguesFragmentListener listener) {
        this.listener = listener;
        leagues = leaguesList;
        context = ctx;
        randomImages =new ArrayList<>();
        // Index 10 is read only when the list has at least eleven entries; a null or shorter list
        // gives the fixed id below.
        if (AppUtils.getAdmobAdsList() != null && AppUtils.getAdmobAdsList().size()>10){
            adUnitId = ((AdmobAds) AppUtils.getAdmobAdsList().get(10)).getAdUId();
        }else {
            adUnitId = "ca-app-pub-3940256099942544/2247696110";
        }
        // One drawable per item present now, so randomImages.get(position) holds only for
        // positions below this initial size. Example: 8 leagues give 8 entries, each picked from
        // indexes 0 to 19 of the pool.
        for (int i = 0; i < leaguesList.size(); i++) {
            Random random = new Random();
            int randomIndex = random.nextInt(placeholderImages.length);
            randomImages.add(placeholderImages[randomIndex]);
        }
        leaguesCopy = new ArrayList<>();
        leaguesCopy.addAll(leagues);
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 0 is a league row and 1 a native ad row; onCreateViewHolder maps the same numbers
        // to layouts.
        return !((LeaguesModel)leagues.get(i)).isNativeAd() ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.getItemViewType(position)) {
            case 0:
                LeagueViewHolder itemViewHolder = (LeagueViewHolder)holder;
                // A new click listener is set on each bind, replacing the one from the row's
                // previous position.
                itemViewHolder.itemView.setOnClickListener(new LeagueClickListener(this, itemViewHolder));
                LeaguesModel leagueObject = (LeaguesModel) leagues.get(position);
                String positionText = leagueObject.getPosition() + ".";
                itemViewHolder.position.setText(positionText);
                itemViewHolder.leagueName.setText(leagueObject.getLeagueName());
                // Picks the wording by count: 0 or 1 reads Total Match, 2 or more reads Total
                // Matches.
                if (leagueObject.getTotalSchedules() > 1) {
                    String total = "Total Matches : " + leagueObject.getTotalSchedules();

                    itemViewHolder.totalText.setText(total);
                } else {
                    String total = "Total Match : " + leagueObject.getTotalSchedules();

                    itemViewHolder.totalText.setText(total);
                }
                // Sponsor rows hide the icon and show only the sponsor image; the return ends the
                // bind, so the background and icon steps below are skipped.
                if (leagueObject.getIsSponsorAd() && !leagueObject.getSponsorAdImageUrl().isEmpty() && leagueObject.getSponsorAdImageUrl().startsWith("http")) {
                    itemViewHolder.iconContainer.setVisibility(View.GONE);
                    Glide.with(this.context).load(leagueObject.getSponsorAdImageUrl()).placeholder((Integer) randomImages.get(position)).listener(new LeagueImageTarget(this, itemViewHolder, position, 0)).into(itemViewHolder.bgImage);
                    return;
                }

                // Without a background URL the row shows its random placeholder directly.
                if (leagueObject.getLeagueBgImage()!= null && !leagueObject.getLeagueBgImage().isEmpty()) {
                    Glide.with(this.context).load(leagueObject.getLeagueBgImage()).placeholder((Integer) randomImages.get(position)).listener(new LeagueImageTarget(this, itemViewHolder, position, 1)).into(itemViewHolder.bgImage);
                } else {
                    itemViewHolder.bgImage.setImageResource((Integer) randomImages.get(position));
                }

                // Only icon strings starting with http are loaded; anything else hides the icon
                // container.
                if (leagueObject.getLeagueIcon() != null && !leagueObject.getLeagueIcon().isEmpty() && leagueObject.getLeagueIcon().startsWith("http")) {
                    itemViewHolder.iconContainer.setVisibility(View.VISIBLE);
                    Glide.with(this.context).load(leagueObject.getLeagueIcon()).listener(new GlideRequestListener(this, 0)).into(itemViewHolder.leagueIcon);
                } else {
                    itemViewHolder.iconContainer.setVisibility(View.GONE);
                }

                break;
            case 1:
                NativeAdViewHolder adViewHolder = (NativeAdViewHolder)holder;
                // The loaded flag keeps a rebind of the same item from requesting a second ad.
                if (!((LeaguesModel) leagues.get(position)).isAdLoaded()) {
                    AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId).forNativeAd(new LeaguesNativeAdListener(this, position, adViewHolder));
                    builder.withAdListener(new NativeAdFailureListener(this, position, adViewHolder,0)).build()
                            .loadAd(new AdRequest.Builder().build());
                }
        }


    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.row_leagues_item, parent, false);
                return new LeagueViewHolder(view);
            case 1:
                View nativeAdView = inflater.inflate(R.layout.row_native_ad_item, parent, false);
                return new NativeAdViewHolder(nativeAdView);
            default:
                // Only the two types returned by getItemViewType are expected here.
                throw new IllegalArgumentException("Invalid view type: " + viewType);
        }
    }

    @Override
    public final int getItemCount() {
        return this.leagues.size();
    }


}
