/*
 * Reads, creates, deletes and hides posts, and shows hidden posts again, under
 * /apps/{packageName}/posts. Each public method escapes its path values through p, gathers any
 * query pairs and passes the request to call. call sets JSON headers and the optional
 * Authorization and runs the request synchronously on the ApiClient. Methods with a return type
 * decode the body with a Gson TypeToken and return only the data. The ...WithHttpInfo methods
 * request no type and return just the status and headers, and any non-2xx status surfaces as
 * ApiException.
 */
package io.swagger.client.fanfeed.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Configuration;
import io.swagger.client.Pair;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;
import io.swagger.client.fanfeed.model.FanFeedPost;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fan feed posts of an app under /apps/{packageName}/posts.
 */
public class PostApi {
    private ApiClient apiClient;

    public PostApi() {
        this(Configuration.getDefaultApiClient());
    }

    public PostApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * One page of posts, newest first; a userId limits it to that user's posts.
     */
    public List<FanFeedPost> listPosts(String authorization, String packageName, Integer offset, Integer limit, Long userId) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // Each null argument adds no pair and is left out of the URL. Offset 0, limit 20 and
        // userId 5 give "?offset=0&limit=20&userId=5" in that order.
        queryParams.addAll(apiClient.parameterToPairs("csv", "offset", offset));
        queryParams.addAll(apiClient.parameterToPairs("csv", "limit", limit));
        queryParams.addAll(apiClient.parameterToPairs("csv", "userId", userId));
        // The list type is captured by the TypeToken so that Gson builds FanFeedPost items rather
        // than maps. An empty body gives null, not an empty list.
        ApiResponse<List<FanFeedPost>> resp = call("GET", "/apps/" + p(packageName) + "/posts", queryParams, null, authorization, new TypeToken<List<FanFeedPost>>(){}.getType());
        return resp.getData();
    }

    public FanFeedPost getPost(String authorization, String packageName, Long postId) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // GET sends no body. A non-2xx status throws instead of returning null.
        ApiResponse<FanFeedPost> resp = call("GET", "/apps/" + p(packageName) + "/posts/" + p(postId), queryParams, null, authorization, new TypeToken<FanFeedPost>(){}.getType());
        return resp.getData();
    }

    public FanFeedPost createPost(String authorization, String packageName, FanFeedContentRequest fanFeedContentRequest) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // The content request is serialised to JSON by the client's Gson. The returned data is
        // null if the server answers 204.
        ApiResponse<FanFeedPost> resp = call("POST", "/apps/" + p(packageName) + "/posts", queryParams, fanFeedContentRequest, authorization, new TypeToken<FanFeedPost>(){}.getType());
        return resp.getData();
    }

    public ApiResponse<Void> deletePostWithHttpInfo(String authorization, String packageName, Long postId) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // DELETE with no body sends none, and the null return type closes the reply unread.
        return call("DELETE", "/apps/" + p(packageName) + "/posts/" + p(postId), queryParams, null, authorization, null);
    }

    public ApiResponse<Void> hidePostWithHttpInfo(String authorization, String packageName, Long postId) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // This POST has no body object, so the client sends an empty body labelled
        // application/json.
        return call("POST", "/apps/" + p(packageName) + "/posts/" + p(postId) + "/hide", queryParams, null, authorization, null);
    }

    /**
     * The ids of the posts the member hid.
     */
    public List<Long> getHideAllPosts(String authorization, String packageName) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // The ids come back as JSON numbers and are decoded to Long through the TypeToken.
        ApiResponse<List<Long>> resp = call("GET", "/apps/" + p(packageName) + "/posts/hidden", queryParams, null, authorization, new TypeToken<List<Long>>(){}.getType());
        return resp.getData();
    }

    /**
     * Shows every hidden post again.
     */
    public ApiResponse<Void> unhideAllPostWithHttpInfo(String authorization, String packageName) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // The same "/posts/hidden" path as getHideAllPosts, but with DELETE and no body.
        return call("DELETE", "/apps/" + p(packageName) + "/posts/hidden", queryParams, null, authorization, null);
    }
    /**
     * Builds and runs one JSON request; authorization, when given, is sent as the Authorization
     * header, else the client's bearer key is used.
     */
    private <T> ApiResponse<T> call(String method, String path, List<Pair> queryParams, Object body, String authorization, Type returnType) throws ApiException {
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Accept", apiClient.selectHeaderAccept(new String[]{"application/json"}));
        // Given one JSON type, both selects return "application/json" itself.
        headerParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/json"}));
        if (authorization != null) {
            headerParams.put("Authorization", authorization);
        }
        // The form map stays empty because the content type is JSON. "bearerAuth" lets the client
        // add its key only when authorization was null.
        Call call = apiClient.buildCall(path, method, queryParams, body, headerParams, new HashMap<String, Object>(), new String[]{"bearerAuth"}, null);
        // Throws ApiException for a non-2xx status, with the status and body, and for a network
        // failure, with code 0.
        return apiClient.execute(call, returnType);
    }

    /**
     * Escapes a path value: a space becomes "%20" and "/" becomes "%2F", so the value stays one
     * segment. A null becomes the text "null".
     */
    private String p(Object value) {
        return apiClient.escapeString(String.valueOf(value));
    }
}
