/*
 * Native library "keys" of the puzzle screens: the key that decrypts the stored positions and the
 * page template (%s for column 1, then %s for the position as FEN) that shows one puzzle.
 */
#include <jni.h>

static const char KEY[] = "Kq7Rb2Nf5Pd8Hx3W";

static const char PAGE[] =
    "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
    "<meta name=\"viewport\" content=\"width=device-width\"><style>"
    "body{font-family:sans-serif;text-align:center}table{margin:auto;border-collapse:collapse}"
    "td{width:11vw;height:11vw;font-size:8vw;padding:0}.l{background:#f0d9b5}.d{background:#b58863}"
    "a{display:inline-block;margin:16px;font-size:6vw}</style></head><body>"
    "<h2>%s</h2><table id=\"board\"></table><a href=\"next\">Next</a><script>"
    "var rows=\"%s\".split(\" \")[0].split(\"/\"),html=\"\";"
    "for(var r=0;r<8;r++){var c=0;html+=\"<tr>\";"
    "for(var x of rows[r]){var n=x>=\"1\"&&x<=\"8\"?+x:1;"
    "for(var i=0;i<n;i++,c++)html+=\"<td class=\"+((r+c)%%2?\"d\":\"l\")+\">\""
    "+(n>1||x==\"1\"?\"\":String.fromCharCode(0x2654+\"KQRBNPkqrbnp\".indexOf(x)))+\"</td>\";}"
    "html+=\"</tr>\";}document.getElementById(\"board\").innerHTML=html;</script></body></html>";

#define SCREEN(name)                                                                              \
    JNIEXPORT jstring JNICALL Java_in_quabemex_chesspuzzles_##name##_getNativeKey(JNIEnv *env,    \
                                                                                  jobject self) { \
        return (*env)->NewStringUTF(env, KEY);                                                    \
    }                                                                                             \
    JNIEXPORT jstring JNICALL Java_in_quabemex_chesspuzzles_##name##_gethtml(JNIEnv *env,         \
                                                                             jobject self) {      \
        return (*env)->NewStringUTF(env, PAGE);                                                   \
    }

SCREEN(matein1)
SCREEN(matein2)
SCREEN(matein3)
SCREEN(matein4)
