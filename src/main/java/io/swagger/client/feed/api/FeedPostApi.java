package io.swagger.client.feed.api;

import com.squareup.okhttp.Interceptor;

import com.squareup.okhttp.Response;

import com.squareup.okhttp.Call;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.ApiResponse;
import io.swagger.client.Configuration;
import io.swagger.client.Pair;
import io.swagger.client.ProgressRequestBody;
import io.swagger.client.ProgressResponseBody;
import io.swagger.client.feed.model.FeedCreatePostRequest;
import io.swagger.client.feed.model.FeedCreatePostResponse;
import io.swagger.client.feed.model.FeedGetPostResponse;
import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for the post endpoints under /forums/{forumId}/posts. Each endpoint follows the same
 * chain of methods. The ...Call method builds the request. The ...ValidateBeforeCall method
 * rejects missing required ids. The plain method returns only the body, ...WithHttpInfo returns
 * the full ApiResponse, and ...Async runs the request with an optional callback.
 */
public class FeedPostApi {
    private ApiClient apiClient;

    /**
     * Uses whatever Configuration.getDefaultApiClient() returns at construction time; later
     * changes to the default do not reach this instance.
     */
    public FeedPostApi() {
        this(Configuration.getDefaultApiClient());
    }

    public FeedPostApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * Affects only calls built after this point, because each ...Call method reads apiClient when
     * it runs.
     */
    public void setApiClient(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /* build call for createPost */
    public Call createPostCall(String forumId, FeedCreatePostRequest feedCreatePostRequest, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        // The request body may be null because the parameter is optional; it is passed to
        // buildCall unchanged. The path is built next. forumId.toString() is called without a null
        // check, so a null forumId throws NullPointerException here. Only
        // createPostValidateBeforeCall turns that case into an ApiException. replaceAll reads '$'
        // and '\' in its replacement as special characters, so the escaped value is not
        // necessarily copied literally. For example, forumId "abc" gives "/forums/abc/posts".
        Object body = feedCreatePostRequest;

        // create path and map variables
        String path = "/forums/{forumId}/posts".replaceAll("\\{" + "forumId" + "\\}", apiClient.escapeString(forumId.toString()));

        List<Pair> queryParams = new ArrayList<Pair>();

        Map<String, String> headerParams = new HashMap<String, String>();

        Map<String, Object> formParams = new HashMap<String, Object>();

        final String[] localVarAccepts = {
                "application/json"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        // When no Accept value is chosen, the header is left out rather than set to null.
        if (localVarAccept != null) {
        headerParams.put("Accept", localVarAccept); }

        final String[] localVarContentTypes = {
                "application/json"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        // Content-Type is set unconditionally, even for GET and DELETE, which send a null body.
        // Accept, by contrast, is added only when selectHeaderAccept returns non-null.
        headerParams.put("Content-Type", localVarContentType);

        if(progressListener != null) {
            // This block runs only when a progress listener is passed, which happens only through
            // the Async methods with a non-null callback. The anonymous object is appended to the
            // list in the network interceptors of whatever getHttpClient() returns, not to this one request.
            // Nothing in this class ever removes it, so it stays in that list after the call
            // completes. Each further Async call with a callback appends another one.
            apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
                }
            });
        }

        String[] localVarAuthNames = new String[] { "bearerAuth" };
        // Every endpoint in this class names the same single auth scheme, "bearerAuth". The upload
        // listener goes to buildCall, while the download listener was registered above.
        return apiClient.buildCall(path, "POST", queryParams, body, headerParams, formParams, localVarAuthNames, progressRequestListener);
    }

    @SuppressWarnings("rawtypes")
    private Call createPostValidateBeforeCall(String forumId, FeedCreatePostRequest feedCreatePostRequest, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        
        // verify the required parameter 'forumId' is set
        if (forumId == null) {
            // This check must run before createPostCall, since that method dereferences forumId.
            // The request body is deliberately not checked, so a null body still reaches the POST.
            throw new ApiException("Missing the required parameter 'forumId' when calling createPost(Async)");
        }
        
        
        Call call = createPostCall(forumId, feedCreatePostRequest, progressListener, progressRequestListener);
        return call;

    }

