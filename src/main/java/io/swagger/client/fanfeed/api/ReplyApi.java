/*
 * Lists, creates and deletes replies under one comment of a fan feed post, addressed by app
 * package name, post id and comment id. Each public method joins those ids, escaped through p,
 * into the path and collects any query pairs. It then passes everything to call, which sets JSON
 * headers, names the bearerAuth scheme, and builds and executes the request on the held ApiClient.
 * Listing and creating unwrap the decoded body, while deleting returns the ApiResponse itself.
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
import io.swagger.client.fanfeed.model.FanFeedReply;
import io.swagger.client.fanfeed.model.FanFeedReplyListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replies to a fan feed comment.
 */
public class ReplyApi {
    private ApiClient apiClient;

    public ReplyApi() {
        this(Configuration.getDefaultApiClient());
    }

    public ReplyApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public FanFeedReplyListResponse listAllReplies(String authorization, String packageName, Long postId, Long commentId, Integer offset, Integer limit) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // offset is added before limit, so offset 20 and limit 10 give the query
        // offset=20&limit=10.
        queryParams.addAll(apiClient.parameterToPairs("csv", "offset", offset));
        queryParams.addAll(apiClient.parameterToPairs("csv", "limit", limit));
        // Every id passes through p before it is joined, so each path segment is escaped on its
        // own; for example, post 7 and comment 3 give .../posts/7/comments/3/replies.
        ApiResponse<FanFeedReplyListResponse> resp = call("GET", "/apps/" + p(packageName) + "/posts/" + p(postId) + "/comments/" + p(commentId) + "/replies", queryParams, null, authorization, new TypeToken<FanFeedReplyListResponse>(){}.getType());
        return resp.getData();
    }

    public FanFeedReply createCommentReply(String authorization, String packageName, Long postId, Long commentId, FanFeedContentRequest fanFeedContentRequest) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // The request object goes to call as the body, and the created reply is decoded as a
        // FanFeedReply.
        ApiResponse<FanFeedReply> resp = call("POST", "/apps/" + p(packageName) + "/posts/" + p(postId) + "/comments/" + p(commentId) + "/replies", queryParams, fanFeedContentRequest, authorization, new TypeToken<FanFeedReply>(){}.getType());
        return resp.getData();
    }

    /**
     * Passes null as returnType, so no body type is requested, and returns the ApiResponse rather
     * than calling getData on it.
     */
    public ApiResponse<Void> deleteCommentReplyWithHttpInfo(String authorization, String packageName, Long postId, Long commentId, Long replyId) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        return call("DELETE", "/apps/" + p(packageName) + "/posts/" + p(postId) + "/comments/" + p(commentId) + "/replies/" + p(replyId), queryParams, null, authorization, null);
    }
    /**
     * Builds and runs one JSON request; authorization, when given, is sent as the Authorization
     * header, else the client's bearer key is used.
     */
    private <T> ApiResponse<T> call(String method, String path, List<Pair> queryParams, Object body, String authorization, Type returnType) throws ApiException {
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Accept", apiClient.selectHeaderAccept(new String[]{"application/json"}));
        headerParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/json"}));
        if (authorization != null) {
            headerParams.put("Authorization", authorization);
        }
        Call call = apiClient.buildCall(path, method, queryParams, body, headerParams, new HashMap<String, Object>(), new String[]{"bearerAuth"}, null);
        return apiClient.execute(call, returnType);
    }

    /**
     * String.valueOf turns a Long id into its decimal text (7L becomes "7") and a null into the
     * text "null" before escaping, so no null check happens here.
     */
    private String p(Object value) {
        return apiClient.escapeString(String.valueOf(value));
    }
}
