package com.solrivia.deviceportinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's screens as the system does, from the intents the app and its manifest give.
 */
final class Screens {

    private Screens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the activity the intent names, shows it and lets its window lay out.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts the manifest's launcher activity.
     */
    static <T extends Activity> T startLauncher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * The main menu's row at the position, scrolled into view.
     */
    static View menuRow(Activity main, int position) {
        RecyclerView menu = main.findViewById(R.id.menu_list);
        menu.scrollToPosition(position);
        idle();
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the main menu's row at the position.
     *
     * @return the intent of the screen the click starts
     */
    static Intent clickMenu(Activity main, int position) {
        menuRow(main, position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
