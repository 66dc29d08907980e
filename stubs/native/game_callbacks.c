/*
 * Stand-in for the game's native code: implements the five native callbacks that
 * com.zenranex.sdk.GameSDK declares. Each call is reported through Java, to
 * com.zenranex.stubs.game.NativeGame.report(String, String[]), rather than printed here,
 * because native stdout in a forked surefire JVM corrupts surefire's channel.
 * Built by the Maven build into target/native/libgamecallbacks.so.
 */
#include <jni.h>

static void report(JNIEnv *env, const char *name, int argc, jstring *argv)
{
	jclass game = (*env)->FindClass(env, "com/zenranex/stubs/game/NativeGame");
	if (game == NULL) {
		return; /* NoClassDefFoundError is pending and surfaces in Java */
	}
	jmethodID method = (*env)->GetStaticMethodID(env, game, "report",
			"(Ljava/lang/String;[Ljava/lang/String;)V");
	if (method == NULL) {
		return;
	}
	jclass string = (*env)->FindClass(env, "java/lang/String");
	if (string == NULL) {
		return;
	}
	jobjectArray args = (*env)->NewObjectArray(env, argc, string, NULL);
	if (args == NULL) {
		return;
	}
	for (int i = 0; i < argc; i++) {
		(*env)->SetObjectArrayElement(env, args, i, argv[i]);
	}
	jstring jname = (*env)->NewStringUTF(env, name);
	if (jname == NULL) {
		return;
	}
	(*env)->CallStaticVoidMethod(env, game, method, jname, args);
	(*env)->DeleteLocalRef(env, jname);
	(*env)->DeleteLocalRef(env, args);
	(*env)->DeleteLocalRef(env, string);
	(*env)->DeleteLocalRef(env, game);
}

JNIEXPORT void JNICALL Java_com_zenranex_sdk_GameSDK_nativeSetPayInfo(JNIEnv *env, jclass cls,
		jstring money, jstring gold, jstring name, jstring itemId, jstring orderId, jstring extension)
{
	jstring argv[] = { money, gold, name, itemId, orderId, extension };
	report(env, "nativeSetPayInfo", 6, argv);
}

JNIEXPORT void JNICALL Java_com_zenranex_sdk_GameSDK_nativeExitCallback(JNIEnv *env, jclass cls)
{
	report(env, "nativeExitCallback", 0, NULL);
}

JNIEXPORT void JNICALL Java_com_zenranex_sdk_GameSDK_nativeLoginCallback(JNIEnv *env, jclass cls,
		jstring channelId, jstring channelUserId, jstring token)
{
	jstring argv[] = { channelId, channelUserId, token };
	report(env, "nativeLoginCallback", 3, argv);
}

JNIEXPORT void JNICALL Java_com_zenranex_sdk_GameSDK_nativeLogoutCallback(JNIEnv *env, jclass cls)
{
	report(env, "nativeLogoutCallback", 0, NULL);
}

JNIEXPORT void JNICALL Java_com_zenranex_sdk_GameSDK_nativePayCallback(JNIEnv *env, jclass cls,
		jstring orderId)
{
	jstring argv[] = { orderId };
	report(env, "nativePayCallback", 1, argv);
}