    /**
     * Create Post
     * @param forumId ForumId (required)
     * @param feedCreatePostRequest  (optional)
     * @return FeedCreatePostResponse
     * @throws ApiException If fail to call the API, e.g. server error or cannot
     * deserialize the response body
     */
    public FeedCreatePostResponse createPost(String forumId, FeedCreatePostRequest feedCreatePostRequest) throws ApiException {
        // Only the decoded body is returned; the status code and headers are discarded. Use
        // createPostWithHttpInfo when those are needed.
        ApiResponse<FeedCreatePostResponse> resp = createPostWithHttpInfo(forumId, feedCreatePostRequest);
        return resp.getData();
    }

    /**
     * Create Post
     * @param forumId ForumId (required)
     * @param feedCreatePostRequest  (optional)
     * @return ApiResponse&lt;FeedCreatePostResponse&gt;
     * @throws ApiException If fail to call the API, e.g. server error or cannot
     * deserialize the response body
     */
    public ApiResponse<FeedCreatePostResponse> createPostWithHttpInfo(String forumId, FeedCreatePostRequest feedCreatePostRequest) throws ApiException {
        // The synchronous path passes null for both listeners. That means no progress reporting
        // and no addition to the client's network interceptor list.
        Call call = createPostValidateBeforeCall(forumId, feedCreatePostRequest, null, null);
        Type localVarReturnType = new TypeToken<FeedCreatePostResponse>(){}.getType();
        return apiClient.execute(call, localVarReturnType);
    }

