/*
 * Builds a message by appending values to a string or to the caller's StringBuilder and then
 * throws it as IllegalStateException or IllegalArgumentException; neither method returns normally.
 */
package media.codec;

public final class ExceptionThrower {

    public static void throwIllegalState(String s1, Object o1, Object o2, Object o3, Object o4) {
        StringBuilder sb = new StringBuilder(s1);
        sb.append(o1);
        sb.append(o2);
        sb.append(o3);
        sb.append(o4);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwIllegalArgument(StringBuilder sb, Object o1) {
        sb.append(o1);
        throw new IllegalArgumentException(sb.toString());
    }

}
