package global.gallerylock.broadcast;

import com.a.a.a.j;
import com.a.a.m;
import com.a.a.o;
import com.a.a.p;
import com.a.a.u;
import com.a.a.v;
import com.a.a.w;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends p {
    private w<JSONObject> listener;
    private Map<String, String> params;

    public JsonObjectRequest(int method, String url, Map<String, String> params, w<JSONObject> listener, v errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    protected void onResponse(JSONObject response) {
        this.listener.a(response);
    }

    @Override
    protected void b(Object response) {
        onResponse((JSONObject) response);
    }

    @Override
    protected Map<String, String> l() {
        return this.params;
    }

    @Override
    protected u<JSONObject> a(m response) {
        try {
            return u.a(new JSONObject(new String(response.b, j.a(response.c))), j.a(response));
        } catch (UnsupportedEncodingException e) {
            return u.a(new o(e));
        } catch (JSONException e2) {
            return u.a(new o(e2));
        }
    }
}