    /**
     * Create Post (asynchronously)
     * @param forumId ForumId (required)
     * @param feedCreatePostRequest  (optional)
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call createPostAsync(String forumId, FeedCreatePostRequest feedCreatePostRequest, final ApiCallback<FeedCreatePostResponse> callback) throws ApiException {

        ProgressResponseBody.ProgressListener progressListener = null;
        ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

        // A null callback leaves both listeners null. The request still runs, but with no progress
        // reporting and no registration on the HTTP client.
        if (callback != null) {
            progressListener = new ProgressResponseBody.ProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    // Response-side progress is forwarded to the callback as download progress.
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
                @Override
                public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                    // Request-body progress is forwarded to the callback as upload progress.
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }

        // Validation happens here, before executeAsync. A missing forumId therefore throws
        // ApiException to the caller synchronously, and the callback is never involved.
        Call call = createPostValidateBeforeCall(forumId, feedCreatePostRequest, progressListener, progressRequestListener);
        Type localVarReturnType = new TypeToken<FeedCreatePostResponse>(){}.getType();
        // The same call object handed to executeAsync is returned below, so the caller holds the
        // in-flight request.
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }
    /* build call for deletePost */
    public Call deletePostCall(String forumId, Long postId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        // DELETE sends no body. Both placeholders are filled in turn, so forumId "abc" and postId
        // 42 give "/forums/abc/posts/42". A null postId would fail on toString() in this method,
        // which is why deletePostValidateBeforeCall rejects it first.
        Object body = null;

        // create path and map variables
        String path = "/forums/{forumId}/posts/{postId}".replaceAll("\\{" + "forumId" + "\\}", apiClient.escapeString(forumId.toString())).replaceAll("\\{" + "postId" + "\\}", apiClient.escapeString(postId.toString()));

        List<Pair> queryParams = new ArrayList<Pair>();

        Map<String, String> headerParams = new HashMap<String, String>();

        Map<String, Object> formParams = new HashMap<String, Object>();

        final String[] localVarAccepts = {
                "application/json"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
        headerParams.put("Accept", localVarAccept); }

        final String[] localVarContentTypes = {
                "application/json"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        headerParams.put("Content-Type", localVarContentType);

        if(progressListener != null) {
            // Same registration as in createPostCall: a new entry goes into the network interceptor list on
            // every Async call that has a callback, and none is removed here.
            apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
                }
            });
        }

        String[] localVarAuthNames = new String[] { "bearerAuth" };
        return apiClient.buildCall(path, "DELETE", queryParams, body, headerParams, formParams, localVarAuthNames, progressRequestListener);
    }

    @SuppressWarnings("rawtypes")
    private Call deletePostValidateBeforeCall(String forumId, Long postId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        
        // verify the required parameter 'forumId' is set
        if (forumId == null) {
            // Both ids are dereferenced when the path is built, so each must be rejected here,
            // before any call object exists.
            throw new ApiException("Missing the required parameter 'forumId' when calling deletePost(Async)");
        }
        
        // verify the required parameter 'postId' is set
        if (postId == null) {
            throw new ApiException("Missing the required parameter 'postId' when calling deletePost(Async)");
        }
        
        
        Call call = deletePostCall(forumId, postId, progressListener, progressRequestListener);
        return call;

    }

    /**
     * Delete Post
     * @param forumId ForumId (required)
     * @param postId PostId (required)
     * @return FeedResponse
     * @throws ApiException If fail to call the API, e.g. server error or cannot
     * deserialize the response body
     */
    public FeedResponse deletePost(String forumId, Long postId) throws ApiException {
        ApiResponse<FeedResponse> resp = deletePostWithHttpInfo(forumId, postId);
        return resp.getData();
    }

    /**
     * Delete Post
     * @param forumId ForumId (required)
     * @param postId PostId (required)
     * @return ApiResponse&lt;FeedResponse&gt;
     * @throws ApiException If fail to call the API, e.g. server error or cannot
     * deserialize the response body
     */
    public ApiResponse<FeedResponse> deletePostWithHttpInfo(String forumId, Long postId) throws ApiException {
        Call call = deletePostValidateBeforeCall(forumId, postId, null, null);
        Type localVarReturnType = new TypeToken<FeedResponse>(){}.getType();
        return apiClient.execute(call, localVarReturnType);
    }

    /**
     * Delete Post (asynchronously)
     * @param forumId ForumId (required)
     * @param postId PostId (required)
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call deletePostAsync(String forumId, Long postId, final ApiCallback<FeedResponse> callback) throws ApiException {

        ProgressResponseBody.ProgressListener progressListener = null;
        ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

        if (callback != null) {
            progressListener = new ProgressResponseBody.ProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
                @Override
                public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }

        // A null forumId or postId throws here, synchronously, and nothing is queued.
        Call call = deletePostValidateBeforeCall(forumId, postId, progressListener, progressRequestListener);
        Type localVarReturnType = new TypeToken<FeedResponse>(){}.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }
    /* build call for getPost */
    public Call getPostCall(String forumId, Long postId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        // GET sends no body. The path is built exactly as in deletePostCall, so "abc" and 42 give
        // "/forums/abc/posts/42".
        Object body = null;

        // create path and map variables
        String path = "/forums/{forumId}/posts/{postId}".replaceAll("\\{" + "forumId" + "\\}", apiClient.escapeString(forumId.toString())).replaceAll("\\{" + "postId" + "\\}", apiClient.escapeString(postId.toString()));

        List<Pair> queryParams = new ArrayList<Pair>();

        Map<String, String> headerParams = new HashMap<String, String>();

        Map<String, Object> formParams = new HashMap<String, Object>();

        final String[] localVarAccepts = {
                "application/json"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
        headerParams.put("Accept", localVarAccept); }

        final String[] localVarContentTypes = {
                "application/json"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        headerParams.put("Content-Type", localVarContentType);

        if(progressListener != null) {
            // Same registration as in createPostCall; entries added here persist beyond this GET.
            apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
                }
            });
        }

        String[] localVarAuthNames = new String[] { "bearerAuth" };
        return apiClient.buildCall(path, "GET", queryParams, body, headerParams, formParams, localVarAuthNames, progressRequestListener);
    }

    @SuppressWarnings("rawtypes")
    private Call getPostValidateBeforeCall(String forumId, Long postId, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        
        // verify the required parameter 'forumId' is set
        if (forumId == null) {
            throw new ApiException("Missing the required parameter 'forumId' when calling getPost(Async)");
        }
        
        // verify the required parameter 'postId' is set
        if (postId == null) {
            // As in deletePost, both ids are required because getPostCall calls toString() on
            // each.
            throw new ApiException("Missing the required parameter 'postId' when calling getPost(Async)");
        }
        
        
        Call call = getPostCall(forumId, postId, progressListener, progressRequestListener);
        return call;

    }

    /**
     * Get Post
     * @param forumId ForumId (required)
     * @param postId PostId (required)
     * @return FeedGetPostResponse
     * @throws ApiException If fail to call the API, e.g. server error or cannot
     * deserialize the response body
     */
    public FeedGetPostResponse getPost(String forumId, Long postId) throws ApiException {
        ApiResponse<FeedGetPostResponse> resp = getPostWithHttpInfo(forumId, postId);
        return resp.getData();
    }

    /**
     * Get Post
     * @param forumId ForumId (required)
     * @param postId PostId (required)
     * @return ApiResponse&lt;FeedGetPostResponse&gt;
     * @throws ApiException If fail to call the API, e.g. server error or cannot
     * deserialize the response body
     */
    public ApiResponse<FeedGetPostResponse> getPostWithHttpInfo(String forumId, Long postId) throws ApiException {
        Call call = getPostValidateBeforeCall(forumId, postId, null, null);
        Type localVarReturnType = new TypeToken<FeedGetPostResponse>(){}.getType();
        return apiClient.execute(call, localVarReturnType);
    }

    /**
     * Get Post (asynchronously)
     * @param forumId ForumId (required)
     * @param postId PostId (required)
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call getPostAsync(String forumId, Long postId, final ApiCallback<FeedGetPostResponse> callback) throws ApiException {

        ProgressResponseBody.ProgressListener progressListener = null;
        ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

        if (callback != null) {
            progressListener = new ProgressResponseBody.ProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
                @Override
                public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }

        // Validation failures surface as ApiException from this method, not through the callback.
        Call call = getPostValidateBeforeCall(forumId, postId, progressListener, progressRequestListener);
        Type localVarReturnType = new TypeToken<FeedGetPostResponse>(){}.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }
    /* build call for getPosts */
    public Call getPostsCall(String forumId, Integer offset, Integer limit, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        // The list request uses the same collection path as createPost, differing only in the
        // method and the query.
        Object body = null;

        // create path and map variables
        String path = "/forums/{forumId}/posts".replaceAll("\\{" + "forumId" + "\\}", apiClient.escapeString(forumId.toString()));

        List<Pair> queryParams = new ArrayList<Pair>();
        // offset and limit are optional. A null value leaves that name out of the query entirely
        // rather than sending an empty value. Pairs are added in the order offset, then limit. No
        // range check is made here, so zero or negative values are passed through as given.
        if (offset != null)
            queryParams.addAll(apiClient.parameterToPairs("", "offset", offset));
        if (limit != null)
            queryParams.addAll(apiClient.parameterToPairs("", "limit", limit));

        Map<String, String> headerParams = new HashMap<String, String>();

        Map<String, Object> formParams = new HashMap<String, Object>();

        final String[] localVarAccepts = {
                "application/json"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
        headerParams.put("Accept", localVarAccept); }

        final String[] localVarContentTypes = {
                "application/json"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        headerParams.put("Content-Type", localVarContentType);

        if(progressListener != null) {
            // Same registration as in createPostCall; repeated getPostsAsync calls with callbacks
            // each add one more entry.
            apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
                }
            });
        }

        String[] localVarAuthNames = new String[] { "bearerAuth" };
        return apiClient.buildCall(path, "GET", queryParams, body, headerParams, formParams, localVarAuthNames, progressRequestListener);
    }

    @SuppressWarnings("rawtypes")
    private Call getPostsValidateBeforeCall(String forumId, Integer offset, Integer limit, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        
        // verify the required parameter 'forumId' is set
        if (forumId == null) {
            // Only forumId is required here; a null offset or limit is valid and simply omitted
            // from the query.
            throw new ApiException("Missing the required parameter 'forumId' when calling getPosts(Async)");
        }
        
        
        Call call = getPostsCall(forumId, offset, limit, progressListener, progressRequestListener);
        return call;

    }

    /**
     * Get Posts
     * @param forumId ForumId (required)
     * @param offset pagination offset (optional)
     * @param limit pagination limit (optional)
     * @return FeedGetPostsResponse
     * @throws ApiException If fail to call the API, e.g. server error or cannot
     * deserialize the response body
     */
    public FeedGetPostsResponse getPosts(String forumId, Integer offset, Integer limit) throws ApiException {
        ApiResponse<FeedGetPostsResponse> resp = getPostsWithHttpInfo(forumId, offset, limit);
        return resp.getData();
    }

    /**
     * Get Posts
     * @param forumId ForumId (required)
     * @param offset pagination offset (optional)
     * @param limit pagination limit (optional)
     * @return ApiResponse&lt;FeedGetPostsResponse&gt;
     * @throws ApiException If fail to call the API, e.g. server error or cannot
     * deserialize the response body
     */
    public ApiResponse<FeedGetPostsResponse> getPostsWithHttpInfo(String forumId, Integer offset, Integer limit) throws ApiException {
        Call call = getPostsValidateBeforeCall(forumId, offset, limit, null, null);
        Type localVarReturnType = new TypeToken<FeedGetPostsResponse>(){}.getType();
        return apiClient.execute(call, localVarReturnType);
    }

    /**
     * Get Posts (asynchronously)
     * @param forumId ForumId (required)
     * @param offset pagination offset (optional)
     * @param limit pagination limit (optional)
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call getPostsAsync(String forumId, Integer offset, Integer limit, final ApiCallback<FeedGetPostsResponse> callback) throws ApiException {

        ProgressResponseBody.ProgressListener progressListener = null;
        ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

        if (callback != null) {
            progressListener = new ProgressResponseBody.ProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
                @Override
                public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }

        // A null forumId throws here; null paging values do not.
        Call call = getPostsValidateBeforeCall(forumId, offset, limit, progressListener, progressRequestListener);
        Type localVarReturnType = new TypeToken<FeedGetPostsResponse>(){}.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }
    /* build call for updatePost */
    public Call updatePostCall(String forumId, Long postId, FeedCreatePostRequest feedCreatePostRequest, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        // Update reuses FeedCreatePostRequest as its body and sends it with PUT. A null body is
        // passed through, just as in createPost.
        Object body = feedCreatePostRequest;

        // create path and map variables
        String path = "/forums/{forumId}/posts/{postId}".replaceAll("\\{" + "forumId" + "\\}", apiClient.escapeString(forumId.toString())).replaceAll("\\{" + "postId" + "\\}", apiClient.escapeString(postId.toString()));

        List<Pair> queryParams = new ArrayList<Pair>();

        Map<String, String> headerParams = new HashMap<String, String>();

        Map<String, Object> formParams = new HashMap<String, Object>();

        final String[] localVarAccepts = {
                "application/json"
        };
        final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
        if (localVarAccept != null) {
        headerParams.put("Accept", localVarAccept); }

        final String[] localVarContentTypes = {
                "application/json"
        };
        final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
        headerParams.put("Content-Type", localVarContentType);

        if(progressListener != null) {
            // Same registration as in createPostCall; the entry outlives this PUT.
            apiClient.getHttpClient().networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
                }
            });
        }

        String[] localVarAuthNames = new String[] { "bearerAuth" };
        return apiClient.buildCall(path, "PUT", queryParams, body, headerParams, formParams, localVarAuthNames, progressRequestListener);
    }

    @SuppressWarnings("rawtypes")
    private Call updatePostValidateBeforeCall(String forumId, Long postId, FeedCreatePostRequest feedCreatePostRequest, final ProgressResponseBody.ProgressListener progressListener, final ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        
        // verify the required parameter 'forumId' is set
        if (forumId == null) {
            // Both ids are checked, but the body is not, because updatePostCall dereferences only
            // the ids.
            throw new ApiException("Missing the required parameter 'forumId' when calling updatePost(Async)");
        }
        
        // verify the required parameter 'postId' is set
        if (postId == null) {
            throw new ApiException("Missing the required parameter 'postId' when calling updatePost(Async)");
        }
        
        
        Call call = updatePostCall(forumId, postId, feedCreatePostRequest, progressListener, progressRequestListener);
        return call;

    }

    /**
     * Update Post
     * @param forumId ForumId (required)
     * @param postId PostId (required)
     * @param feedCreatePostRequest  (optional)
     * @return FeedResponse
     * @throws ApiException If fail to call the API, e.g. server error or cannot
     * deserialize the response body
     */
    public FeedResponse updatePost(String forumId, Long postId, FeedCreatePostRequest feedCreatePostRequest) throws ApiException {
        ApiResponse<FeedResponse> resp = updatePostWithHttpInfo(forumId, postId, feedCreatePostRequest);
        return resp.getData();
    }

    /**
     * Update Post
     * @param forumId ForumId (required)
     * @param postId PostId (required)
     * @param feedCreatePostRequest  (optional)
     * @return ApiResponse&lt;FeedResponse&gt;
     * @throws ApiException If fail to call the API, e.g. server error or cannot
     * deserialize the response body
     */
    public ApiResponse<FeedResponse> updatePostWithHttpInfo(String forumId, Long postId, FeedCreatePostRequest feedCreatePostRequest) throws ApiException {
        Call call = updatePostValidateBeforeCall(forumId, postId, feedCreatePostRequest, null, null);
        Type localVarReturnType = new TypeToken<FeedResponse>(){}.getType();
        return apiClient.execute(call, localVarReturnType);
    }

    /**
     * Update Post (asynchronously)
     * @param forumId ForumId (required)
     * @param postId PostId (required)
     * @param feedCreatePostRequest  (optional)
     * @param callback The callback to be executed when the API call finishes
     * @return The request call
     * @throws ApiException If fail to process the API call, e.g. serializing the request body object
     */
    public Call updatePostAsync(String forumId, Long postId, FeedCreatePostRequest feedCreatePostRequest, final ApiCallback<FeedResponse> callback) throws ApiException {

        ProgressResponseBody.ProgressListener progressListener = null;
        ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

        if (callback != null) {
            progressListener = new ProgressResponseBody.ProgressListener() {
                @Override
                public void update(long bytesRead, long contentLength, boolean done) {
                    callback.onDownloadProgress(bytesRead, contentLength, done);
                }
            };

            progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
                @Override
                public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                    callback.onUploadProgress(bytesWritten, contentLength, done);
                }
            };
        }

        // Missing ids throw here before executeAsync, so the callback is not invoked for them.
        Call call = updatePostValidateBeforeCall(forumId, postId, feedCreatePostRequest, progressListener, progressRequestListener);
        Type localVarReturnType = new TypeToken<FeedResponse>(){}.getType();
        apiClient.executeAsync(call, localVarReturnType, callback);
        return call;
    }
}
