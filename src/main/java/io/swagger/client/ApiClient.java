/*
 * Turns a method, path, query pairs, headers and body into an OkHttp 2 Call, runs it and decodes
 * the reply with Gson. buildCall goes through buildRequest, which first lets updateParamsForAuth
 * add the bearer header. It then joins the base path and escaped query pairs in buildUrl, layers
 * the default headers under the call's own and picks a body by method and content type. execute
 * and executeAsync both pass the response to handleResponse, which returns the decoded body for a
 * 2xx status and throws ApiException otherwise. The base path, default headers, key and prefix
 * apply to every request built after they are set.
 */
package io.swagger.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.http.HttpMethod;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Shared HTTP client of the generated API classes (OkHttp 2 and Gson): builds each request from
 * the base path, default headers and the bearer key, runs it and decodes the JSON body.
 */
public class ApiClient {
    /**
     * buildUrl prepends this to every path as is. With the default empty string, a URL is the path
     * alone.
     */
    private String basePath = "";
    /**
     * Keeps insertion order. buildRequest sends each entry unless the call's own header map has
     * the same key.
     */
    private final Map<String, String> defaultHeaderMap = new LinkedHashMap<String, String>();
    private String apiKey;
    /**
     * Joined to the key with one space, so prefix "Bearer" and key "k" give "Bearer k". A null
     * prefix sends the key alone.
     */
    private String apiKeyPrefix;
    /**
     * Can be replaced with setHttpClient. buildCall uses whichever client is set when it runs.
     */
    private OkHttpClient httpClient = new OkHttpClient();
    /**
     * The DateTime adapter below is registered so that joda DateTime fields are read and written
     * as strings.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter()).create();

    public String getBasePath() {
        return basePath;
    }

    public ApiClient setBasePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public ApiClient setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public Gson getGson() {
        return gson;
    }

    public ApiClient addDefaultHeader(String key, String value) {
        defaultHeaderMap.put(key, value);
        return this;
    }

    /**
     * Key of the "bearerAuth" scheme, sent as Authorization unless the call sets that header.
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setApiKeyPrefix(String apiKeyPrefix) {
        this.apiKeyPrefix = apiKeyPrefix;
    }

    /**
     * Null gives an empty string. A collection gives its items joined by commas, so [1, 2] gives
     * "1,2". Anything else goes through String.valueOf.
     */
    public String parameterToString(Object param) {
        if (param == null) {
            return "";
        } else if (param instanceof Collection) {
            StringBuilder b = new StringBuilder();
            for (Object o : (Collection) param) {
                if (b.length() > 0) {
                    b.append(",");
                }
                b.append(String.valueOf(o));
            }
            return b.toString();
        } else {
            return String.valueOf(param);
        }
    }

    /**
     * A null value gives no pair; a collection gives one pair per item for "multi", else one
     * comma-joined pair.
     */
    public List<Pair> parameterToPairs(String collectionFormat, String name, Object value) {
        List<Pair> params = new ArrayList<Pair>();
        // A null value or an empty name yields no pairs, so an omitted optional parameter never
        // reaches the query.
        if (name == null || name.isEmpty() || value == null) {
            return params;
        }
        // For name "id" and [1, 2], "multi" gives the pairs id=1 and id=2. "csv" or any other
        // format gives the single pair id=1,2.
        if (value instanceof Collection && "multi".equals(collectionFormat)) {
            for (Object item : (Collection) value) {
                params.add(new Pair(name, parameterToString(item)));
            }
        } else {
            params.add(new Pair(name, parameterToString(value)));
        }
        return params;
    }

