/*
 * Turns a GIF drawable resource into a byte-array resource holding the bytes of the drawable's
 * buffer, while createAssetPackManager returns a new f0_2 on each call.
 */
package app.transcode;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.google.android.gms.internal.cast.zzpb;
import com.google.android.gms.internal.cast.zzpe;
import com.google.android.gms.internal.common.zze;
import com.google.android.play.core.assetpacks.f0_2;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import instances.InstanceFactory;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.Options;

import loaders.LoaderFactory;

import tasks.TaskFactory;

import util.ByteBufferUtils;

public class ByteBufferTranscoder implements ResourceTranscoder, LoaderFactory, TaskFactory, zzpb, zzpe, zze, InstanceFactory {
    @Override
    public Resource transcode(Resource resource, Options options) {
        // The read-only view shares the drawable's bytes but keeps its own position and limit, so
        // reading from it leaves the drawable's buffer unmoved.
        ByteBuffer byteBuffer = ((GifDrawable) resource.get()).getBuffer().asReadOnlyBuffer();
        AtomicReference reference = ByteBufferUtils.bufferRef;
        ByteBufferUtils.ArrayView arrayView = null;
        if (!byteBuffer.isReadOnly() && byteBuffer.hasArray())
            arrayView = new ByteBufferUtils.ArrayView(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
        // Copy unless the backing array covers exactly the buffer's bytes
        if (arrayView == null || arrayView.offset != 0 || arrayView.limit != arrayView.data.length) {
            // A second view is taken so that setting its position below does not disturb
            // byteBuffer.
            ByteBuffer copy = byteBuffer.asReadOnlyBuffer();
            byte[] bytes = new byte[copy.limit()];
            // Reading starts at index 0 whatever the current position and stops at the limit, so a
            // 1,000-byte buffer yields a new 1,000-byte array.
            copy.position(0);
            copy.get(bytes);
            return new BytesResource(bytes);
        }
        return new BytesResource(byteBuffer.array());
    }

    @Override
    public Object createAssetPackManager() {
        return new f0_2();
    }
}
