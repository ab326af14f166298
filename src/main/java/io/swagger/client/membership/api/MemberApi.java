/*
 * Calls the membership endpoints. Each public method builds a path and body, hands them to the
 * private call helper, and then either unwraps the decoded data or returns the whole ApiResponse.
 * call sets JSON Accept and Content-Type headers, adds an Authorization header when one is passed,
 * and lets the ApiClient build and run the request under the bearerAuth scheme. The ApiClient is
 * the only shared state: the default one unless another is given, and setApiClient changes it for
 * every later call.
 */
package io.swagger.client.membership.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Configuration;
import io.swagger.client.Pair;
import io.swagger.client.membership.model.MemberAppProfilePreference;
import io.swagger.client.membership.model.MigrationRequest;
import io.swagger.client.membership.model.ServiceTicket;
import io.swagger.client.membership.model.UpdateMemberMe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Membership endpoints under /membership_st_v1: sessions, migration, the member and its per-app preferences.
 */
public class MemberApi {
    private ApiClient apiClient;

    public MemberApi() {
        this(Configuration.getDefaultApiClient());
    }

    public MemberApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Opens a session for the app. loginType is GUEST, FACEBOOK, GOOGLE or PHONE; token is the
     * social token, null for a guest.
     */
    public ServiceTicket membershipStV1SessionsPost(String packageName, String deviceId, String loginType, String token) throws ApiException {
        // The body is a plain string map, so a guest's null token is still put in, as a key with a
        // null value.
        Map<String, String> body = new HashMap<String, String>();
        body.put("packageName", packageName);
        body.put("deviceId", deviceId);
        body.put("loginType", loginType);
        body.put("token", token);
        // No authorization is passed, because this call is what produces the ticket. The TypeToken
        // makes the client decode the body as a ServiceTicket.
        ApiResponse<ServiceTicket> resp = call("POST", "/membership_st_v1/sessions", new ArrayList<Pair>(), body, null, new TypeToken<ServiceTicket>(){}.getType());
        return resp.getData();
    }

    public ServiceTicket membershipStV1MigrationsPost(String authorization, MigrationRequest migrationRequest) throws ApiException {
        ApiResponse<ServiceTicket> resp = call("POST", "/membership_st_v1/migrations", new ArrayList<Pair>(), migrationRequest, authorization, new TypeToken<ServiceTicket>(){}.getType());
        return resp.getData();
    }

    public MemberAppProfilePreference membershipStV1MePreferencesPreferenceKeyGet(String authorization, String preferenceKey) throws ApiException {
        // The key goes through p, so it is escaped by the client before it becomes a path segment.
        // For example, FEED_TUTORIAL_COUNT gives
        // /membership_st_v1/me/preferences/FEED_TUTORIAL_COUNT.
        ApiResponse<MemberAppProfilePreference> resp = call("GET", "/membership_st_v1/me/preferences/" + p(preferenceKey), new ArrayList<Pair>(), null, authorization, new TypeToken<MemberAppProfilePreference>(){}.getType());
        return resp.getData();
    }

    public ApiResponse<Void> membershipStV1MePreferencesPutWithHttpInfo(String authorization, List<MemberAppProfilePreference> preferences) throws ApiException {
        // A null return type tells execute not to decode a body, so the response carries status
        // and headers but no data.
        return call("PUT", "/membership_st_v1/me/preferences", new ArrayList<Pair>(), preferences, authorization, null);
    }

    public ApiResponse<Void> membershipStV1MePutWithHttpInfo(String authorization, UpdateMemberMe updateMemberMe) throws ApiException {
        // Here too no body is decoded. A failed request surfaces as the ApiException thrown by
        // execute.
        return call("PUT", "/membership_st_v1/me", new ArrayList<Pair>(), updateMemberMe, authorization, null);
    }

    /**
     * Builds and runs one JSON request; authorization, when given, is sent as the Authorization
     * header, else the client's bearer key is used.
     */
    private <T> ApiResponse<T> call(String method, String path, List<Pair> queryParams, Object body, String authorization, Type returnType) throws ApiException {
        // A fresh header map per request keeps an Authorization header from one call out of the
        // next.
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Accept", apiClient.selectHeaderAccept(new String[]{"application/json"}));
        headerParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/json"}));
        if (authorization != null) {
            headerParams.put("Authorization", authorization);
        }
        // The empty map is the form parameters and the trailing null is the progress listener, so
        // only the JSON body is sent.
        Call call = apiClient.buildCall(path, method, queryParams, body, headerParams, new HashMap<String, Object>(), new String[]{"bearerAuth"}, null);
        return apiClient.execute(call, returnType);
    }

    /**
     * String.valueOf turns null into the text "null", so a null value becomes the literal path
     * segment "null".
     */
    private String p(Object value) {
        return apiClient.escapeString(String.valueOf(value));
    }
}
