package network;

import com.garrotra.livesoccer.footballtv.model.apiresultcodemessage.APIResultCodeMessage;
import com.garrotra.livesoccer.footballtv.model.appdetail.AppDetailsModel;
import com.garrotra.livesoccer.footballtv.model.league.LeaguesModel;
import com.garrotra.livesoccer.footballtv.model.schedule.ModelSchedules;
import com.garrotra.livesoccer.footballtv.model.servers.ServersModel;
import com.garrotra.livesoccer.footballtv.model.streamtoken.StreamTokenModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * The REST backend's calls, relative to the stored base URL (e.g. http://host/api/). Each sends the
 * headers given (PackageId, IpAddress, Authorization, VersionCode) and the query given.
 */
public interface ApiService {

    /** GET appDetails?package_id=P */
    @GET("appDetails")
    Call<APIResultCodeMessage<AppDetailsModel>> getAppDetails(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    /** GET leagues?sport_id=S */
    @GET("leagues")
    Call<APIResultCodeMessage<List<LeaguesModel>>> getLeagues(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    /** GET schedules?sport_id=S&amp;league_id=L&amp;type=live; the reply is {schedules: [...]}. */
    @GET("schedules")
    Call<ModelSchedules> getSchedules(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    /** GET servers?schedule_id=N */
    @GET("servers")
    Call<APIResultCodeMessage<List<ServersModel>>> getServers(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);

    /** GET streamToken?server_id=N */
    @GET("streamToken")
    Call<APIResultCodeMessage<StreamTokenModel>> getStreamToken(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> query);
}
