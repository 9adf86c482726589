// Stand-in for StartApp's Ad: the ad handed to display listeners.
package com.startapp.sdk.adsbase;

public abstract class Ad {
}
