/*
 * Stand-in for the native game engine, libgame, which can't be had here. It takes LeapLegend's
 * native calls (rewards, purchases, rank, shop) and logs each, with its argument, through
 * android.util.Log under the tag "libgame".
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *msg)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "libgame"), (*env)->NewStringUTF(env, msg));
}

#define WITH_INT(name) JNIEXPORT void JNICALL Java_com_melvotix_leaplegend_LeapLegend_##name(JNIEnv *env, jobject self, jint arg) \
	{ char msg[64]; snprintf(msg, sizeof msg, "%s %d", #name, (int) arg); say(env, msg); }
#define NO_ARG(name) JNIEXPORT void JNICALL Java_com_melvotix_leaplegend_LeapLegend_##name(JNIEnv *env, jobject self) \
	{ say(env, #name); }

WITH_INT(nativegetCoinsViewVideo)
WITH_INT(nativeupdateRank)
NO_ARG(nativecontinueFromPurchaseDie)
NO_ARG(nativebuyCoinsX2)
NO_ARG(nativebuyCoins1)
NO_ARG(nativebuyCoins2)
NO_ARG(nativebuyCoins3)
NO_ARG(nativebuyCoins4)
NO_ARG(nativebuyCoins5)
NO_ARG(nativeopenMoneyTabShop)
