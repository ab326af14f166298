/*
 * Pages through the replies to one comment of an artist feed post. getReplies escapes the forum,
 * post and comment ids into the path with p and adds offset and limit as query pairs. It passes
 * these to call, which sets JSON headers and builds and executes the request on the held
 * ApiClient, and the decoded FeedGetRepliesResponse is returned through getData.
 */
package io.swagger.client.feed.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Configuration;
import io.swagger.client.Pair;
import io.swagger.client.feed.model.FeedGetRepliesResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replies to artist feed comments.
 */
public class FeedReplyApi {
    private ApiClient apiClient;

    public FeedReplyApi() {
        this(Configuration.getDefaultApiClient());
    }

    public FeedReplyApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public FeedGetRepliesResponse getReplies(String forumId, Long postId, Long commentId, Integer offset, Integer limit) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // offset is added before limit, so offset 10 and limit 5 send offset=10&limit=5.
        queryParams.addAll(apiClient.parameterToPairs("csv", "offset", offset));
        queryParams.addAll(apiClient.parameterToPairs("csv", "limit", limit));
        // A null authorization is passed, so call leaves the Authorization header out.
        ApiResponse<FeedGetRepliesResponse> resp = call("GET", "/forums/" + p(forumId) + "/posts/" + p(postId) + "/comments/" + p(commentId) + "/replies", queryParams, null, null, new TypeToken<FeedGetRepliesResponse>(){}.getType());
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
     * String.valueOf converts the argument before escaping, so a Long id 42 becomes "42" and a
     * null becomes the text "null".
     */
    private String p(Object value) {
        return apiClient.escapeString(String.valueOf(value));
    }
}
