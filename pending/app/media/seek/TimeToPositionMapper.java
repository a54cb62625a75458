/*
 * Turns l into a position by multiplying it by track.e, dividing by 1000000 and passing the result
 * to m0_2.k with 0 and track.j - 1.
 */
package app.media.seek;

import i8.m0_2;

import t6.p_2;

public final class TimeToPositionMapper implements t6.a_2.d_2 {

    public final p_2 track;

    public TimeToPositionMapper(p_2 track) {
        this.track = track;
    }

    @Override
    public long a(long l) {
        return m0_2.k(l * track.e / 1000000L, 0, track.j - 1);
    }
}
