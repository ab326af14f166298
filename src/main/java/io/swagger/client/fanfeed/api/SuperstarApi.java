/*
 * Reads the superstar rankings of fan feed posts and boosts a post, scoped by app package name.
 * The two read methods send their lists as comma-joined query values and decode a
 * FanFeedSuperstarBarResponse, a list type with one entry per post. boost sends a
 * FanFeedBoostRequest body to the post's boosts path. All three go through call, which sets JSON
 * headers, adds an explicit Authorization value when one is given, and builds and executes the
 * request on the held ApiClient.
 */
package io.swagger.client.fanfeed.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Configuration;
import io.swagger.client.Pair;
import io.swagger.client.fanfeed.model.FanFeedBoostRequest;
import io.swagger.client.fanfeed.model.FanFeedBoostResult;
import io.swagger.client.fanfeed.model.FanFeedSuperstarBarResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Superstar bars of fan feed posts and boosts.
 */
public class SuperstarApi {
    private ApiClient apiClient;

    public SuperstarApi() {
        this(Configuration.getDefaultApiClient());
    }

    public SuperstarApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * The top rankCount superstars of each post, filtered by name when keyword is given.
     */
    public FanFeedSuperstarBarResponse getSuperstarList(String authorization, String packageName, List postIds, Integer rankCount, String keyword) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // The csv format joins the list into one value, so postIds [5, 9] is sent as postIds=5,9;
        // because the List is raw, its element type is not checked at compile time.
        queryParams.addAll(apiClient.parameterToPairs("csv", "postIds", postIds));
        queryParams.addAll(apiClient.parameterToPairs("csv", "rankCount", rankCount));
        // keyword follows rankCount in the query; when it is given, it narrows the ranking by
        // name.
        queryParams.addAll(apiClient.parameterToPairs("csv", "keyword", keyword));
        ApiResponse<FanFeedSuperstarBarResponse> resp = call("GET", "/apps/" + p(packageName) + "/superstars", queryParams, null, authorization, new TypeToken<FanFeedSuperstarBarResponse>(){}.getType());
        return resp.getData();
    }

    /**
     * One user's entry per "postId-userId" key.
     */
    public FanFeedSuperstarBarResponse getSuperstarListPerUser(String authorization, String packageName, List keys) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // The keys are joined the same way, so ["5-12", "9-4"] is sent as keys=5-12,9-4.
        queryParams.addAll(apiClient.parameterToPairs("csv", "keys", keys));
        ApiResponse<FanFeedSuperstarBarResponse> resp = call("GET", "/apps/" + p(packageName) + "/superstars/users", queryParams, null, authorization, new TypeToken<FanFeedSuperstarBarResponse>(){}.getType());
        return resp.getData();
    }

    public FanFeedBoostResult boost(String authorization, String packageName, Long postId, FanFeedBoostRequest fanFeedBoostRequest) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // postId is escaped into the path by p, the boost request is serialized as the JSON body,
        // and the reply is decoded as a FanFeedBoostResult.
        ApiResponse<FanFeedBoostResult> resp = call("POST", "/apps/" + p(packageName) + "/posts/" + p(postId) + "/boosts", queryParams, fanFeedBoostRequest, authorization, new TypeToken<FanFeedBoostResult>(){}.getType());
        return resp.getData();
    }
    /**
     * Builds and runs one JSON request; authorization, when given, is sent as the Authorization
     * header, else the client's bearer key is used.
     */
    private <T> ApiResponse<T> call(String method, String path, List<Pair> queryParams, Object body, String authorization, Type returnType) throws ApiException {
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Accept", apiClient.selectHeaderAccept(new String[]{"application/json"}));
        headerParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/json"}));
        // A null authorization leaves the header out instead of sending an empty value. The header
        // map is built fresh for each request, so no header value carries over from one request to
        // the next.
        if (authorization != null) {
            headerParams.put("Authorization", authorization);
        }
        Call call = apiClient.buildCall(path, method, queryParams, body, headerParams, new HashMap<String, Object>(), new String[]{"bearerAuth"}, null);
        return apiClient.execute(call, returnType);
    }

    private String p(Object value) {
        return apiClient.escapeString(String.valueOf(value));
    }
}
