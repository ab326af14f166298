/*
 * Sends POST requests that block a user at post, comment or reply level, each with a
 * FanFeedBlockReason as the JSON body. Every method builds its path from escaped values and hands
 * the request to the call helper. The helper sets JSON Accept and Content-Type headers, adds the
 * caller's Authorization value and runs the request synchronously on the ApiClient. No return type
 * is requested, so the ApiResponse carries only the status and headers.
 */
package io.swagger.client.fanfeed.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Configuration;
import io.swagger.client.Pair;
import io.swagger.client.fanfeed.model.FanFeedBlockReason;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Blocks a user within a post, comment or reply.
 */
public class BlockApi {
    private ApiClient apiClient;

    public BlockApi() {
        this(Configuration.getDefaultApiClient());
    }

    public BlockApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiResponse<Void> blockUserInPostWithHttpInfo(String authorization, String packageName, Long postId, FanFeedBlockReason fanFeedBlockReason) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // For package "com.a" and postId 7 the path is "/apps/com.a/posts/7/block". There are no
        // query pairs.
        return call("POST", "/apps/" + p(packageName) + "/posts/" + p(postId) + "/block", queryParams, fanFeedBlockReason, authorization, null);
    }

    public ApiResponse<Void> blockUserInCommentWithHttpInfo(String authorization, String packageName, Long postId, Long commentId, FanFeedBlockReason fanFeedBlockReason) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // Both ids become separate path segments, e.g. "/apps/com.a/posts/7/comments/3/block".
        return call("POST", "/apps/" + p(packageName) + "/posts/" + p(postId) + "/comments/" + p(commentId) + "/block", queryParams, fanFeedBlockReason, authorization, null);
    }

    public ApiResponse<Void> blockUserInReplyWithHttpInfo(String authorization, String packageName, Long postId, Long commentId, Long replyId, FanFeedBlockReason fanFeedBlockReason) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        return call("POST", "/apps/" + p(packageName) + "/posts/" + p(postId) + "/comments/" + p(commentId) + "/replies/" + p(replyId) + "/block", queryParams, fanFeedBlockReason, authorization, null);
    }
    /**
     * Builds and runs one JSON request; authorization, when given, is sent as the Authorization
     * header, else the client's bearer key is used.
     */
    private <T> ApiResponse<T> call(String method, String path, List<Pair> queryParams, Object body, String authorization, Type returnType) throws ApiException {
        Map<String, String> headerParams = new HashMap<String, String>();
        // Given one JSON type, both selects return "application/json" itself.
        headerParams.put("Accept", apiClient.selectHeaderAccept(new String[]{"application/json"}));
        headerParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/json"}));
        if (authorization != null) {
            headerParams.put("Authorization", authorization);
        }
        // The form map stays empty because the content type is JSON. "bearerAuth" lets the client
        // add its key only when no authorization was put above.
        Call call = apiClient.buildCall(path, method, queryParams, body, headerParams, new HashMap<String, Object>(), new String[]{"bearerAuth"}, null);
        // A non-2xx status throws ApiException with the status and body. A network failure throws
        // one with code 0.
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
