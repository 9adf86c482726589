/*
 * Delivers the leagues read from the database to LeaguesFragment. Both callbacks first stop the
 * swipe-refresh spinner. A non-empty list is then stored in fragment.leagues and shown through
 * populateLeagues, while a cancelled read, a missing value or an empty list shows an error.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.garrotra.livesoccer.footballtv.R;

public final class LeaguesValueListener implements ValueEventListener {
    public final LeaguesFragment fragment;

    public LeaguesValueListener(LeaguesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The database error message is shown as it is.
     */
    @Override public void onCancelled(DatabaseError error) {
        fragment.swipeRefreshLayout.setRefreshing(false);
        fragment.showError(error.getMessage());
    }

    @Override public void onDataChange(DataSnapshot snapshot) {
        fragment.swipeRefreshLayout.setRefreshing(false);
        if (snapshot.getValue() != null) {
            // LeaguesListTypeToken keeps the List<LeaguesModel> element type, which erasure would
            // otherwise lose.
            fragment.leagues = snapshot.getValue(new LeaguesListTypeToken(this));
            // An empty list is still assigned to fragment.leagues before the not-available message
            // appears.
            if (fragment.leagues.size() > 0) {
                fragment.populateLeagues(fragment.leagues);
            } else {
                fragment.showError(fragment.activity.getString(R.string.leagues_not_available));
            }
        } else {
            fragment.showError(fragment.activity.getString(R.string.leagues_not_available));
        }
    }
}
