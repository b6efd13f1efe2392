// Stand-in for the phone's Play services result codes (the project names only SUCCESS).
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
