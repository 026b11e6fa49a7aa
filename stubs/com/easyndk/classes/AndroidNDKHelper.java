// Stand-in for the EasyNDK bridge between the game's C++ code and Java. receiveCppMessage is the
// game's side: it calls the receiver's public method of that name with the JSON parameters.
// No game runs here, so a message sent to the game is logged.
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidNDKHelper {
    private static Object receiver;

    public static void SetNDKReceiver(Object receiver) {
        AndroidNDKHelper.receiver = receiver;
    }

    public static void receiveCppMessage(String methodName, String json) throws ReflectiveOperationException, JSONException {
        receiver.getClass().getMethod(methodName, JSONObject.class).invoke(receiver, new JSONObject(json));
    }

    public static void SendMessageWithParameters(String methodName, JSONObject params) {
        Log.d("AndroidNDKHelper", methodName + " " + params);
    }
}
