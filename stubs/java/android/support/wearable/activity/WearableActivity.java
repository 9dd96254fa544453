/*
 * Stand-in for the Wear support library's WearableActivity, which no registry here serves. It
 * keeps the ambient state that the watch's ambient callbacks set; nothing here enters or leaves
 * ambient mode by itself: the system (or a test) calls onEnterAmbient and onExitAmbient.
 */
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

public class WearableActivity extends Activity {

    private boolean mAmbientEnabled;
    private boolean mAmbient;

    /**
     * Lets the activity stay on screen in ambient mode instead of being replaced by the watch face.
     */
    public final void setAmbientEnabled() {
        mAmbientEnabled = true;
    }

    public final boolean isAmbient() {
        return mAmbient;
    }

    /**
     * Called when the watch enters ambient mode; only an activity that enabled it goes ambient.
     */
    public void onEnterAmbient(Bundle ambientDetails) {
        mAmbient = mAmbientEnabled;
    }

    public void onUpdateAmbient() {
    }

    public void onExitAmbient() {
        mAmbient = false;
    }
}
