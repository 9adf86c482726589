/*
 * Routes a Retrofit response back into a ServersFragment, using the mode given at construction to
 * choose the handling: mode 0 is the servers list, any other value is the stream token. Both paths
 * unwrap an APIResultCodeMessage envelope. An HTTP 2xx status with an inner code of 200 uses the
 * envelope's data, and any other inner code shows the envelope's message. Non-2xx statuses map to
 * string resources by range. The token path joins the token and salt with the URL of the server at
 * fragment.selectedIndex and opens the player, so that index must point into fragment.servers when
 * the response arrives.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import android.view.View;

import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.model.apiresultcodemessage.APIResultCodeMessage;
import com.garrotra.livesoccer.footballtv.model.servers.ServersModel;
import com.garrotra.livesoccer.footballtv.model.streamtoken.StreamTokenModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import settings.AppSettings;

/**
 * Mode 0 handles the servers list request, any other mode handles the stream token request.
 */
public final class FragmentApiCallback implements Callback {

    /**
     * Fragment whose views, server list and selection this callback reads and updates; it is held
     * strongly until the call completes.
     */
    public final ServersFragment fragment;
    /**
     * Only 0 is treated specially; every other value takes the stream-token branch in both
     * callbacks.
     */
    public final int mode;


    public FragmentApiCallback(ServersFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The Callback and Call are raw types, so body and data are cast by hand below and a wrong
        // mode gives a ClassCastException.
        switch (mode) {
            case 0:
                // The refresh indicator is stopped before any branch, so it ends whatever the
                // status or body.
                fragment.swipeRefresh.setRefreshing(false);
                int statusCode = response.code();
                if (statusCode >= 200 && statusCode < 300) {
                    // A 2xx response with a null body falls through and shows nothing.
                    if (response.body() != null) {
                        APIResultCodeMessage apiResultCodeMessage = (APIResultCodeMessage) response.body();
                        // The stored servers database version is refreshed on any non-null 2xx
                        // body, before and regardless of the inner code.
                        if (AppUtils.checkInitialized(fragment.mainActivity)) {
                            float serversDatabaseVersion = AppSettings.settings.getServersDatabaseVersion();
                            AppUtils.prefsEditor.putFloat("serversDbVersion", serversDatabaseVersion);
                            AppUtils.prefsEditor.commit();
                        }
                        // The inner code is separate from the HTTP status, so a 200 HTTP reply can
                        // still carry an error message here.
                        if (apiResultCodeMessage.getCode() == 200) {
                            List servers = (List) apiResultCodeMessage.getData();

                            fragment.showServers(servers);
                        } else {
                            fragment.showNotification(apiResultCodeMessage.getMessage());
                        }
                    }
                } else {
                    // 401 is tested before the 4xx range so it gets its own text; for example 404
                    // gives the 400–499 message, 503 the 500–599 message, and 3xx or 600+ the
                    // unknown-error text.
                    if (statusCode == 401) {
                        fragment.showNotification(fragment.mainActivity.getString(R.string.error_code_401));
                    } else if (statusCode >= 400 && statusCode < 500) {
                        fragment.showNotification(fragment.mainActivity.getString(R.string.error_code_above_400_below_500));
                    } else if (statusCode >= 500 && statusCode < 600) {
                        fragment.showNotification(fragment.mainActivity.getString(R.string.error_code_above_500_below_600));
                    } else {
                        fragment.showNotification(fragment.mainActivity.getString(R.string.unknown_error));
                    }
                }
                break;
            default:
                // statusCode is declared in case 0 and is in scope here, but it is not initialized
                // on this path, so it must be assigned again.
                statusCode = response.code();
                if (statusCode >= 200 && statusCode < 300) {
                    if (response.body() != null) {
                        APIResultCodeMessage apiResultCodeMessage = (APIResultCodeMessage) response.body();
                        if (apiResultCodeMessage.getCode() == 200) {
                            StreamTokenModel streamTokenModel = (StreamTokenModel) apiResultCodeMessage.getData();
                            // The server is looked up when the response arrives, so a selection
                            // change while the request is in flight changes which URL is used.
                            String serverStreamURL = fragment.servers.get(fragment.selectedIndex).getServerUrl();


                            String tokenDMS = streamTokenModel.getToken();
                            String salt = streamTokenModel.getSalt();

                            // The salt must contain at least one hyphen or the index below is out
                            // of range; the second-to-last piece is taken, so "a-b-c" gives "b".
                            String[] split = salt.split("-");
                            String expirationDate = split[split.length - 2];

                            StringBuilder fullStreamURL = new StringBuilder();
                            // The type comparison ignores case. With URL "u", token "t" and salt
                            // "a-b-c", the first type yields "u?token=t-a-b-c" and the second
                            // yields "u?wsTime=b&wsSecret=t". Any other type leaves the builder
                            // empty, so openPlayer receives "".
                            if (fragment.servers.get(fragment.selectedIndex).getServerType().equalsIgnoreCase("flussonic")) {
                                fullStreamURL.append(serverStreamURL + "?token=").append(tokenDMS + "-").append(salt);
                            } else if (fragment.servers.get(fragment.selectedIndex).getServerType().equalsIgnoreCase("cdnvideo")) {
                                fullStreamURL.append(serverStreamURL + "?wsTime=" + expirationDate + "&wsSecret=" + tokenDMS);
                            }

                            fragment.openPlayer(fullStreamURL.toString());
                            // After the player opens, the list is shown again and the
                            // no-data/no-internet layout is hidden.
                            fragment.listLayout.setVisibility(View.VISIBLE);
                            fragment.rootView.findViewById(R.id.no_data_internet_layout).setVisibility(View.GONE);
                        } else {
                            fragment.showNotification(apiResultCodeMessage.getMessage());
                        }
                    }
                } else {
                    if (statusCode == 401) {
                        fragment.showNotification(fragment.mainActivity.getString(R.string.error_code_401));
                    } else if (statusCode >= 400 && statusCode < 500) {
                        fragment.showNotification(fragment.mainActivity.getString(R.string.error_code_above_400_below_500));
                    } else if (statusCode >= 500 && statusCode < 600) {
                        fragment.showNotification(fragment.mainActivity.getString(R.string.error_code_above_500_below_600));
                    } else {
                        fragment.showNotification(fragment.mainActivity.getString(R.string.unknown_error));
                    }
                }
                break;
        }
    }

    /**
     * Handles network or conversion failures with no HTTP response; getMessage may be null, and
     * that value is passed on as is.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        switch (mode) {
            case 0:
                // Only the servers-list mode has a refresh indicator to stop.
                fragment.swipeRefresh.setRefreshing(false);
                fragment.showNotification(t.getMessage());
                break;
            default:
                fragment.showNotification(t.getMessage());
                break;
        }
    }


}
