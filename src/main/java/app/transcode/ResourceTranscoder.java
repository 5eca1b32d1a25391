package app.transcode;

import engine.Resource;

import load.LoadOptions;

/**
 * Turns a resource of type Z into one of type R. Implementations here may return null for input
 * they do not handle.
 */
public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> resource, LoadOptions options);
}
