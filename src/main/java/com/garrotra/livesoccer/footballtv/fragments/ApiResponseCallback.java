/*
 * A Retrofit callback handles three requests, chosen by callbackType: 0 for LeaguesFragment, 1 for
 * SchedulesFragment and any other value for SplashFragment. A 2xx response is expected to carry an
 * APIResultCodeMessage wrapper whose own code must also be 200 before its data is used; any other
 * inner code shows the wrapper's message. Non-2xx statuses map to a 401 message, a general 4xx
 * message, a 5xx message, or an unknown-error message. The leagues and schedules paths stop their
 * refresh spinner first, on both success and failure, so it never stays spinning.
 */
package com.garrotra.livesoccer.footballtv.fragments;

import androidx.fragment.app.Fragment;

import com.garrotra.livesoccer.footballtv.R;
import com.garrotra.livesoccer.footballtv.model.apiresultcodemessage.APIResultCodeMessage;
import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;
import com.garrotra.livesoccer.footballtv.model.league.LeaguesModel;
import com.garrotra.livesoccer.footballtv.other.AppUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import settings.AppSettings;

public final class ApiResponseCallback implements Callback {
    /**
     * This chooses the fragment cast and the success handler; 2 or any other value means
     * SplashFragment.
     */
    public final int callbackType;
    public final Fragment fragment;

