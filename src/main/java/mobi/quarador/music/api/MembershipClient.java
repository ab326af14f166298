package mobi.quarador.music.api;

import java.util.List;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.membership.api.MemberApi;
import io.swagger.client.membership.model.MemberAppProfilePreference;
import io.swagger.client.membership.model.MigrationRequest;
import io.swagger.client.membership.model.ServiceTicket;
import io.swagger.client.membership.model.UpdateMemberMe;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.server.Environment2;

/**
 * Membership calls against the environment API URL. Blocking calls are for background threads;
 * the others run through Rx and report to an ApiCallback2 on the main thread.
 */
public class MembershipClient extends MembershipLoginManager {

    MembershipClient() {
        ApiClient apiClient = new ApiClient();
        apiClient.setHttpClient(SysApplication.getInstance().getOkHttpClient());
        apiClient.setBasePath(Environment2.getApiUrl());
        apiClient.addDefaultHeader("ESCAPEX-DEVICE-TYPE", "ANDROID");
        apiClient.addDefaultHeader("ESCAPEX-DEVICE-MODEL", SysApplication.getDeviceName());
        apiClient.addDefaultHeader("ESCAPEX-DEVICE-APP-VERSION", "1.9271.0001");
        clientMemberApi = new MemberApi(apiClient);
    }

    /**
     * Opens a session of the given login type (GUEST, FACEBOOK, GOOGLE, PHONE) with its token.
     */
    final ServiceTicket openSession(String loginType, String token) throws ApiException {
        return clientMemberApi.membershipStV1SessionsPost(MembershipApiManager.getInstance().getConvertPackageName(),
                SysApplication.getInstance().getInstanceId(), loginType, token);
    }

    final ServiceTicket migrate(MigrationRequest request) throws ApiException {
        return clientMemberApi.membershipStV1MigrationsPost(getAuthorizationHeader(), request);
    }

    final void getPreference(String preferenceKey, ApiCallback2 callback) {
        execute(new PreferenceFetchTask(this, preferenceKey), callback);
    }

    final void updatePreferences(final List<MemberAppProfilePreference> preferences, ApiCallback2 callback) {
        execute(() -> {
            try {
                return clientMemberApi.membershipStV1MePreferencesPutWithHttpInfo(getAuthorizationHeader(), preferences);
            } catch (ApiException e) {
                throw sneakyThrow(e);
            }
        }, callback);
    }

    final void updateMemberMe(final UpdateMemberMe updateMemberMe, ApiCallback2 callback) {
        execute(() -> {
            try {
                return clientMemberApi.membershipStV1MePutWithHttpInfo(getAuthorizationHeader(), updateMemberMe);
            } catch (ApiException e) {
                throw sneakyThrow(e);
            }
        }, callback);
    }

    /**
     * Runs the call off the main thread. A failure reaches the callback as the thrown exception,
     * usually an ApiException. A null callback drops the outcome.
     */
    private void execute(ThrowingSupplier supplier, final ApiCallback2 callback) {
        io.reactivex.Observable.create(new ApiCallObservable(supplier)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.onError(error);
                    }
                });
    }

    // Rethrows checked exceptions of the API call without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
