/*
 * Volley request that sends the given map as form parameters and parses the response body as a
 * JSONObject, using the charset from the response headers. Cache entries follow the HTTP cache
 * headers. A parsed object goes to the success listener; a failed decode or parse becomes a
 * ParseError for the error listener.
 */
package global.gallerylock.broadcast;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request {
    private Listener<JSONObject> listener;
    private Map<String, String> params;

    public JsonObjectRequest(int method, String url, Map<String, String> params, Listener<JSONObject> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    protected void onResponse(JSONObject response) {
        this.listener.onResponse(response);
    }

    @Override
    protected void deliverResponse(Object response) {
        onResponse((JSONObject) response);
    }

    @Override
    protected Map<String, String> getParams() {
        return this.params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body bytes are decoded with the header charset; if no charset is given, Volley's
            // parser falls back to its default charset.
            return Response.success(new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers))), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e2) {
            return Response.error(new ParseError(e2));
        }
    }
}
