// Stand-in for Play services' GoogleApiClient (com.google.android.gms, not served here): only the type.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
