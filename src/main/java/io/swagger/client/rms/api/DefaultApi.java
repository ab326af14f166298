/*
 * Calls the RMS channel endpoint. usersUserIdChannelsGet builds the path and query and passes them
 * to the private call helper. That helper adds JSON headers and an optional Authorization header,
 * then runs the request through the ApiClient under the bearerAuth scheme. The ApiClient,
 * defaulting to Configuration's, is the only shared state.
 */
package io.swagger.client.rms.api;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Configuration;
import io.swagger.client.Pair;
import io.swagger.client.rms.model.RMSChannelInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message channels of the RMS service.
 */
public class DefaultApi {
    private ApiClient apiClient;

    public DefaultApi() {
        this(Configuration.getDefaultApiClient());
    }

    public DefaultApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * The channels the user belongs to in the app.
     */
    public List<RMSChannelInfo> usersUserIdChannelsGet(Long userId, String packageName) throws ApiException {
        List<Pair> queryParams = new ArrayList<Pair>();
        // parameterToPairs turns packageName into the query pair; the csv format only matters for
        // collection values.
        queryParams.addAll(apiClient.parameterToPairs("csv", "packageName", packageName));
        // userId goes through p, so a null id yields the path /users/null/channels. No
        // authorization string is passed here, so the Authorization header is left out.
        ApiResponse<List<RMSChannelInfo>> resp = call("GET", "/users/" + p(userId) + "/channels", queryParams, null, null, new TypeToken<List<RMSChannelInfo>>(){}.getType());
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
     * The value is escaped by the client before it is spliced into the path.
     */
    private String p(Object value) {
        return apiClient.escapeString(String.valueOf(value));
    }
}
