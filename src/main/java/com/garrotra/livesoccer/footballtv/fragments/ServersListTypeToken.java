/*
 * Firebase reads List<ServersModel> from this class's declared superclass when an instance is
 * passed to getValue. The stored ServersValueListener plays no part in that lookup.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import com.google.firebase.database.GenericTypeIndicator;
import com.garrotra.livesoccer.footballtv.model.servers.ServersModel;

import java.util.List;

/**
 * Anonymous subclass that keeps the List<ServersModel> type argument at runtime, so Firebase
 * Database can deserialize a list.
 */
class ServersListTypeToken extends GenericTypeIndicator<List<ServersModel>> {
    final ServersValueListener valueListener;

    public ServersListTypeToken(ServersValueListener serversValueListener) {
        this.valueListener = serversValueListener;
    }
}
