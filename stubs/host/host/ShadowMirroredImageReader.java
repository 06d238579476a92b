// Stands in for the display hardware that fills a screen-capture ImageReader: while a virtual display made by
// a MediaProjection mirrors the screen into the reader's Surface, acquireLatestImage() hands out a frame of the
// reader's size, RGBA_8888 in one plane, pixel stride 4, rows padded past the width as display buffers are,
// holding a plain picture (a white screen). Readers nothing mirrors into keep Robolectric's own behaviour
// (this extends Robolectric's ShadowImageReader of its default LEGACY graphics mode; NATIVE mode keeps
// Robolectric's ShadowNativeImageReader, which gets no frames).
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.nio.ByteBuffer;

@Implements(value = ImageReader.class, shadowPicker = ShadowMirroredImageReader.Picker.class)
public class ShadowMirroredImageReader extends ShadowImageReader {

    /** Bytes each row carries past width * 4, as display buffers are aligned. */
    static final int ROW_PADDING = 64;
    /** The screen's plain picture, bytes R, G, B, A: opaque white. */
    static final byte[] COLOUR = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

    @RealObject
    private ImageReader reader;

    @Implementation
    protected Image acquireLatestImage() {
        if (ShadowScreenProjection.mirrors(reader.getSurface())) {
            return new Frame(reader.getWidth(), reader.getHeight());
        }
        return reflector(ImageReaderReflector.class, reader).acquireLatestImage();
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowMirroredImageReader.class, ShadowNativeImageReader.class);
        }
    }

    @ForType(ImageReader.class)
    interface ImageReaderReflector {
        @Direct
        Image acquireLatestImage();
    }

    /** One mirrored frame. */
    static final class Frame extends Image {
        private final int width;
        private final int height;
        private final Plane plane;

        Frame(int width, int height) {
            this.width = width;
            this.height = height;
            final int rowStride = width * 4 + ROW_PADDING;
            final ByteBuffer pixels = ByteBuffer.allocateDirect(rowStride * height);
            while (pixels.hasRemaining()) {
                pixels.put(COLOUR);
            }
            pixels.rewind();
            plane = new Plane() {
                @Override
                public int getRowStride() {
                    return rowStride;
                }

                @Override
                public int getPixelStride() {
                    return 4;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return pixels;
                }
            };
            mIsImageValid = true;
        }

        @Override
        public int getFormat() {
            return PixelFormat.RGBA_8888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            throwISEIfImageIsInvalid();
            return new Plane[]{plane};
        }

        @Override
        public void close() {
            mIsImageValid = false;
        }
    }
}
