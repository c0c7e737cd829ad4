/* The native "api-keys" library: hands Keys the config address as Base64 text. The build passes
 * API_KEY in, the Base64 of its config.url setting. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_RALVOVIO_Keys_00024Companion_getKeys(JNIEnv *env, jobject companion) {
    return (*env)->NewStringUTF(env, API_KEY);
}
