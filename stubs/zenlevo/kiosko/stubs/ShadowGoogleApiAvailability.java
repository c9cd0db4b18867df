package zenlevo.kiosko.stubs;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for a phone's Google Play services, which Robolectric doesn't have: a Robolectric
 * shadow of GoogleApiAvailability that answers that they are there and up to date. A run or test
 * that lists it in its shadows starts as on a phone with Play services; without it, the real class
 * answers SERVICE_INVALID, as on a phone without them.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
