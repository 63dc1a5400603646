package cn.wk.apps.test;

import android.hardware.input.InputManagerGlobal;
import android.view.InputEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowUiAutomation;

/**
 * Delivers the touches and keys that Instrumentation injects (Robotium's clicks, typing and Back)
 * to the app's windows, as the input system of a phone does; Robolectric drops them on SDK 35.
 */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class ShadowInputInjection extends ShadowInputManagerGlobal {

    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode) {
        return ShadowUiAutomation.injectInputEvent(event);
    }

    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) {
        return ShadowUiAutomation.injectInputEvent(event);
    }
}
