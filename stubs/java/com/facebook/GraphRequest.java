// A plain stand-in for the Facebook sign-in service (not rebuilt here).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    // Answers later on the main thread, as the service does, with the account's fields named in "fields"
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without setParameters this throws NullPointerException; the SDK's request
                    // answers with its default fields.
                    callback.onCompleted(new JSONObject(accessToken.account, parameters.getString("fields").split(",")), new GraphResponse());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
