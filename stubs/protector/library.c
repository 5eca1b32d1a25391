/*
 * Stand-in for the app protector's native library (liblibrary.so), which can't be had here.
 * The app loads it with System.loadLibrary("library") and calls Holder.init(context); this
 * stand-in only binds that native method so the app can start. It checks nothing.
 * The build compiles it for this machine's architecture (app/pom.xml).
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_ayoubfletcher_protector_Holder_init(JNIEnv *env, jobject holder, jobject context) {
    (void) env;
    (void) holder;
    (void) context;
}
