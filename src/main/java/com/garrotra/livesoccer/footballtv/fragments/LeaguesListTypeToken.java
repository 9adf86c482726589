/*
 * Firebase reads List<LeaguesModel> from this class's declared superclass when an instance is
 * passed to getValue. The constructor only stores a LeaguesValueListener, and the type lookup does
 * not use it.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import com.google.firebase.database.GenericTypeIndicator;
import com.garrotra.livesoccer.footballtv.model.league.LeaguesModel;

import java.util.List;

/**
 * Anonymous subclass that keeps the List<LeaguesModel> type argument at runtime, so Firebase
 * Database can deserialize a list.
 */
class LeaguesListTypeToken extends GenericTypeIndicator<List<LeaguesModel>> {
    final LeaguesValueListener valueListener;

    public LeaguesListTypeToken(LeaguesValueListener leaguesValueListener) {
        this.valueListener = leaguesValueListener;
    }
}
