/*
 * Keeps three untyped fields whose meaning depends on how the instance was built: a bitmap pool
 * and two transcoders for transcode, three maps for register and getIndex, or a scheduler, context
 * and event for execute. The fields are cast on every use, so calling a method that belongs to
 * another role throws ClassCastException.
 */
package app.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import runtime.EventContext;
import runtime.EventRecord;

import scheduling.EventScheduler;

import synchronization.Guard;

public final class DrawableTranscoder implements ResourceTranscoder, Guard.CriticalSection {
    public final Object first;
    public final Object second;
    public final Object third;

    public DrawableTranscoder(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Resource transcode(Resource resource, Options options) {
        Drawable drawable = ((Drawable) resource.get());
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is wrapped in a pooled resource so that the bitmap transcoder gets the
            // Resource<Bitmap> it expects.
            return ((ResourceTranscoder) this.second).transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), (BitmapPool) this.first), options);
        } else if (drawable instanceof GifDrawable) {
            // GIF drawables pass the original resource on unchanged, and any other drawable type
            // returns null.
            return ((ResourceTranscoder) this.third).transcode(resource, options);
        } else {
            return null;
        }
    }

    public int getIndex(String key) {
        Integer index = ((Map<String, Integer>) third).get(key);
        // An unregistered key gives 0.
        return index != null ? index : 0;
    }

    public DrawableTranscoder() {
        this.first = new HashMap<String, Object>();
        this.second = new HashMap<String, Object>();
        this.third = new HashMap<String, Integer>();
    }

    /**
     * Fills key→value, value→key and key→priority; a repeated key overwrites its entries, and when
     * keys share a value the later key stays in the reverse map.
     */
    public DrawableTranscoder register(String key, String value, int priority) {
        ((Map<String, String>) first).put(key, value);
        ((Map<String, String>) second).put(value, key);
        ((Map<String, Integer>) third).put(key, priority);
        return this;
    }

    @Override
    public Object execute() {
        EventScheduler scheduler = (EventScheduler) first;
        EventContext context = (EventContext) second;
        EventRecord event = (EventRecord) third;
        // The event is stored before work is scheduled for its context.
        scheduler.eventStore.persist(context, event);
        scheduler.workScheduler.schedule(context, 1);
        return null;
    }
}
