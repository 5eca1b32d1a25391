/*
 * Turns a decoded bitmap resource into encoded image bytes: the bitmap is compressed into an
 * in-memory stream, its resource is released, and the stream's bytes are wrapped as the result.
 */
package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

public class BitmapToBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public final int quality = 100;

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> resource, Options options) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = resource.get();
        // JPEG at quality 100, the top of the 0 to 100 scale, so any transparency in the bitmap is
        // not kept.
        bitmap.compress(format, quality, stream);
        // Recycling comes only after compress, since the bitmap must stay valid until its pixels
        // are written.
        resource.recycle();
        return new BytesResource(stream.toByteArray());
    }
}
