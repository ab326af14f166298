/*
 * Reads the comments of an artist feed post: a page of all comments, a page of the star users'
 * comments, or one comment by id. Each method escapes the forum, post and comment ids into the
 * path through p, adds paging pairs, and passes them to call. That helper sets JSON headers and
 * builds and executes the request on the held ApiClient. getComments and getStarUserComments share
 * FeedGetCommentsResponse as their result type, while getComment decodes a FeedGetCommentResponse.
 */
package io.swagger.client.feed.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Configuration;
import io.swagger.client.Pair;
import io.swagger.client.feed.model.FeedGetCommentResponse;
import io.swagger.client.feed.model.FeedGetCommentsResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Comments of the artist feed posts.
 */
public class FeedCommentApi {
    private ApiClient apiClient;

    public FeedCommentApi() {
        this(Configuration.getDefaultApiClient());
    }

    public FeedCommentApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public FeedGetCommentsResponse getComments(String forumId, Long postId, Boolean includeReplies, Integer offset, Integer limit) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // includeReplies is added first, then offset and limit, so the query keeps that order, for
        // example includeReplies=true&offset=0&limit=20.
        queryParams.addAll(apiClient.parameterToPairs("csv", "includeReplies", includeReplies));
        queryParams.addAll(apiClient.parameterToPairs("csv", "offset", offset));
        queryParams.addAll(apiClient.parameterToPairs("csv", "limit", limit));
        // A null authorization is passed, so no Authorization header is added and the bearerAuth
        // scheme alone applies.
        ApiResponse<FeedGetCommentsResponse> resp = call("GET", "/forums/" + p(forumId) + "/posts/" + p(postId) + "/comments", queryParams, null, null, new TypeToken<FeedGetCommentsResponse>(){}.getType());
        return resp.getData();
    }

    /**
     * Comments of the post's star users, top star user first.
     */
    public FeedGetCommentsResponse getStarUserComments(String forumId, Long postId, Integer offset, Integer limit) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // This uses the same paging pairs as getComments but without includeReplies.
        queryParams.addAll(apiClient.parameterToPairs("csv", "offset", offset));
        queryParams.addAll(apiClient.parameterToPairs("csv", "limit", limit));
        // The fixed starusers segment sits where getComment puts a comment id.
        ApiResponse<FeedGetCommentsResponse> resp = call("GET", "/forums/" + p(forumId) + "/posts/" + p(postId) + "/comments/starusers", queryParams, null, null, new TypeToken<FeedGetCommentsResponse>(){}.getType());
        return resp.getData();
    }

    public FeedGetCommentResponse getComment(String forumId, Long postId, Long commentId) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // There are no query pairs; the three ids alone select the comment, so forum "f1", post 7
        // and comment 3 give /forums/f1/posts/7/comments/3.
        ApiResponse<FeedGetCommentResponse> resp = call("GET", "/forums/" + p(forumId) + "/posts/" + p(postId) + "/comments/" + p(commentId), queryParams, null, null, new TypeToken<FeedGetCommentResponse>(){}.getType());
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
        if (authorization != null) {
            headerParams.put("Authorization", authorization);
        }
        Call call = apiClient.buildCall(path, method, queryParams, body, headerParams, new HashMap<String, Object>(), new String[]{"bearerAuth"}, null);
        return apiClient.execute(call, returnType);
    }

    /**
     * String.valueOf converts each id before escaping, so 3L becomes "3" and a null becomes the
     * text "null" rather than raising an error here.
     */
    private String p(Object value) {
        return apiClient.escapeString(String.valueOf(value));
    }
}
