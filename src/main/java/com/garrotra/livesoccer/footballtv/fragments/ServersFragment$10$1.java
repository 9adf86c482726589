package com.garrotra.livesoccer.footballtv.fragments;

import com.google.firebase.database.GenericTypeIndicator;
import com.garrotra.livesoccer.footballtv.model.servers.ServersModel;

import java.util.List;

/**
 * Anonymous subclass that keeps the List<ServersModel> type argument at runtime, so Firebase
 * Database can deserialize a list.
 */
class ServersFragment$10$1 extends GenericTypeIndicator<List<ServersModel>> {
    final ServersValueListener this$1;

    public ServersFragment$10$1(ServersValueListener serversValueListener) {
        this.this$1 = serversValueListener;
    }
}
