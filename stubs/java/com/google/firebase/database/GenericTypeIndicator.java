// Stand-in for Firebase Realtime Database's GenericTypeIndicator: subclassed with the wanted type
// as its type argument, which DataSnapshot.getValue hands to Gson.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
