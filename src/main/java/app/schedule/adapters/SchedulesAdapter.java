/*
 * Binds schedule models to a RecyclerView as either match rows or native ad rows, chosen by each
 * model's isNativeAd flag. The constructor fixes the ad unit id from entry 11 of the AdMob list or
 * a fixed fallback, and draws one random placeholder per item. A full bind uses the parsed start
 * time to decide whether a match is upcoming or live, colours the timer by minutes left, and loads
 * sponsor, team and background images with Glide, falling back to the placeholder. A bind with
 * payloads only refreshes the timer from ItemInfo updates. Ad rows request a native ad until the
 * item is marked loaded.
 */
package app.schedule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.fragments.SchedulesFragment;
import com.garrotra.livesoccer.footballtv.model.appdetail.AdmobAds;
import com.garrotra.livesoccer.footballtv.model.schedule.ScheduleModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;
import com.garrotra.livesoccer.footballtv.other.ItemInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import utils.DateUtils;

public final class SchedulesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Declared with the interface type, but the constructor only accepts a SchedulesFragment;
     * ScheduleClickListener casts it back.
     */
    public final ScheduleItemListener listener;
    /**
     * The caller's own list, indexed by position in full binds and by itemInfo.index in payload
     * binds.
     */
    public final ArrayList schedules;
    public final Context context;
    /**
     * Native ad unit used for every ad row, fixed at construction.
     */
    public final String adUnitId;
    /**
     * Snapshot of schedules at construction: a separate list holding the same model objects.
     */
    public final ArrayList schedulesCopy;
    /**
     * Pool of twenty drawables from which each row's placeholder is drawn.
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
    public SchedulesAdapter(Context ctx, ArrayList schedulesList, SchedulesFragment listener) {
        this.listener = listener;
        this.randomImages = new ArrayList<>();
        schedules = schedulesList;
        context = ctx;
        // Index 11 is read only when the list has at least twelve entries; a null or shorter list
        // gives the fixed id.
        if (AppUtils.getAdmobAdsList() != null && AppUtils.getAdmobAdsList().size()>11){
            adUnitId = ((AdmobAds) AppUtils.getAdmobAdsList().get(11)).getAdUId();
        }else {
            adUnitId = "ca-app-pub-3940256099942544/2247696110";
        }

        // One placeholder per item present now, so positions at or past this initial size have no
        // entry in randomImages.
        for (int i = 0; i < schedulesList.size(); i++) {

            Random random = new Random();
            int randomIndex = random.nextInt(placeholderImages.length);
            randomImages.add(placeholderImages[randomIndex]);
        }


        schedulesCopy = new ArrayList<>();
        schedulesCopy.addAll(schedules);
    }

    @Override
    public final int getItemViewType(int position) {
        // 0 is a match row and 1 a native ad row; onCreateViewHolder inflates by the same numbers.
        return !((ScheduleModel)this.schedules.get(position)).isNativeAd() ? 0 : 1;
    }

    @Override
    public  final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        int itemViewType = getItemViewType(position);

        switch(itemViewType) {
            case 0:
                ScheduleViewHolder itemViewHolder = (ScheduleViewHolder)holder;
                // The click listener is replaced on every bind, partial ones included, because it
                // is set before the payload check.
                itemViewHolder.itemView.setOnClickListener(new ScheduleClickListener(this, itemViewHolder));
                // An empty payload list means a full bind of the row.
                if (payloads.isEmpty()) {
                    ScheduleModel schedule = (ScheduleModel)schedules.get(position);

                    Date present = new Date(System.currentTimeMillis());
                    TimeZone timeZone = DateUtils.timeZone;

                    boolean isExpired;
                    // A start time that fails to parse, or parses to null and so becomes 0, counts
                    // as already started. Example: a start one hour ahead parses to a millisecond
                    // value later than now, so isExpired is false.
                    try {
                        // The pattern and DateUtils.timeZone fix how the stored start string is
                        // read; a string in another format throws ParseException and takes the
                        // live branch.
                        SimpleDateFormat startDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        startDate.setTimeZone(DateUtils.timeZone);
                        Date parsedStart = startDate.parse(schedule.getStartTime());
                        long startMillis = parsedStart != null ? parsedStart.getTime() : 0L;
                        if (startMillis > present.getTime()) {
                            isExpired = false;
                        } else {
                            isExpired = true;
                        }
                    } catch (ParseException e) {
                        isExpired = true;
                    }

                    // True only for a match that is still upcoming.
                    if (!isExpired) {

                        // The remaining-time text comes from the model, while the background
                        // bucket is computed afresh from the start time.
                        if (schedule.getRemainingTime() != null && !schedule.getRemainingTime().isEmpty()) {
                            long minutes = DateUtils.minutesUntil(schedule.getStartTime());
                            // Buckets by minutes left: at least 1440 is very long, 720 long, 240
                            // medium, 120 short, and anything less very short. Example: 300
                            // minutes fails 1440 and 720 but passes 240, so the medium background
                            // is used.
                            if (minutes >= 1440L) {
                                itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_bgtimer_verylong);
                            } else if (minutes >= 720L) {
                                itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_bgtimer_long);
                            } else if (minutes >= 240L) {
                                itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_bgtimer_medium);
                            } else if (minutes >= 120L) {
                                itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_bgtimer_short);
                            } else if (minutes <= 120L) {
                                itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_bgtimer_veryshort);
                            } else {
                                itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_bgtimer_default);
                            }

                            itemViewHolder.timer.setText(schedule.getRemainingTime());


                        } else {
                            // An upcoming match with no remaining-time text gets an empty timer
                            // with the default background.
                            itemViewHolder.timer.setText("");
                            itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_bgtimer_default);
                        }
                    } else {
                        // Started or unparseable matches show the live label with its border.
                        itemViewHolder.timer.setText(this.context.getString(R.string.live_text));
                        itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_status_border_live);
                    }

                    // The number shown comes from the model's position value, not from the adapter
                    // position.
                    String positionText = schedule.getPosition() + ".";
                    itemViewHolder.channelNumber.setText(positionText);
                    itemViewHolder.channelName.setText(schedule.getScheduleName());
                    // Singular wording for 0 or 1 linked servers, plural for 2 or more.
                    if (schedule.getTotalLinkedServers() > 1) {
                        itemViewHolder.serversCount.setText("Total Server Links  : " + schedule.getTotalLinkedServers());
                    } else {
                        itemViewHolder.serversCount.setText("Total Server Link : " + schedule.getTotalLinkedServers());
                    }

                    // Sponsor rows replace the match background with the sponsor image and hide
                    // both logos and the play icon; the sponsor URL is read with no null check, so
                    // sponsor items are expected to carry one.
                    if (schedule.getIsSponsorAd() && !schedule.getSponsorAdImageUrl().isEmpty() && schedule.getSponsorAdImageUrl().startsWith("http")) {
                        Glide.with(this.context).load(schedule.getSponsorAdImageUrl()).placeholder((Integer) randomImages.get(position)).listener(new ScheduleImageTarget(this, itemViewHolder, position, 0)).into(itemViewHolder.matchBackground);
                        itemViewHolder.homeTeamLogo.setVisibility(View.GONE);
                        itemViewHolder.awayTeamLogo.setVisibility(View.GONE);
                        itemViewHolder.playButton.setVisibility(View.GONE);
                    } else {
                        // Logos and the play icon appear only when both team image strings are
                        // present; each logo is then fetched only if its string starts with http.
                        if (schedule.getHomeTeamImage() != null && !schedule.getHomeTeamImage().isEmpty()
                                && schedule.getAwayTeamImage() != null && !schedule.getAwayTeamImage().isEmpty()) {
                            itemViewHolder.homeTeamLogo.setVisibility(View.VISIBLE);
                            itemViewHolder.awayTeamLogo.setVisibility(View.VISIBLE);
                            itemViewHolder.playButton.setVisibility(View.VISIBLE);
                            if (schedule.getHomeTeamImage().startsWith("http")) {
                                // Mode 0 marks the home logo and 1 the away logo for
                                // TeamImageTarget.
                                Glide.with(this.context).load(schedule.getHomeTeamImage()).listener(new TeamImageTarget(0)).into(itemViewHolder.homeTeamLogo);
                            }
                            if (schedule.getAwayTeamImage().startsWith("http")) {
                                Glide.with(this.context).load(schedule.getAwayTeamImage()).listener(new TeamImageTarget(1)).into(itemViewHolder.awayTeamLogo);
                            }
                        } else {
                            itemViewHolder.homeTeamLogo.setVisibility(View.GONE);
                            itemViewHolder.awayTeamLogo.setVisibility(View.GONE);
                            itemViewHolder.playButton.setVisibility(View.GONE);
                        }

                        // Without a league background, the random placeholder is set directly.
                        if (schedule.getLeagueBgImage() != null && !schedule.getLeagueBgImage().isEmpty()) {
                            Glide.with(this.context).load(schedule.getLeagueBgImage()).placeholder((Integer) randomImages.get(position)).listener(new ScheduleImageTarget(this, itemViewHolder, position, 1)).into(itemViewHolder.matchBackground);
                        } else {
                            itemViewHolder.matchBackground.setImageResource((Integer) randomImages.get(position));
                        }
                    }
                } else {
                    // Partial rebind: only the countdown timer is refreshed
                    for (Object update: payloads) {
                        // Payload entries of any other type are ignored.
                        if (update instanceof ItemInfo) {
                            ItemInfo itemInfo = (ItemInfo) update;
                            // A disabled countdown shows the live label.
                            if (!itemInfo.enabled) {

                                itemViewHolder.timer.setText(this.context.getString(R.string.live_text));

                                itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_status_border_live);
                            } else {

                                // The minutes come from the item at itemInfo.index, not from position,
                                // so both must refer to the same schedule. The buckets are the
                                // same as in the full bind.
                                long remainingMinutes = DateUtils.minutesUntil(((ScheduleModel)schedules.get(itemInfo.index)).getStartTime());
                                if (remainingMinutes >= 1440L) {

                                    itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_bgtimer_verylong);

                                } else if (remainingMinutes >= 720L) {

                                    itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_bgtimer_long);
                                } else if (remainingMinutes >= 240L) {
                                    itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_bgtimer_medium);

                                } else if (remainingMinutes >= 120L) {

                                    itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_bgtimer_short);

                                } else if (remainingMinutes <= 120L) {

                                    itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_bgtimer_veryshort);


                                } else {

                                    itemViewHolder.timer.setBackgroundResource(R.drawable.schedule_bgtimer_default);
                                }

                                // In a partial bind the text comes from the payload, not from the
                                // model's remaining time.
                                itemViewHolder.timer.setText(itemInfo.countdownText);
                            }


                        }
                    }



                }
                break;
            case 1:
                NativeAdViewHolder adViewHolder = (NativeAdViewHolder)holder;
                // The loaded flag, which ScheduleNativeAdListener sets after a success, keeps
                // rebinds of the same item from requesting another ad.
                if (!((ScheduleModel) schedules.get(position)).isAdLoaded()) {
                    AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId).forNativeAd(new ScheduleNativeAdListener(this, position, adViewHolder));
                    builder.withAdListener(new NativeAdFailureListener(this, position, adViewHolder,1)).build()
                            .loadAd(new AdRequest.Builder().build());
                }
        }

    }

    @Override
    public  final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public  final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder;
        switch(viewType) {
            case 0:

                View itemView = inflater.inflate(R.layout.row_schedules_item, parent, false);
                viewHolder = new ScheduleViewHolder(itemView);
                break;
            case 1:
                View nativeAdView = inflater.inflate(R.layout.row_native_ad_item, parent, false);
                viewHolder = new NativeAdViewHolder(nativeAdView);
                break;
            default:
                // Only the two types returned by getItemViewType are expected here.
                throw new IllegalArgumentException("Invalid view type: " + viewType);
        }

        return viewHolder;
    }


    @Override
    public  final int getItemCount() {
        // Counts ad rows and match rows alike.
        return schedules.size();
    }
}
