package cg.intensepixel.ama.tools;

import a.a.a.a.b.b.a_2;
import a.a.a.a.b.c.h;
import a.a.a.a.b.j;
import a.a.a.a.i.b.k;
import a.a.a.a.k.l;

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

            j httpClient = new k();
            a.a.a.a.b.c.h httpPost = null;
            httpPost = new h("http://webservice.example");
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("deviceID", androidId);
                jsonObject.put("userName", PreferenceStore.getName(context));
                jsonObject.put("userPhone", PreferenceStore.getPhone(context));
                ArrayList<l> list = new ArrayList<l>();
                list.add(new l("niochiinfo", jsonObject.toString()));
                Log.e("mainToPost", "mainToPost" + list.toString());

                a_2 entity = null;
                entity = new a_2(list);
                httpPost.a(entity);
                httpClient.a(httpPost);


            } catch (Exception e) {
                e.printStackTrace();
                Log.e("error", "mainToPost" + e.getMessage());
            }
            return null;
        }
    }
}
