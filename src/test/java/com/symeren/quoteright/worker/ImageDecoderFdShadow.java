/*
 * Test host only: stands in for the ImageDecoder native nCreate(FileDescriptor, long, boolean, Source) of
 * SDK 34+, which Robolectric's legacy-graphics ShadowImageDecoder lacks (it returns null there). It reads the
 * same file through the shadow's stream decoder, so AuthServiceClient.updatePhoto2 can decode the avatar.
 */
package com.symeren.quoteright.worker;

import android.graphics.ImageDecoder;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
public class ImageDecoderFdShadow extends ShadowImageDecoder {
    @Implementation(minSdk = 34)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
    }
}
