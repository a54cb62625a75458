package app.auth;

import mc.l_2;

public final class ContinuationHelper
{
    public static void resumeWithException(Exception error, l_2 continuation)
    {
        // The error is wrapped before it goes to resumeWith and is never thrown here.
        continuation.resumeWith(new nb.l_2.a_2(error));
    }
}