    public String escapeString(String str) {
        try {
            // URLEncoder writes a space as "+" and a literal plus as "%2B", so replacing every
            // remaining "+" changes only spaces: "a b" gives "a%20b".
            return URLEncoder.encode(str, "utf8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            // If the encoding name is not recognised, the string is returned unescaped.
            return str;
        }
    }

    public boolean isJsonMime(String mime) {
        // Matches case-insensitively and allows parameters. "application/json; charset=utf-8" and
        // "application/problem+json" both pass; "text/json" does not.
        return mime != null && (mime.matches("(?i)application/json(;.*)?") || mime.matches("(?i)application/.*\\+json(;.*)?"));
    }

    public String selectHeaderAccept(String[] accepts) {
        // An empty array gives null. Otherwise the first JSON type wins, else every type is sent
        // comma-joined, so {"text/plain","text/html"} gives "text/plain,text/html".
        if (accepts.length == 0) {
            return null;
        }
        for (String accept : accepts) {
            if (isJsonMime(accept)) {
                return accept;
            }
        }
        return String.join(",", accepts);
    }

    public String selectHeaderContentType(String[] contentTypes) {
        // With no declared types the body is labelled JSON. Otherwise the first JSON type wins,
        // else the first type listed.
        if (contentTypes.length == 0) {
            return "application/json";
        }
        for (String contentType : contentTypes) {
            if (isJsonMime(contentType)) {
                return contentType;
            }
        }
        return contentTypes[0];
    }

    public String serialize(Object obj) {
        return gson.toJson(obj);
    }

    @SuppressWarnings("unchecked")
    public <T> T deserialize(Response response, Type returnType) throws ApiException {
        if (response == null || returnType == null) {
            return null;
        }
        String respBody;
        try {
            // The body can be read only once, so it is kept as a string for both the decode and
            // the error report.
            respBody = response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            throw new ApiException(e);
        }
        // An empty body decodes to null and is never passed to Gson.
        if (respBody == null || respBody.isEmpty()) {
            return null;
        }
        // A String return type gets the raw body without JSON parsing.
        if (returnType.equals(String.class)) {
            return (T) respBody;
        }
        try {
            return gson.fromJson(respBody, returnType);
        } catch (JsonParseException e) {
            // A malformed body becomes an ApiException that carries the status, the headers and
            // the raw text.
            throw new ApiException(e.getMessage(), response.code(), response.headers().toMultimap(), respBody);
        }
    }

    public <T> ApiResponse<T> execute(Call call) throws ApiException {
        return execute(call, null);
    }

    public <T> ApiResponse<T> execute(Call call, Type returnType) throws ApiException {
        try {
            // Runs on the calling thread and blocks until the response arrives.
            Response response = call.execute();
            T data = handleResponse(response, returnType);
            return new ApiResponse<T>(response.code(), response.headers().toMultimap(), data);
        } catch (IOException e) {
            // A network or read failure has no response, so the exception's code stays 0.
            throw new ApiException(e);
        }
    }

    public <T> void executeAsync(Call call, final Type returnType, final ApiCallback<T> callback) {
        // Each call ends in exactly one of onFailure or onSuccess. A null callback lets the call
        // run but drops its result.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    // No response exists at this point, so status 0 and null headers are reported.
                    callback.onFailure(new ApiException(e), 0, null);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                T result;
                try {
                    result = handleResponse(response, returnType);
                } catch (ApiException e) {
                    if (callback != null) {
                        // A decode failure or a non-2xx status is reported with the real status
                        // and headers.
                        callback.onFailure(e, response.code(), response.headers().toMultimap());
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(result, response.code(), response.headers().toMultimap());
                }
            }
        });
    }

    /**
     * A 2xx status gives the decoded body (null for 204 or no return type); any other status throws
     * an ApiException holding the status and the body.
     */
    public <T> T handleResponse(Response response, Type returnType) throws ApiException {
        if (response.isSuccessful()) {
            // isSuccessful covers statuses 200 to 299. With no return type, or on 204, the body is
            // closed unread so the connection is released, and null is returned.
            if (returnType == null || response.code() == 204) {
                try {
                    if (response.body() != null) {
                        response.body().close();
                    }
                } catch (IOException e) {
                    throw new ApiException(response.message(), response.code(), response.headers().toMultimap(), null);
                }
                return null;
            }
            return deserialize(response, returnType);
        }
        // For a failed status the body text is read, so callers can see the server's error payload
        // through getResponseBody.
        String respBody = null;
        if (response.body() != null) {
            try {
                respBody = response.body().string();
            } catch (IOException e) {
                throw new ApiException(response.message(), response.code(), response.headers().toMultimap(), null);
            }
        }
        throw new ApiException(response.message(), response.code(), response.headers().toMultimap(), respBody);
    }

    public Call buildCall(String path, String method, List<Pair> queryParams, Object body, Map<String, String> headerParams, Map<String, Object> formParams, String[] authNames, ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        Request request = buildRequest(path, method, queryParams, body, headerParams, formParams, authNames, progressRequestListener);
        return httpClient.newCall(request);
    }

    public Request buildRequest(String path, String method, List<Pair> queryParams, Object body, Map<String, String> headerParams, Map<String, Object> formParams, String[] authNames, ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
        // Auth must run first because it writes Authorization into headerParams, which the loops
        // below then send. headerParams must therefore be a mutable map.
        updateParamsForAuth(authNames, headerParams);
        Request.Builder reqBuilder = new Request.Builder().url(buildUrl(path, queryParams));
        // A default header goes in only where the call set no value for the same key, so per-call
        // headers win.
        for (Map.Entry<String, String> param : defaultHeaderMap.entrySet()) {
            if (!headerParams.containsKey(param.getKey())) {
                reqBuilder.header(param.getKey(), parameterToString(param.getValue()));
            }
        }
        for (Map.Entry<String, String> param : headerParams.entrySet()) {
            reqBuilder.header(param.getKey(), parameterToString(param.getValue()));
        }
        // The lookup uses the exact key "Content-Type". When that key is missing, the body is
        // labelled application/json.
        String contentType = headerParams.get("Content-Type");
        if (contentType == null) {
            contentType = "application/json";
        }
        RequestBody reqBody;
        // Methods that permit no body, such as GET, send none, whatever was passed.
        if (!HttpMethod.permitsRequestBody(method)) {
            reqBody = null;
        } else if ("application/x-www-form-urlencoded".equals(contentType)) {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            for (Map.Entry<String, Object> param : formParams.entrySet()) {
                formBuilder.add(param.getKey(), parameterToString(param.getValue()));
            }
            reqBody = formBuilder.build();
        } else if (body == null) {
            // A null body on DELETE sends no body. Other methods that permit a body get an empty
            // body with the content type.
            reqBody = "DELETE".equals(method) ? null : RequestBody.create(MediaType.parse(contentType), "");
        } else if (body instanceof String) {
            // A String body is sent as given, not JSON-quoted, so JSON that is already built
            // passes through unchanged.
            reqBody = RequestBody.create(MediaType.parse(contentType), (String) body);
        } else {
            // Any other object becomes JSON through this client's Gson, including the DateTime
            // adapter.
            reqBody = RequestBody.create(MediaType.parse(contentType), serialize(body));
        }
        // Only an existing body is wrapped to report upload progress.
        if (progressRequestListener != null && reqBody != null) {
            reqBody = new ProgressRequestBody(reqBody, progressRequestListener);
        }
        return reqBuilder.method(method, reqBody).build();
    }

    public String buildUrl(String path, List<Pair> queryParams) {
        StringBuilder url = new StringBuilder();
        url.append(basePath).append(path);
        if (queryParams != null && !queryParams.isEmpty()) {
            // A path that already holds a query continues it with "&".
            String prefix = path.contains("?") ? "&" : "?";
            for (Pair param : queryParams) {
                // Pairs with a null value are skipped, and names and values are escaped. So base
                // "B", path "/p" and the pairs offset=0 and limit=20 give "B/p?offset=0&limit=20".
                if (param.getValue() != null) {
                    url.append(prefix);
                    prefix = "&";
                    url.append(escapeString(param.getName())).append("=").append(escapeString(param.getValue()));
                }
            }
        }
        return url.toString();
    }

    /**
     * Only "bearerAuth" is known: it adds the Authorization header from the API key when the call
     * did not set one.
     */
    public void updateParamsForAuth(String[] authNames, Map<String, String> headerParams) {
        if (authNames == null) {
            return;
        }
        for (String authName : authNames) {
            // Other scheme names are ignored. The header is added only when a key is set and the
            // call carried no Authorization of its own.
            if ("bearerAuth".equals(authName) && apiKey != null && !headerParams.containsKey("Authorization")) {
                headerParams.put("Authorization", apiKeyPrefix != null ? apiKeyPrefix + " " + apiKey : apiKey);
            }
        }
    }

    /**
     * Reads and writes joda DateTime values as ISO-8601 strings.
     */
    static class DateTimeTypeAdapter extends TypeAdapter<DateTime> {
        @Override
        public void write(JsonWriter out, DateTime value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                // Joda's toString gives the ISO-8601 form with an offset, which DateTime.parse
                // reads back.
                out.value(value.toString());
            }
        }

        @Override
        public DateTime read(JsonReader in) throws IOException {
            // A JSON null must be consumed with nextNull. Otherwise the reader stays on that token
            // and the next read fails.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return DateTime.parse(in.nextString());
        }
    }
}