    public ApiResponseCallback(Fragment fragment, int callbackType) {
        this.callbackType = callbackType;
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // This path covers network or conversion errors. The message passed on comes from the
        // Throwable and can be null.
        switch (callbackType) {
            case 0:
                LeaguesFragment leaguesFragment = (LeaguesFragment) fragment;
                leaguesFragment.swipeRefreshLayout.setRefreshing(false);
                leaguesFragment.showError(throwable.getMessage());
                return;
            case 1:
                SchedulesFragment schedulesFragment = (SchedulesFragment) fragment;
                schedulesFragment.refreshLayout.setRefreshing(false);
                schedulesFragment.showError(throwable.getMessage());
                return;
            default:
                ((SplashFragment) fragment).showErrorMessage(throwable.getMessage());
                return;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (callbackType) {
            case 0:
                LeaguesFragment leaguesFragment = (LeaguesFragment) fragment;
                leaguesFragment.swipeRefreshLayout.setRefreshing(false);
                // 401 is tested before the general 4xx range so it gets its own text. For example,
                // 404 shows the 400–500 message, 503 the 500–600 message, and 302 falls through to
                // unknown error because 3xx is not in the 2xx range.
                int code = response.code();
                if (code >= 200 && code < 300) {
                    // A 2xx response with a null body ends here: the spinner has already stopped,
                    // and neither data nor an error is shown.
                    if (response.body() != null) {
                        APIResultCodeMessage result = (APIResultCodeMessage) response.body();
                        // The leagues database version is saved before the inner code is checked,
                        // so it is recorded even when the wrapper reports an error.
                        if (AppUtils.checkInitialized(leaguesFragment.activity)) {
                            float leaguesDatabaseVersion = AppSettings.settings.getLeaguesDatabaseVersion();
                            AppUtils.prefsEditor.putFloat("leaguesDbVersion", leaguesDatabaseVersion);
                            AppUtils.prefsEditor.commit();
                        }
                        if (result.getCode() == 200) {
                            // This is an unchecked cast, so the data must really be a list of
                            // LeaguesModel. It is stored in leagues before the size check, so an
                            // empty list replaces the old one too.
                            List<LeaguesModel> list = (List) result.getData();
                            leaguesFragment.leagues = list;
                            if (list.size() > 0) {
                                leaguesFragment.populateLeagues(leaguesFragment.leagues);
                                return;
                            }
                            // An empty list shows its message, as from the database.
                            leaguesFragment.showError(leaguesFragment.activity.getString(R.string.leagues_not_available));
                            return;
                        }
                        // An inner code other than 200 shows the server's own message, even though
                        // the HTTP status was a success.
                        leaguesFragment.showError(result.getMessage());
                        return;
                    }
                    return;
                } else if (code == 401) {
                    leaguesFragment.showError(leaguesFragment.activity.getString(R.string.error_code_401));
                    return;
                } else if (code >= 400 && code < 500) {
                    leaguesFragment.showError(leaguesFragment.activity.getString(R.string.error_code_above_400_below_500));
                    return;
                } else if (code >= 500 && code < 600) {
                    leaguesFragment.showError(leaguesFragment.activity.getString(R.string.error_code_above_500_below_600));
                    return;
                } else {
                    leaguesFragment.showError(leaguesFragment.activity.getString(R.string.unknown_error));
                    return;
                }
            case 1:
                SchedulesFragment schedulesFragment = (SchedulesFragment) fragment;
                schedulesFragment.refreshLayout.setRefreshing(false);
                int code2 = response.code();
                // The status mapping matches the leagues path, but there is no empty-list check
                // here. showSchedules receives the list as it comes.
                if (code2 >= 200 && code2 < 300) {
                    if (response.body() != null) {
                        APIResultCodeMessage result = (APIResultCodeMessage) response.body();
                        // This saves under "schedulesDbVersion" on any non-null 2xx body, before
                        // the inner code is checked.
                        if (AppUtils.checkInitialized(schedulesFragment.mainActivity)) {
                            float schedulesDatabaseVersion = AppSettings.settings.getSchedulesDatabaseVersion();
                            AppUtils.prefsEditor.putFloat("schedulesDbVersion", schedulesDatabaseVersion);
                            AppUtils.prefsEditor.commit();
                        }
                        if (result.getCode() == 200) {
                            schedulesFragment.showSchedules((List) result.getData());
                            return;
                        } else {
                            schedulesFragment.showError(result.getMessage());
                            return;
                        }
                    }
                    return;
                } else if (code2 == 401) {
                    schedulesFragment.showError(schedulesFragment.mainActivity.getString(R.string.error_code_401));
                    return;
                } else if (code2 >= 400 && code2 < 500) {
                    schedulesFragment.showError(schedulesFragment.mainActivity.getString(R.string.error_code_above_400_below_500));
                    return;
                } else if (code2 >= 500 && code2 < 600) {
                    schedulesFragment.showError(schedulesFragment.mainActivity.getString(R.string.error_code_above_500_below_600));
                    return;
                } else {
                    schedulesFragment.showError(schedulesFragment.mainActivity.getString(R.string.unknown_error));
                    return;
                }
            default:
                // The splash path has no spinner to stop and saves no database version.
                int code3 = response.code();
                if (code3 >= 200 && code3 < 300) {
                    if (response.body() != null) {
                        APIResultCodeMessage result = (APIResultCodeMessage) response.body();
                        if (result.getCode() == 200) {
                            ((SplashFragment) fragment).saveAppDetails((AppDetailsModel) result.getData());
                            return;
                        } else {
                            ((SplashFragment) fragment).showErrorMessage(result.getMessage());
                            return;
                        }
                    }
                    return;
                } else if (code3 == 401) {
                    // Error text for the splash path is read through splashFragment.activity.
                    SplashFragment splashFragment = (SplashFragment) fragment;
                    splashFragment.showErrorMessage(splashFragment.activity.getString(R.string.error_code_401));
                    return;
                } else if (code3 >= 400 && code3 < 500) {
                    SplashFragment splashFragment = (SplashFragment) fragment;
                    splashFragment.showErrorMessage(splashFragment.activity.getString(R.string.error_code_above_400_below_500));
                    return;
                } else if (code3 >= 500 && code3 < 600) {
                    SplashFragment splashFragment = (SplashFragment) fragment;
                    splashFragment.showErrorMessage(splashFragment.activity.getString(R.string.error_code_above_500_below_600));
                    return;
                } else {
                    SplashFragment splashFragment = (SplashFragment) fragment;
                    splashFragment.showErrorMessage(splashFragment.activity.getString(R.string.unknown_error));
                    return;
                }
        }
    }
}
