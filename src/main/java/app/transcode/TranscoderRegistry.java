/*
 * Keeps a list of transcoder entries and answers which result classes a source class can be
 * transcoded to.
 */
package app.transcode;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class TranscoderRegistry {
    public final List<Entry<?, ?>> entries = new ArrayList<>();

    public static final class Entry<Z, R> {
        public final Class<Z> sourceClass;
        public final Class<R> resultClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public Entry(Class<Z> sourceClass, Class<R> resultClass, ResourceTranscoder<Z, R> transcoder) {
            this.sourceClass = sourceClass;
            this.resultClass = resultClass;
            this.transcoder = transcoder;
        }

        public boolean matches(Class<?> requestedSource, Class<?> requestedResult) {
            // The entry must accept the requested source or one of its supertypes and produce a
            // subtype of the requested result, so an entry Bitmap→byte[] matches a request for
            // (Bitmap, Object).
            return sourceClass.isAssignableFrom(requestedSource) && requestedResult.isAssignableFrom(resultClass);
        }
    }

    public synchronized <Z, R> List<Class<R>> getTranscodeClasses(Class<Z> sourceClass, Class<R> resultClass) {
        List<Class<R>> results = new ArrayList<>();
        // When the source already is the result type, no transcoder is needed and the result class
        // is returned alone.
        if (resultClass.isAssignableFrom(sourceClass)) {
            results.add(resultClass);
            return results;
        }

        for (Entry<?, ?> entry : entries) {
            if (entry.matches(sourceClass, resultClass)) {
                // The requested result class is added once per matching entry, so two matching
                // entries give a two-element list.
                results.add(resultClass);
            }
        }

        return results;
    }
}
