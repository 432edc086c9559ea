/*
 * Stateless static helpers for arithmetic, string assembly, small collection lookups and a few
 * Android calls; no method shares state or depends on another, so they can be called in any order
 * from any thread, provided each caller does not share the mutable objects it passes in. The
 * string helpers come in three shapes: some return a finished String, some return a StringBuilder
 * so the caller can keep appending, and some append into a builder the caller owns and return
 * nothing. Every helper that appends to a caller's builder leaves those characters in it, so
 * reusing that builder later repeats them.
 */
package app.util;

import android.net.Uri;
import android.os.Parcel;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.HashMap;
import java.util.List;

import org.threeten.bp.temporal.TemporalField;

public class Utils2 {
    /**
     * Subtracts scaleX, multiplies by scaleY, then adds offset, in float arithmetic; for example
     * v=5, scaleX=1, scaleY=2, offset=3 gives (5-1)*2+3 = 11.
     */
    public static float scaleOffset(float v, float scaleX, float scaleY, float offset) {
        return ((v - scaleX) * scaleY) + offset;
    }

    /**
     * Plain int arithmetic with no overflow check, so a large product wraps silently; 3,4,5,6
     * gives 12+5+6 = 23.
     */
    public static int multiplyAdd(int width, int height, int stride, int offset) {
        return (width * height) + stride + offset;
    }

    /**
     * The result can be negative, because String.hashCode can be negative and int overflow wraps,
     * so a caller using it as an index must reduce it into range itself.
     */
    public static int hashSlot(String key, int numItems, int valSize) {
        return (key.hashCode() + numItems) * valSize;
    }

    /**
     * The rule is one of the RelativeLayout verb constants applied with no anchor, so rules that
     * need a sibling view id cannot be expressed through this helper.
     */
    public static RelativeLayout.LayoutParams relativeLayoutParams(int width, int height, int rule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(rule);
        return params;
    }

