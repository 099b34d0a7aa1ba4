// Stand-in for FirebaseApp: nothing to set up, the instance-id stand-in works on this device alone.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static void initializeApp(Context context) {}
}
