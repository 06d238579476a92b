// Stands in for the system side of screen capture behind MediaProjection: a virtual display created on the
// projection mirrors the screen into the given Surface (for ShadowMirroredImageReader) until it is released,
// and, as the platform's compat framework does, asks for a registered callback only from apps targeting SDK 34+
// (Robolectric turns every compat change on whatever the target).
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

@Implements(MediaProjection.class)
public class ShadowScreenProjection {

    private static final List<VirtualDisplay> displays = new ArrayList<>();

    @RealObject
    private MediaProjection projection;

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                  Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        VirtualDisplay display = reflector(MediaProjectionReflector.class, projection)
                .createVirtualDisplay(name, width, height, dpi, flags, surface, callback, handler);
        displays.add(display);
        return display;
    }

    /** MEDIA_PROJECTION_REQUIRES_CALLBACK is enabled since target SDK 34. */
    @Implementation(minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    protected boolean shouldMediaProjectionRequireCallback() {
        return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /** True while a live virtual display mirrors the screen into this Surface. */
    static boolean mirrors(Surface surface) {
        for (VirtualDisplay display : displays) {
            // release() drops the display's token
            if (display.getToken() != null && display.getSurface() == surface) {
                return true;
            }
        }
        return false;
    }

    @Resetter
    public static void reset() {
        displays.clear();
    }

    @ForType(MediaProjection.class)
    interface MediaProjectionReflector {
        @Direct
        VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                            Surface surface, VirtualDisplay.Callback callback, Handler handler);
    }
}