    /**
     * Recycles the parcel after reading, so the caller must not read from or recycle that parcel
     * again; the strong binder must be the next item in the parcel, otherwise the read returns
     * whatever binder data sits at the current position.
     */
    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper objectWrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectWrapper;
    }

    /**
     * The int is boxed, and Integer keys compare by value, so this finds entries stored under any
     * Integer equal to key; a missing key and a key mapped to null both return null.
     */
    public static Object getMapValueByInt(int key, HashMap map) {
        return map.get(new Integer(key));
    }

    /**
     * offset counts back from the end: offset 1 returns the last element and offset 0 asks for
     * index size and throws IndexOutOfBoundsException, as does any offset above size.
     */
    public static Object getFromEnd(List list, int offset) {
        return list.get(list.size() - offset);
    }

    /**
     * Capacity only presizes the builder and does not limit the result length; a negative capacity
     * throws NegativeArraySizeException before anything is appended.
     */
    public static String concatIntStringInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String concatIntStringIntString(int capacity, String prefix, int value, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(value).append(suffix).toString();
    }

    public static String concatIntStringIntStringInt(int capacity, String prefix, int value, String suffix, int suffixValue) {
        return new StringBuilder(capacity).append(prefix).append(value).append(suffix).append(suffixValue).toString();
    }

    public static String concatIntStringString(int capacity, String prefix, String value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String concatIntThreeStrings(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }

    public static String concatIntFourStrings(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    /**
     * String concatenation turns a null prefix into the text "null", so ("x" is not needed) null
     * with 'a' yields "nulla".
     */
    public static String appendChar(String prefix, char value) {
        return prefix + value;
    }

    /**
     * Unlike the "+" helpers, new StringBuilder(prefix) throws NullPointerException when prefix is
     * null instead of producing "null".
     */
    public static String appendInt(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatStringIntString(String a, int b, String c) {
        return a + b + c;
    }

    public static String buildStringMixed(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    public static String appendLong(String prefix, long value) {
        return prefix + value;
    }

    public static String appendUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    /**
     * The fragment is rendered through its toString, and a null fragment appears as "null".
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String concatFourStrings(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String appendTemporalField(String prefix, TemporalField field) {
        return prefix + field;
    }

    /**
     * Appends to the caller's builder and returns a snapshot, so later appends to the builder do
     * not change the returned String.
     */
    public static String appendIntChar(StringBuilder builder, int value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendIntString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendLongString(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendStringCharChar(StringBuilder builder, String value, char a, char b) {
        builder.append(value);
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static String appendThreeStrings(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    public static String appendFourStrings(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        return builder.toString();
    }

    /**
     * A boolean is appended as the text "true" or "false".
     */
    public static String appendBooleanString(StringBuilder builder, boolean value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilderFromChar(char seed) {
        return new StringBuilder().append(seed);
    }

    /**
     * For ("w", 2, "h", 3, "") this yields a builder holding "w2h3", still open for further
     * appends.
     */
    public static StringBuilder newBuilderMixedFive(String a, int b, String c, int d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder newBuilderLongString(String a, long b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder buildStringFive(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Appends value and prefix to builder, copies the whole builder into buffer, then returns a
     * new builder seeded with initialSeed; the caller should continue with the returned builder,
     * because the old one still holds everything appended to it.
     */
    public static StringBuilder appendToBufferAndNew(StringBuilder builder, int value, String prefix, StringBuffer buffer, String initialSeed) {
        builder.append(value);
        builder.append(prefix);
        buffer.append(builder.toString());
        return new StringBuilder(initialSeed);
    }

    public static StringBuilder appendStringsToBufferAndNew(StringBuilder builder, String a, String b, StringBuffer buffer, String initialSeed) {
        builder.append(a);
        builder.append(b);
        buffer.append(builder.toString());
        return new StringBuilder(initialSeed);
    }

    /**
     * Same hand-off as the buffer variants, but the accumulated text goes to another StringBuilder
     * instead of a synchronized StringBuffer.
     */
    public static StringBuilder appendToBuilderAndNew(StringBuilder builder, String value, StringBuilder out, String prefix) {
        builder.append(value);
        out.append(builder.toString());
        return new StringBuilder(prefix);
    }

    /**
     * getMessage can return null, in which case the literal "null" is appended before the suffix.
     */
    public static void appendExceptionWithSuffix(Exception e, StringBuilder builder, String suffix) {
        builder.append(e.getMessage());
        builder.append(suffix);
    }

    public static void appendFourValues(StringBuilder builder, int a, String b, int c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    public static void appendStringCharString(StringBuilder builder, String a, char b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
    }

    /**
     * Multiplies before dividing, in float arithmetic: v=4, scaleX=3, scaleY=2, offset=10 gives 10
     * - 12/2 = 4; scaleY of zero yields an infinite or NaN result instead of throwing.
     */
    public static float inverseScale(float v, float scaleX, float scaleY, float offset) {
        return (offset - ((v * scaleX) / scaleY));
    }

    /**
     * Differs from multiplyAdd in that the sum is multiplied by the last argument: 3,4,5,6 gives
     * (12+5)*6 = 102.
     */
    public static int multiplyAddThenScale(int width, int height, int stride, int offset) {
        return (width * height + stride) * offset;
    }

    public static String appendExceptionMessageToString(Exception e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    public static String concatStringInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatTwoStrings(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    public static String concatThreeStringsPlain(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder buildIntStringIntStringIntBuilder(int capacity, String a, int b, String c, int d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder buildIntFourStringsBuilder(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder buildStringIntStringBuilder(String a, int b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    /**
     * The tag is passed as the first argument of Log.v and the built text as the message.
     */
    public static void logFragmentVerbose(String prefix, Fragment fragment, String tag) {
        android.util.Log.v(tag, prefix + fragment);
    }

    public static void appendThreeStringsVoid(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
    }

    public static void appendFourStringsVoid(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /**
     * Integer division truncates toward zero after multiplying: v=7, scaleX=3, scaleY=4, offset=1
     * gives 21/4 = 5, plus 1 = 6; scaleY of zero throws ArithmeticException.
     */
    public static int scaleDivide(int v, int scaleX, int scaleY, int offset) {
        return ((v * scaleX) / scaleY) + offset;
    }

    /**
     * A null value resolves to String.valueOf(Object) and becomes "null", so it counts as length
     * 4; ("ab", 3) gives 5.
     */
    public static int stringLengthPlusInt(String value, int amount) {
        return String.valueOf(value).length() + amount;
    }

    public static String concatPair(String a, String b) {
        return a + b;
    }

    public static StringBuilder newBuilderWith(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderStringIntString(String a, int b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * Seeding with a throws NullPointerException for a null a, while the appended b and c turn
     * null into "null".
     */
    public static StringBuilder newBuilderStringStringString(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static StringBuilder newBuilderConcatPair(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static StringBuilder newBuilderThreeStrings(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder newBuilderTwoAppend(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static void concatDiscard(String a, String b, String c) {
        new StringBuilder(a).append(b).append(c);
    }

    /**
     * Returns a fresh mutable map with one entry; HashMap accepts a null key or value here.
     */
    public static HashMap createHashMapEntry(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

}
