/*
 * Delivers a stored notification value to an observer: the sentinel b completes it through b(),
 * the sentinel c sends onNext(null), and any other non-null value goes to onNext unchanged.
 */
package ce;

import java.io.Serializable;

import n6.y0_2;

public final class a_2<T> {

    public static final a_2 a = new a_2();

    public static final Serializable b = new Serializable() {
        @Override
        public final String toString() {
            return "Notification=>Completed";
        }
    };

    public static final Serializable c = new Serializable() {
        @Override
        public final String toString() {
            return "Notification=>NULL";
        }
    };

    public static final class c_2 implements Serializable {

        @Override
        public final String toString() {
            throw null;
        }
    }

    public static void a(zd.c_2 observer, Object obj) {
        if (obj == b) {
            observer.b();
            return;
        }
        if (obj == c) {
            observer.onNext(null);
            return;
        }
        // Sentinels are matched by identity before this point, so only plain items reach it; a
        // null obj falls through to y0_2.b with a message.
        if (obj != null) {
            if (obj.getClass() == c_2.class) {
                throw null;
            }
            observer.onNext(obj);
            return;
        }
        y0_2.b("The lite notification can not be null");
    }
}
