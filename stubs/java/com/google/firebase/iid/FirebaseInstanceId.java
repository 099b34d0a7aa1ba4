// Stand-in for Firebase Instance ID: the id is a random token made once on this device, handed out by an already successful task.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
    static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    /**
     * New each process, unlike Firebase's persisted id.
     */
    final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() { return INSTANCE; }

    public Task<InstanceIdResult> getInstanceId() { return new Task<>(() -> token); }
}
