/*
 * Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid, not served by any registry
 * here): the result of FirebaseInstanceId.getInstanceId().
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
