// Stand-in for Play services' CameraUpdate (com.google.android.gms, not served here): a move of the
// camera, which the stand-in map has no view to apply to.
package com.google.android.gms.maps;

public class CameraUpdate {
}
