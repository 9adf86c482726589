/*
 * Receives the Firebase servers data for a ServersFragment. Each delivery or cancellation turns
 * off the fragment's refresh spinner, then either passes the decoded list to showServers or shows
 * a message through showNotification.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.garrotra.livesoccer.footballtv.R;

import java.util.List;

    public final class ServersValueListener implements ValueEventListener {

        public final ServersFragment fragment;

        public ServersValueListener(ServersFragment serversFragment) {
            this.fragment = serversFragment;
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
            ServersFragment serversFragment = this.fragment;
            serversFragment.swipeRefresh.setRefreshing(false);
            // A cancelled read shows the database error's own message.
            serversFragment.showNotification(error.getMessage());
        }

        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            ServersFragment serversFragment = this.fragment;
            serversFragment.swipeRefresh.setRefreshing(false);
            if (dataSnapshot.getValue() != null) {
                // The snapshot is decoded as a List through ServersListTypeToken. An empty list
                // and a missing value both show the servers-not-available text.
                List serversListFirebase = dataSnapshot.getValue(new ServersListTypeToken(this));
                if (serversListFirebase.size() > 0) {
                    serversFragment.showServers(serversListFirebase);
                } else {
                    serversFragment.showNotification(serversFragment.mainActivity.getString(R.string.servers_not_available));
                }
            } else {
                serversFragment.showNotification(serversFragment.mainActivity.getString(R.string.servers_not_available));
            }
        }
    }
