/*
 * Finds a seek point by searching the input for frames that begin with a 16-bit sync word;
 * SyncWordSeeker itself only passes its arguments to t6.a_2, and the nested finder does the work.
 * For each target the finder scans once, calls input.h with a distance of at least six, and scans
 * again, then compares both scan results with the target to choose one of three e_2 results. Each
 * scan steps one byte per failed candidate and shares one m_2.a_2 reader whose field a supplies
 * the matched value.
 */
package app.media.seek;

import i8.z_2;

import t6.j_2;
import t6.m_2;
import t6.p_2;

/** Binary search seeker that locates frames by scanning for their sync word. */
@Deprecated
public final class SyncWordSeeker extends t6.a_2 {

    public SyncWordSeeker(
            d_2 timeToPosition,
            f_2 seekPointFinder,
            long durationUs, long dataStartPosition, long dataEndPosition,
            long floorBytePosition, long ceilingBytePosition,
            int approxBytesPerFrame) {

        super(timeToPosition, seekPointFinder, durationUs,
                dataStartPosition, dataEndPosition,
                floorBytePosition, ceilingBytePosition, approxBytesPerFrame);
    }

    /**
     * Both scans within one call to a write into the same syncReader, so syncReader.a holds only
     * the latest match.
     */
    public static final class SyncWordSeekPointFinder implements f_2 {

        public final p_2 track;
        public final int syncWord;
        public final m_2.a_2 syncReader;

        public SyncWordSeekPointFinder(p_2 track, int syncWord) {
            this.track = track;
            this.syncWord = syncWord;
            syncReader = new m_2.a_2();
        }

        @Override
        public e_2 a(j_2 input, long targetTimeUs) {
            // Kept for the case where the target lies before the first scan's result, so that
            // result can point back to where this call began.
            long initialPosition = input.getPosition();
            long floor = scanForSyncWord(input);
            long floorPosition = input.g();

            // Never below 6, whatever track.c holds: track.c = 4 gives 6, and track.c = 1152 gives
            // 1152.
            int searchDistance = Math.max(6, track.c);
            input.h(searchDistance);
            long ceiling = scanForSyncWord(input);
            long ceilingPosition = input.g();

            // Three outcomes: a target in [floor, ceiling) gives the fixed constant, 0 and
            // floorPosition; a ceiling at or below the target gives ceiling, -2 and
            // ceilingPosition; otherwise the target is below floor and gives floor, -1 and
            // initialPosition. For example, floor 1000, ceiling 2000 and target 1500 take the
            // first branch.
            if (floor <= targetTimeUs && ceiling > targetTimeUs) {
                return new e_2(-9223372036854775807L, 0, floorPosition);
            } else if (ceiling <= targetTimeUs) {
                return new e_2(ceiling, -2, ceilingPosition);
            } else {
                return new e_2(floor, -1, initialPosition);
            }
        }

        // Scans forward for a valid frame header; returns its sample number, or the track's total at the end of input.
        private long scanForSyncWord(j_2 input) {
            // Stops once input.g() reaches getLength() - 6, so a candidate never starts within the
            // last six bytes.
            while(input.g() < input.getLength() - 6) {
                long sectionStart = input.g();
                byte[] sync = new byte[2];
                input.b(0, 2, sync);

                // Big-endian: bytes 0xFF and 0xF8 give 0xFFF8, and masking with 0xFF keeps a
                // negative byte from sign-extending into the higher bits.
                int value = ((sync[0] & 0xFF) << 8) | ((sync[1] & 0xFF) << 0);

                if (value == syncWord) {
                    // Sixteen bytes: the two sync bytes at index 0, followed by up to 14 header
                    // bytes from index 2.
                    z_2 frame = new z_2(16);
                    System.arraycopy(sync, 0, frame.a, 0, 2);
                    byte[] frameBytes = frame.a;
                    // peek the rest of the frame header
                    int read = 0;

                    // Calls input.e until 14 bytes have arrived after the sync bytes or it returns
                    // -1; read then holds the count, which is passed to frame.E.
                    while(read < 14) {
                        int additionalRead = input.e(2 + read, 14 - read, frameBytes);
                        if (additionalRead == -1) {
                            break;
                        }
                        read = read + additionalRead;
                    }

                    frame.E(read);

                    if(m_2.a(frame, track, syncWord, syncReader)) {
                        input.k();
                        input.h((int)(sectionStart - input.getPosition()));
                        return syncReader.a;
                    }
                }

                // The same k and h pair also runs on a match, but a miss adds h(1), so each failed
                // candidate begins one byte after the one before it.
                input.k();
                input.h((int)(sectionStart - input.getPosition()));
                input.h(1);
            }
            // reached the end of the input
            input.h((int)(input.getLength() - input.g()));
            // Falling out of the loop yields track.j in place of a matched value.
            return track.j;
        }

        @Override
        public void b() { }
    }
}
