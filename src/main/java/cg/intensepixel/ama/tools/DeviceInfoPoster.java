package cg.intensepixel.ama.tools;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import cg.intensepixel.ama.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This Class posts the user information into the remote database
 */
public class DeviceInfoPoster {

    /**
     * Android ID of the device on which the app is running
     */
    private final String androidId;
    private static PostDeviceInfoTask poster;
    Context context;

    /**
     * Creates a new instance and starts posting the device information
     * @param context this should be passed from the activity
     * @param main Parent Activity
     */
    public DeviceInfoPoster(Context context, MainActivity main) {
        androidId = Settings.Secure.getString(main.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        this.context = context;

        poster = new PostDeviceInfoTask();
        poster.execute();
    }

    /**
     * AsyncTask for the asynchronous post of data to the remote
     */
    class PostDeviceInfoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("http://webservice.example");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("deviceID", androidId);
                jsonObject.put("userName", PreferenceStore.getName(context));
                jsonObject.put("userPhone", PreferenceStore.getPhone(context));
                ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("niochiinfo", jsonObject.toString()));
                Log.e("mainToPost", "mainToPost" + list.toString());

                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list);
                httpPost.setEntity(entity);
                httpClient.execute(httpPost);


            } catch (Exception e) {
                e.printStackTrace();
                Log.e("error", "mainToPost" + e.getMessage());
            }
            return null;
        }
    }
}
