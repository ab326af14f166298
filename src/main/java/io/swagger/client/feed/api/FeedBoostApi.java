/*
 * Reads the star users and the current member's boosts for artist feed posts, and sends the
 * tutorial boost. Each method escapes the forum and post ids into the path with p, gathers query
 * pairs, and hands them to call. That helper sets JSON headers and builds and executes the request
 * on the held ApiClient, and the decoded body is returned through getData. Every method here
 * passes null for authorization, so authentication rests on the bearerAuth scheme named in
 * buildCall.
 */
package io.swagger.client.feed.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Configuration;
import io.swagger.client.Pair;
import io.swagger.client.feed.model.FeedGetBoostsResponse;
import io.swagger.client.feed.model.FeedGetStarUsersByPostIdResponse;
import io.swagger.client.feed.model.FeedResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Star users and boosts of artist feed posts.
 */
public class FeedBoostApi {
    private ApiClient apiClient;

    public FeedBoostApi() {
        this(Configuration.getDefaultApiClient());
    }

    public FeedBoostApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * The post's star users, most stars first; a query filters by display name.
     */
    public FeedGetStarUsersByPostIdResponse getStarUsersByPostId(String forumId, Long postId, String query, Integer offset, Integer limit) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // query, offset and limit are added in that order, so query "an", offset 0 and limit 20
        // give query=an&offset=0&limit=20.
        queryParams.addAll(apiClient.parameterToPairs("csv", "query", query));
        queryParams.addAll(apiClient.parameterToPairs("csv", "offset", offset));
        queryParams.addAll(apiClient.parameterToPairs("csv", "limit", limit));
        // The authorization argument is null, so call adds no Authorization header to this read.
        ApiResponse<FeedGetStarUsersByPostIdResponse> resp = call("GET", "/forums/" + p(forumId) + "/posts/" + p(postId) + "/starusers", queryParams, null, null, new TypeToken<FeedGetStarUsersByPostIdResponse>(){}.getType());
        return resp.getData();
    }

    /**
     * The current member's boosts on the posts, keyed by post id.
     */
    public FeedGetBoostsResponse getMeBoosts(List<Long> postIds) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // The ids are joined into one value, so [11, 12] is sent as postIds=11,12; the path has no
        // forum or post segment, and the posts are named only by this query.
        queryParams.addAll(apiClient.parameterToPairs("csv", "postIds", postIds));
        ApiResponse<FeedGetBoostsResponse> resp = call("GET", "/me/boosts", queryParams, null, null, new TypeToken<FeedGetBoostsResponse>(){}.getType());
        return resp.getData();
    }

    /**
     * The free boost of the feed tutorial.
     */
    public FeedResponse boostTutorial(String forumId, Long postId) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // A POST with a null body and no query pairs, so the forum and post in the path are the
        // whole target; the reply is decoded as a FeedResponse.
        ApiResponse<FeedResponse> resp = call("POST", "/forums/" + p(forumId) + "/posts/" + p(postId) + "/boosts/tutorial", queryParams, null, null, new TypeToken<FeedResponse>(){}.getType());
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
        // Since every method in this class passes null here, this branch never adds the header for
        // requests made from this class.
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
