/*
 * Lists, creates, reads and deletes the comments of a post under
 * /apps/{packageName}/posts/{postId}/comments. Each public method escapes its path values through
 * p, collects any query pairs and hands the request to call. call adds JSON headers and the
 * optional Authorization and runs the request synchronously on the ApiClient. The typed methods
 * decode the body with a Gson TypeToken and return only the data. The delete returns the
 * ApiResponse with status and headers, and a non-2xx status surfaces as ApiException.
 */
package io.swagger.client.fanfeed.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Configuration;
import io.swagger.client.Pair;
import io.swagger.client.fanfeed.model.FanFeedComment;
import io.swagger.client.fanfeed.model.FanFeedCommentListResponse;
import io.swagger.client.fanfeed.model.FanFeedContentRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments of a fan feed post.
 */
public class CommentApi {
    private ApiClient apiClient;

    public CommentApi() {
        this(Configuration.getDefaultApiClient());
    }

    public CommentApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public FanFeedCommentListResponse listComments(String authorization, String packageName, Long postId, Integer offset, Integer limit) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // A null offset or limit adds no pair, so that parameter is left out of the URL. Offset 20
        // and limit 10 give "?offset=20&limit=10".
        queryParams.addAll(apiClient.parameterToPairs("csv", "offset", offset));
        queryParams.addAll(apiClient.parameterToPairs("csv", "limit", limit));
        // The anonymous TypeToken subclass keeps the generic type at run time, so Gson knows what
        // to build.
        ApiResponse<FanFeedCommentListResponse> resp = call("GET", "/apps/" + p(packageName) + "/posts/" + p(postId) + "/comments", queryParams, null, authorization, new TypeToken<FanFeedCommentListResponse>(){}.getType());
        return resp.getData();
    }

    public FanFeedComment createComment(String authorization, String packageName, Long postId, FanFeedContentRequest fanFeedContentRequest) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // The request body is serialised to JSON by the client's Gson. The returned data is null
        // if the server answers 204.
        ApiResponse<FanFeedComment> resp = call("POST", "/apps/" + p(packageName) + "/posts/" + p(postId) + "/comments", queryParams, fanFeedContentRequest, authorization, new TypeToken<FanFeedComment>(){}.getType());
        return resp.getData();
    }

    public FanFeedComment getComment(String authorization, String packageName, Long postId, Long commentId) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // GET sends no body. A 404 or any other non-2xx status throws instead of returning null.
        ApiResponse<FanFeedComment> resp = call("GET", "/apps/" + p(packageName) + "/posts/" + p(postId) + "/comments/" + p(commentId), queryParams, null, authorization, new TypeToken<FanFeedComment>(){}.getType());
        return resp.getData();
    }

    public ApiResponse<Void> deleteFanFeedCommentWithHttpInfo(String authorization, String packageName, Long postId, Long commentId) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // DELETE with no body sends none, and the null return type makes the client close the
        // reply unread.
        return call("DELETE", "/apps/" + p(packageName) + "/posts/" + p(postId) + "/comments/" + p(commentId), queryParams, null, authorization, null);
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
