/* Stand-in for the Google Maps Android API: told once a camera move has finished (a()). */
package com.google.android.gms.maps;

public interface g {
    void a();
}
