// Stands in for the platform's decoding of an image file opened by descriptor (SDK 35's
// ImageDecoder.nCreate(FileDescriptor, long, boolean, Source)), which ImageView.setImageURI(file://...) uses:
// Robolectric's LEGACY ImageDecoder lacks it, so the file's bytes are handed to its stream decoder instead.
// NATIVE graphics mode keeps Robolectric's ShadowNativeImageDecoder.
package host;

import android.graphics.ImageDecoder;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = Build.VERSION_CODES.P,
        shadowPicker = ShadowFileImageDecoder.Picker.class)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

    @Implementation(minSdk = Build.VERSION_CODES.VANILLA_ICE_CREAM)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                          ImageDecoder.Source source) throws IOException {
        // The descriptor stays open: its owner closes it
        byte[] bytes = new FileInputStream(fd).readAllBytes();
        return ImageDecoder_nCreateInputStream(new ByteArrayInputStream(bytes), null, source);
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowFileImageDecoder.class, ShadowNativeImageDecoder.class);
        }
    }
}
