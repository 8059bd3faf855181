package com.privenex.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.privenex.CommonContext;
import com.privenex.office.reader.team.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * The app's remote configuration. No config server is reached: the values are the defaults
 * shipped in res/xml/remote_config_defaults.xml (entries of key and value).
 */
public class FirebaseRemoteConfigModule {
    private static FirebaseRemoteConfigModule sInstance;
    private final HashMap<String, String> mValues = new HashMap<String, String>();

    public static synchronized FirebaseRemoteConfigModule getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseRemoteConfigModule(CommonContext.getApplicationContext());
        return sInstance;
    }

    private FirebaseRemoteConfigModule(Context context) {
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.remote_config_defaults)) {
            String key = null;
            String tag = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG)
                    tag = parser.getName();
                else if (event == XmlPullParser.END_TAG)
                    tag = null;
                else if (event == XmlPullParser.TEXT && tag != null) {
                    if (tag.equals("key"))
                        key = parser.getText().trim();
                    else if (tag.equals("value") && key != null)
                        mValues.put(key, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            mValues.clear();
        }
    }

    /**
     * The value of the key, "" when there is none.
     */
    public String getConfigValue(String key) {
        String value = mValues.get(key);
        return value != null ? value : "";
    }
}
