// Stand-in for the analytics tracker type that HomeFragment declares and never uses.
package com.google.analytics.tracking.android;

public class Tracker {
}
