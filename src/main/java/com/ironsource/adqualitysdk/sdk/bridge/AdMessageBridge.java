/*
 * Exposes named accessors and a name-to-class lookup over ad objects to the bridge framework that
 * BridgeBase belongs to. createHandlers builds a map from decoded string keys to Handler2 objects.
 * Each handler casts its first list argument and passes it through a public extract method to a
 * private getter, which reads one property of that object. resolveClass first narrows a name by
 * its hash code, then confirms it by equality against a decoded string, and maps the result to a
 * class literal. Every accessor also rewrites the shared static counters flowCounter and
 * flowIndex, and both string decoders run their loops on shared static index fields under their
 * own locks.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.vungle.ads.BannerView;
import com.vungle.ads.J_2;
import com.vungle.ads.K_2;
import com.vungle.ads.W1_2;
import com.vungle.ads.a0_2;
import com.vungle.ads.b0_2;
import com.vungle.ads.internal.network.H_2;
import com.vungle.ads.internal.ui.AdActivity;
import com.vungle.ads.internal.ui.VungleActivity;
import com.vungle.ads.k0_2;
import com.vungle.ads.m0_2;
import com.vungle.ads.r0_2;
import com.vungle.ads.s0_2;
import com.vungle.ads.u1_2;
import com.vungle.ads.v1_2;
import com.vungle.ads.x0_2;
import com.vungle.ads.y0_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import settings.E_2;
import settings.I_2;
import settings.f1_2;

public final class AdMessageBridge extends BridgeBase {
    // Counters that drive the opaque branch checks throughout this class.
    private static int flowCounter = 0;
    /**
     * Every later update stores a sum taken modulo 128, and both counters start non-negative, so
     * both stay in the range 0 to 127.
     */
    private static int flowIndex = 1;

    private static char[] charTable = {};
    // Key parts for the pair cipher in decodeString.
    private static char key0 = 46787;
    private static char key1 = 5853;
    private static char key2 = 18204;
    private static char key3 = 7692;

    public AdMessageBridge(String id) {
        super(id);
    }

    /**
     * On a first call with flowIndex at 1, flowCounter becomes 8, step becomes 105 and flowIndex
     * becomes 105, because 105 is already below 128.
     */
    public static String extractCampaign(w8.i_2 adUnit) {
        flowCounter = (flowIndex + 7) % 128;
        String campaign = getCampaign(adUnit);
        int step = flowCounter + 97;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            int trap = 17 / 0;
        }
        return campaign;
    }

    /**
     * The returned value comes from getUrl alone; the two counter writes around it do not touch
     * it.
     */
    public static String extractUrl(w8.l_2 webResource) {
        flowIndex = (flowCounter + 121) % 128;
        String url = getUrl(webResource);
        flowIndex = (flowCounter + 125) % 128;
        return url;
    }

    public static String extractReferenceId(f1_2 placement) {
        flowCounter = (flowIndex + 97) % 128;
        String referenceId = getReferenceId(placement);
        flowIndex = (flowCounter + 89) % 128;
        return referenceId;
    }

    /**
     * Parity is taken from step before getAppId runs, because getAppId rewrites flowIndex, and the
     * second check below reads that new flowIndex.
     */
    public static String extractAppId(I_2 appConfig) {
        int step = flowCounter + 21;
        flowIndex = step % 128;
        int parity = step % 2;
        String appId = getAppId(appConfig);
        if (parity == 0) {
            int trap = 85 / 0;
        }
        int next = flowIndex + 45;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            int trap = 57 / 0;
        }
        return appId;
    }

    /**
     * As in extractAppId, the first parity is fixed before getAdUnit changes flowIndex, and the
     * second check uses the value getAdUnit left behind.
     */
    public static w8.i_2 extractAdUnit(E_2 adRequest) {
        int step = flowCounter + 111;
        flowIndex = step % 128;
        int parity = step % 2;
        w8.i_2 adUnit = getAdUnit(adRequest);
        if (parity == 0) {
            int trap = 23 / 0;
        }
        int next = flowIndex + 31;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return adUnit;
    }

    /**
     * getTemplateSettings is called on both branches, but only the result from an odd step is kept
     * and returned.
     */
    public static w8.s_2 extractTemplateSettings(w8.i_2 adUnit) {
        int step = flowCounter + 87;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            getTemplateSettings(adUnit);
            throw null;
        }
        w8.s_2 templateSettings = getTemplateSettings(adUnit);
        int next = flowIndex + 31;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return templateSettings;
    }

    /**
     * The boolean from isRewardedVideo is returned unchanged; the counter writes are independent
     * of it.
     */
    public static boolean extractRewardedVideo(f1_2 placement) {
        flowIndex = (flowCounter + 19) % 128;
        boolean rewardedVideo = isRewardedVideo(placement);
        flowIndex = (flowCounter + 15) % 128;
        return rewardedVideo;
    }

    /**
     * Registers seven handlers, each keyed by a decoded and interned name. Every handler reads
     * only list.get(0) and ignores bridgeContext. An empty list raises IndexOutOfBoundsException,
     * and a first element of another type raises ClassCastException before any getter runs.
     */
    @Override
    public final Map<String, Handler2> createHandlers() {
        HashMap hashMap = new HashMap();
        hashMap.put(decodeString("", (byte) KeyEvent.getModifierMetaStateMask() + 10).intern(), new Handler2() {
            @Override
            public final Object handle(List list, BridgeContext bridgeContext) {
                return extractAdUnit((E_2) list.get(0));
            }
        });
        hashMap.put(decodeString("", TextUtils.indexOf("", "", 0, 0) + 8).intern(), new Handler2() {
            @Override
            public final Object handle(List list, BridgeContext bridgeContext) {
                return extractAppId((I_2) list.get(0));
            }
        });
        hashMap.put(decodeString("", View.resolveSize(0, 0) + 26).intern(), new Handler2() {
            @Override
            public final Object handle(List list, BridgeContext bridgeContext) {
                return extractUrl((w8.l_2) list.get(0));
            }
        });
        hashMap.put(deobfuscateString(new int[]{}, "", true).intern(), new Handler2() {
            @Override
            public final Object handle(List list, BridgeContext bridgeContext) {
                return extractCampaign((w8.i_2) list.get(0));
            }
        });
        hashMap.put(decodeString("", 14 - KeyEvent.getDeadChar(0, 0)).intern(), new Handler2() {
            @Override
            public final Object handle(List list, BridgeContext bridgeContext) {
                return extractReferenceId((f1_2) list.get(0));
            }
        });
        hashMap.put(deobfuscateString(new int[]{}, "", false).intern(), new Handler2() {
            @Override
            public final Object handle(List list, BridgeContext bridgeContext) {
                return extractTemplateSettings((w8.i_2) list.get(0));
            }
        });
        hashMap.put(deobfuscateString(new int[]{}, "", false).intern(), new Handler2() {
            @Override
            public final Object handle(List list, BridgeContext bridgeContext) {
                return extractRewardedVideo((f1_2) list.get(0));
            }
        });
        // Only a counter update; the map is returned as it was built.
        flowCounter = (flowIndex + 37) % 128;
        return hashMap;
    }

    /**
     * Reads the URL straight from the argument, so a null webResource raises NullPointerException.
     */
    private static String getUrl(w8.l_2 webResource) {
        flowCounter = (flowIndex + 59) % 128;
        String url = webResource.getUrl();
        flowCounter = (flowIndex + 99) % 128;
        return url;
    }

    /**
     * Branches on the parity of flowIndex + 109. The even branch returns the campaign from a fresh
     * getCampaign call on the argument.
     */
    private static String getCampaign(w8.i_2 adUnit) {
        int step = flowIndex + 109;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            adUnit.getCampaign();
            throw null;
        }
        return adUnit.getCampaign();
    }

    /**
     * Reads the reference id before the parity check, so the getter on placement runs whichever
     * branch follows.
     */
    private static String getReferenceId(f1_2 placement) {
        flowIndex = (flowCounter + 115) % 128;
        String referenceId = placement.getReferenceId();
        int step = flowIndex + 63;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return referenceId;
    }

    /**
     * The parity is fixed before getAppId is called on appConfig; the call itself always happens.
     */
    private static String getAppId(I_2 appConfig) {
        int step = flowCounter + 89;
        flowIndex = step % 128;
        int parity = step % 2;
        String appId = appConfig.getAppId();
        if (parity == 0) {
            int trap = 75 / 0;
        }
        return appId;
    }

    /**
     * Looks the version string up through the service locator, using m0_2.class and a decoded key.
     * Any Throwable raised by get(), getLocator() or find() makes the method return null instead
     * of propagating.
     */
    @Override
    public final String getVersion() {
        flowIndex = (flowCounter + 75) % 128;
        String version;
        try {
            version = ServiceHolder.get().getLocator().find(m0_2.class, deobfuscateString(new int[]{}, "", true).intern());
        } catch (Throwable unused) {
            return null;
        }
        int step = flowCounter + 9;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            int trap = 33 / 0;
        }
        return version;
    }

    /**
     * Returns the text before the first match of a decoded separator, which String.split reads as
     * a regular expression. If getVersion returns null, the split call throws NullPointerException
     * and the catch turns it into null, so callers see null for both a failed lookup and a failed
     * split. A version with no match comes back whole.
     */
    @Override
    public final String getMajorVersion() {
        flowIndex = (flowCounter + 37) % 128;
        String majorVersion;
        try {
            majorVersion = getVersion().split(decodeString("", 1 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())[0];
        } catch (Throwable unused) {
            return null;
        }
        int step = flowIndex + 89;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return majorVersion;
    }

    /**
     * Parity of flowCounter + 13 picks the branch. Only the odd branch keeps the adUnit result and
     * stores a second counter update.
     */
    private static w8.i_2 getAdUnit(E_2 adRequest) {
        int step = flowCounter + 13;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            adRequest.adUnit();
            throw null;
        }
        w8.i_2 adUnit = adRequest.adUnit();
        flowIndex = (flowCounter + 117) % 128;
        return adUnit;
    }

    /**
     * The even branch reads the template settings from adUnit and then writes flowCounter from
     * flowIndex + 117 before returning them.
     */
    private static w8.s_2 getTemplateSettings(w8.i_2 adUnit) {
        int step = flowIndex + 21;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            adUnit.getTemplateSettings();
            throw null;
        }
        w8.s_2 templateSettings = adUnit.getTemplateSettings();
        flowCounter = (flowIndex + 117) % 128;
        return templateSettings;
    }

    /**
     * The placement flag is read before the parity test, so the getter runs on every call.
     */
    private static boolean isRewardedVideo(f1_2 placement) {
        int step = flowIndex + 119;
        flowCounter = step % 128;
        int parity = step % 2;
        boolean isRewardedVideo = placement.isRewardedVideo();
        if (parity != 0) {
            int trap = 77 / 0;
        }
        flowCounter = (flowIndex + 29) % 128;
        return isRewardedVideo;
    }

    // Rebuilds a string from the character table: bit-driven unfolding, rotation, optional reversal and a shift.
    private static String deobfuscateString(int[] params, String bitString, boolean reverse) {
        try {
            char[] chars;
            // A null bitString leaves bits null, which skips the unfolding stage and goes straight
            // to rotation.
            byte[] bits = bitString != null ? bitString.getBytes("") : null;
            // The lock guards ArrayDecodeState.index, a static loop counter that every stage below
            // reuses, so two concurrent decodes cannot advance each other's loops.
            synchronized (ArrayDecodeState.lock) {
                // params must hold at least four entries, read in this order: offset, length,
                // shift and rotation.
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = charTable;
                chars = new char[length];
                // offset + length must fit inside charTable, or arraycopy throws
                // IndexOutOfBoundsException.
                System.arraycopy(table, offset, chars, 0, length);
                if (bits != null) {
                    char[] unfolded = new char[length];
                    char previous = 0;
                    // Each output is twice the input plus its bit, minus the previous output. For
                    // inputs 3 and 5 with bits 1 and 0, the first output is 6 + 1 − 0 = 7 and the
                    // second is 10 − 7 = 3.
                    for (ArrayDecodeState.index = 0; ArrayDecodeState.index < length; ArrayDecodeState.index++) {
                        if (bits[ArrayDecodeState.index] == 1) {
                            unfolded[ArrayDecodeState.index] = (char) (((chars[ArrayDecodeState.index] << 1) + 1) - previous);
                        } else {
                            unfolded[ArrayDecodeState.index] = (char) ((chars[ArrayDecodeState.index] << 1) - previous);
                        }
                        previous = unfolded[ArrayDecodeState.index];
                    }
                    chars = unfolded;
                }
                // This is a left rotation by rotation places. With length 4 and rotation 1, [a, b,
                // c, d] becomes [b, c, d, a]: the first copy places a at index 3, and the second
                // moves b, c, d to the front.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length - rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length - rotation);
                }
                // Reversal runs after rotation, so the two stages give different results if their
                // order is swapped.
                if (reverse) {
                    char[] reversed = new char[length];
                    for (ArrayDecodeState.index = 0; ArrayDecodeState.index < length; ArrayDecodeState.index++) {
                        reversed[ArrayDecodeState.index] = chars[(length - ArrayDecodeState.index) - 1];
                    }
                    chars = reversed;
                }
                // Subtracts params[2] from every character. char arithmetic wraps modulo 65536, so
                // 2 − 5 becomes 65533.
                if (shift > 0) {
                    for (ArrayDecodeState.index = 0; ArrayDecodeState.index < length; ArrayDecodeState.index++) {
                        chars[ArrayDecodeState.index] = (char) (chars[ArrayDecodeState.index] - params[2]);
                    }
                }
            }
            return new String(chars);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Decodes character pairs with 16 rounds of a TEA-style cipher and keeps the first length characters.
    private static String decodeString(String str, int length) {
        // A null str leaves charArray null, and reading its length inside the lock then throws
        // NullPointerException.
        char[] charArray = str != null ? str.toCharArray() : null;
        // The lock guards DecodeState.index, a static position shared by every call, so only one
        // decode moves it at a time.
        synchronized (DecodeState.lock) {
            char[] result = new char[charArray.length];
            DecodeState.index = 0;
            char[] pair = new char[2];
            // Input is consumed two characters at a time, so its length must be even; an odd
            // length makes the read at index + 1 go out of bounds.
            while (DecodeState.index < charArray.length) {
                pair[0] = charArray[DecodeState.index];
                pair[1] = charArray[DecodeState.index + 1];
                // sum starts at 58224 and drops by 40503 after each round, ending at 58224 − 16 ×
                // 40503 = −589824. Addition, XOR and subtraction keep low bits apart from high
                // bits, so only the low 16 bits of sum affect the char results.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    // Each round first updates the second character from the first using key2 and
                    // key3, then updates the first from the new second using key0 and key1.
                    pair[1] = (char) (pair[1] - (((pair[0] + sum) ^ ((pair[0] << 4) + key2)) ^ ((pair[0] >>> 5) + key3)));
                    pair[0] = (char) (pair[0] - ((((pair[1] << 4) + key0) ^ (pair[1] + sum)) ^ ((pair[1] >>> 5) + key1)));
                    sum -= 40503;
                }
                result[DecodeState.index] = pair[0];
                result[DecodeState.index + 1] = pair[1];
                DecodeState.index += 2;
            }
            // Keeps the first length characters. A length larger than the input, or below zero,
            // throws IndexOutOfBoundsException.
            return new String(result, 0, length);
        }
    }

    /**
     * The cast to the type variable T is unchecked and erased at run time, so th is thrown with
     * its own type even when it is a checked exception. The RuntimeException return type only lets
     * callers write throw sneakyThrow(th).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Resolves a name in two stages. The first switch turns the name into an index, and the second
     * switch turns that index into a class literal. A null str raises NullPointerException at
     * hashCode.
     */
    @Override
    public final Class resolveClass(String str) {
        // The hash code only narrows the candidate. equals against the decoded name confirms it,
        // so a different string with the same hash ends at −1 and yields null.
        int hashCode = str.hashCode();
        // Defaults are 16 for index and 20 for alternateIndex. A matching case that sets neither
        // still resolves through them.
        int alternateIndex = 20;
        int index = 16;
        switch (hashCode) {
            case -1836618638:
                if (str.equals(deobfuscateString(new int[]{}, "", false).intern())) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case -1791176561:
                // Setting alternateIndex to 6 means a match here resolves to com.vungle.ads.I_2.
                alternateIndex = 6;
                if (str.equals(deobfuscateString(new int[]{}, null, true).intern())) {
                    index = alternateIndex;
                    break;
                }
                index = -1;
                break;
            case -1560947009:
                if (str.equals(decodeString("", 25 - Color.argb(0, 0, 0, 0)).intern())) {
                    index = 10;
                    break;
                }
                index = -1;
                break;
            case -1494265129:
                if (str.equals(deobfuscateString(new int[]{}, null, true).intern())) {
                    index = 24;
                    break;
                }
                index = -1;
                break;
            case -1435839138:
                if (str.equals(decodeString("", 12 - TextUtils.getOffsetAfter("", 0)).intern())) {
                    index = 15;
                    break;
                }
                index = -1;
                break;
            case -1179107681:
                if (str.equals(decodeString("", TextUtils.lastIndexOf("", '0') + 10).intern())) {
                    // On a match the result depends on the counter. An odd step gives 25 and W1_2.
                    // An even step gives 85, which no case of the second switch handles, so null
                    // is returned.
                    int step = flowCounter + 95;
                    flowIndex = step % 128;
                    index = step % 2 == 0 ? 85 : 25;
                    break;
                }
                index = -1;
                break;
            case -609786639:
                if (str.equals(decodeString("", TextUtils.indexOf("", "", 0) + 10).intern())) {
                    index = 21;
                    break;
                }
                index = -1;
                break;
            case -498709917:
                if (str.equals(decodeString("", (ViewConfiguration.getLongPressTimeout() >> 16) + 22).intern())) {
                    index = 18;
                    break;
                }
                index = -1;
                break;
            case -498060603:
                if (str.equals(deobfuscateString(new int[]{}, "", true).intern())) {
                    // alternateIndex is still 20 on this path, so a match resolves to f1_2.
                    flowIndex = (flowCounter + 69) % 128;
                    index = alternateIndex;
                    break;
                }
                index = -1;
                break;
            case -486531311:
                if (str.equals(decodeString("", 14 - KeyEvent.normalizeMetaState(0)).intern())) {
                    index = 19;
                    break;
                }
                index = -1;
                break;
            case -393802555:
                if (str.equals(decodeString("", 17 - TextUtils.indexOf("", '0', 0)).intern())) {
                    index = 22;
                    break;
                }
                index = -1;
                break;
            case -43797322: {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (str.equals(decodeString("", 21 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)).intern())) {
                    index = 14;
                    break;
                }
                index = -1;
                break;
            }
            case 307971376: {
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                if (str.equals(decodeString("", (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 12).intern())) {
                    index = 8;
                    break;
                }
                index = -1;
                break;
            }
            case 320151695:
                if (str.equals(decodeString("", Gravity.getAbsoluteGravity(0, 0) + 14).intern())) {
                    flowIndex = (flowCounter + 93) % 128;
                    index = 17;
                    break;
                }
                index = -1;
                break;
            case 324239304: {
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                if (str.equals(decodeString("", 14 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern())) {
                    index = 12;
                    break;
                }
                index = -1;
                break;
            }
            case 389759008:
                if (str.equals(deobfuscateString(new int[]{}, "", true).intern())) {
                    // The parity of flowIndex + 87 picks the result: odd gives index 2 and w8.b_2,
                    // even gives index 3 and t_2.
                    int step = flowIndex + 87;
                    flowCounter = step % 128;
                    if (step % 2 != 0) {
                        index = 2;
                        break;
                    }
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 484680813:
                if (str.equals(decodeString("", 6 - TextUtils.lastIndexOf("", '0', 0)).intern())) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case 870529955:
                if (str.equals(decodeString("", 6 - ImageFormat.getBitsPerPixel(0)).intern())) {
                    index = 5;
                    break;
                }
                index = -1;
                break;
            case 961844241:
                if (str.equals(decodeString("", 10 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern())) {
                    index = 9;
                    break;
                }
                index = -1;
                break;
            case 989853769:
                if (str.equals(deobfuscateString(new int[]{}, "", true).intern())) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            case 1205766784:
                if (!str.equals(deobfuscateString(new int[]{}, "", true).intern())) {
                    index = -1;
                    break;
                }
                index = 23;
                break;
            case 1208038126:
                if (!str.equals(decodeString("", 14 - (byte) KeyEvent.getModifierMetaStateMask()).intern())) {
                    index = -1;
                    break;
                }
                index = 27;
                break;
            // No index is assigned on a match, so it keeps its default of 16 and the result is
            // s0_2; a mismatch sets −1.
            case 1442693170:
                if (!str.equals(deobfuscateString(new int[]{}, "", false).intern())) {
                    index = -1;
                }
                break;
            case 1505622627: {
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                if (str.equals(decodeString("", (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 16).intern())) {
                    index = 7;
                    break;
                }
                index = -1;
                break;
            }
            case 1839869899:
                if (str.equals(deobfuscateString(new int[]{}, "", false).intern())) {
                    flowIndex = (flowCounter + 79) % 128;
                    index = 4;
                    break;
                }
                index = -1;
                break;
            case 1853648591:
                if (str.equals(deobfuscateString(new int[]{}, "", true).intern())) {
                    // An odd step gives 37, which has no case below and yields null; an even step
                    // gives 13 and k0_2.
                    int step = flowIndex + 33;
                    flowCounter = step % 128;
                    index = step % 2 != 0 ? 37 : 13;
                    break;
                }
                index = -1;
                break;
            case 1930966324:
                if (str.equals(deobfuscateString(new int[]{}, "", true).intern())) {
                    index = 26;
                    break;
                }
                index = -1;
                break;
            case 1982630644:
                if (str.equals(decodeString("", 5 - TextUtils.indexOf("", '0')).intern())) {
                    index = 11;
                    break;
                }
                index = -1;
                break;
            // Any hash code without a case cannot match, so the name resolves to null.
            default:
                index = -1;
                break;
        }
        // Several indices share a class: 0 and 1 give AdActivity, 9 and 10 give BannerView, and 23
        // and 24 give VungleActivity. Any index without a case, including −1, yields null.
        switch (index) {
            case 0:
            case 1:
                return AdActivity.class;
            case 2:
                return w8.b_2.class;
            case 3:
                // Index 3 also updates flowIndex before returning, unlike the other cases.
                flowIndex = (flowCounter + 97) % 128;
                return com.vungle.ads.internal.t_2.class;
            case 4:
                return E_2.class;
            case 5:
                return I_2.class;
            case 6:
                return com.vungle.ads.I_2.class;
            case 7:
                return J_2.class;
            case 8:
                return K_2.class;
            case 9:
            case 10:
                return BannerView.class;
            case 11:
                return a0_2.class;
            case 12:
                return b0_2.class;
            case 13:
                return k0_2.class;
            case 14:
                return w8.l_2.class;
            case 15:
                return r0_2.class;
            case 16:
                return s0_2.class;
            case 17:
                return x0_2.class;
            case 18:
                return y0_2.class;
            case 19:
                return com.vungle.ads.internal.presenter.u_2.class;
            case 20:
                return f1_2.class;
            case 21:
                return u1_2.class;
            case 22:
                return v1_2.class;
            case 23:
            case 24:
                return VungleActivity.class;
            case 25:
                return W1_2.class;
            case 26:
                return H_2.class;
            case 27:
                return com.vungle.ads.internal.ui.o_2.class;
            default:
                return null;
        }
    }
}
