/*
 * Sends inbox requests through a shared ApiClient: one call reads a page of messages filtered by
 * label, and another replaces the labels of one message. Both public methods gather their query
 * pairs, then hand the method, path, body and expected response type to call, which adds the JSON
 * headers, builds the request with bearerAuth and runs it. The apiClient field is read on every
 * request, so replacing it through setApiClient affects all later calls.
 */
package io.swagger.client.inbox.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Configuration;
import io.swagger.client.Pair;
import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxResponse;
import io.swagger.client.inbox.model.InboxUpdatedLabel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's inbox messages.
 */
public class InboxMessageApi {
    /**
     * The client every request is built and run with; it can be swapped at any time through
     * setApiClient.
     */
    private ApiClient apiClient;

    /**
     * Uses the default client returned by Configuration, so it is shared with any other code that
     * uses that default.
     */
    public InboxMessageApi() {
        this(Configuration.getDefaultApiClient());
    }

    public InboxMessageApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * One page of messages carrying any of the labels, newest first.
     */
    public InboxGetMessagesResponse getMessages(List<String> labels, Integer offset, Integer limit) throws ApiException {
        // Each parameter is turned into query pairs by apiClient.parameterToPairs with the csv
        // collection format, in the order labels, offset, limit.
        List<Pair> queryParams = new ArrayList<Pair>();
        queryParams.addAll(apiClient.parameterToPairs("csv", "labels", labels));
        queryParams.addAll(apiClient.parameterToPairs("csv", "offset", offset));
        queryParams.addAll(apiClient.parameterToPairs("csv", "limit", limit));
        // No body and no explicit authorization are passed, so call relies on the bearerAuth
        // setting of the client.
        ApiResponse<InboxGetMessagesResponse> resp = call("GET", "/messages", queryParams, null, null, new TypeToken<InboxGetMessagesResponse>(){}.getType());
        // Returns only the parsed body; the status and headers in resp are dropped.
        return resp.getData();
    }

    /**
     * Replaces the labels of one message with a PUT; the label change is sent as the JSON body and
     * the message id goes into the path.
     */
    public InboxResponse updateMessageLabels(Long messageId, InboxUpdatedLabel inboxUpdatedLabel) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // No query parameters are sent; the empty list is passed only because call expects one.
        ApiResponse<InboxResponse> resp = call("PUT", "/messages/" + p(messageId) + "/labels", queryParams, inboxUpdatedLabel, null, new TypeToken<InboxResponse>(){}.getType());
        return resp.getData();
    }
    /**
     * Builds and runs one JSON request; authorization, when given, is sent as the Authorization
     * header, else the client's bearer key is used.
     */
    private <T> ApiResponse<T> call(String method, String path, List<Pair> queryParams, Object body, String authorization, Type returnType) throws ApiException {
        // A fresh header map per request, so headers from one call never leak into another.
        Map<String, String> headerParams = new HashMap<String, String>();
        // Only application/json is offered, so selectHeaderAccept and selectHeaderContentType both
        // choose from that one option.
        headerParams.put("Accept", apiClient.selectHeaderAccept(new String[]{"application/json"}));
        headerParams.put("Content-Type", apiClient.selectHeaderContentType(new String[]{"application/json"}));
        // The header is added only for a non-null value; both public methods pass null, so neither
        // sets it directly.
        if (authorization != null) {
            headerParams.put("Authorization", authorization);
        }
        // An empty form-parameter map is passed because every body here is JSON; the bearerAuth
        // name tells the client which auth setting to apply.
        Call call = apiClient.buildCall(path, method, queryParams, body, headerParams, new HashMap<String, Object>(), new String[]{"bearerAuth"}, null);
        // Runs the call and parses the reply into returnType; an ApiException thrown here reaches
        // the caller unchanged.
        return apiClient.execute(call, returnType);
    }

    /**
     * String.valueOf turns the id into text before it is escaped, e.g. 42 becomes "42", and a null
     * id becomes the text "null".
     */
    private String p(Object value) {
        return apiClient.escapeString(String.valueOf(value));
    }
}
