/*
 * Reports whether system animations are enabled, judged by whether the animator duration scale is
 * non-zero.
 */
package com.bribetra.android.dot.face.settings;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class AnimationSettings {
    public static boolean isAnimationEnabled(Context context) {
        float animationDurationScale = 1.0f;

        int sdkVersion = Build.VERSION.SDK_INT;
        // API 17 and later read Settings.Global and API 16 reads Settings.System. Older versions
        // keep the default of 1.0 and count as enabled, as does a missing setting.
        if (sdkVersion >= 17) {
            animationDurationScale = Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
        } else if (sdkVersion >= 16) {
            animationDurationScale = Settings.System.getFloat(context.getContentResolver(), Settings.System.ANIMATOR_DURATION_SCALE, 1.0f);
        }

        // Only a scale of exactly 0 counts as disabled. For example, 0.5 still returns true.
        return animationDurationScale != 0.0f;
    }
}
