/*
 * Posts one name as a form field to the calculator screen's insertUrl on a background thread,
 * keeping the reply's status code and parsed JSON in fields. doInBackground delegates to sendName,
 * and onPostExecute delegates to onNameSent, which only runs the base handler. Nothing in this
 * class reads statusCode or json afterward.
 */
package global.gallerylock.calculator;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendNameTask extends AsyncTask<String, Void, Void> {

    int statusCode;
    InputStream stream;
    JSONObject json;
    Context context;

    final CalculatorActivity activity;

    public SendNameTask(CalculatorActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected Void sendName(String... params) {
        // Only params[0] is used; execute with no arguments throws ArrayIndexOutOfBoundsException
        // here.
        String name = params[0];

        Log.i("Name", name);

        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(activity.insertUrl);
        HttpResponse response;

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The body is URL-encoded form data with one pair. For example, the name "abc" is sent
            // as name=abc.
            nameValuePairs.add(new BasicNameValuePair("name", name));
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            response = client.execute(post);
            statusCode = response.getStatusLine().getStatusCode();

        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            return null;
        }

        try {
            HttpEntity entity = response.getEntity();
            stream = entity.getContent();

            // Decodes the reply as ISO-8859-1 through a buffer of 8 chars. Lines are joined with
            // no separator, so a JSON reply split over lines still parses as one text.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();

            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                // Prints the whole accumulated buffer after each line, not just the new line.
                System.out.println(sb);
            }
            stream.close();
            // If the reply is not a JSON object, or anything in this block throws, the exception
            // is dropped and json stays null.
            json = new JSONObject(sb.toString());
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Only passes the result on to the base onPostExecute.
     */
    protected void onNameSent(Void result) {

        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        return sendName(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onNameSent(result);
    }

}
