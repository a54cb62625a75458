/*
 * Resumes a coroutine continuation with a failed Result wrapping the given exception, so the
 * suspended caller sees it thrown.
 */
package app.auth;

import kotlinx.coroutines.CancellableContinuation;

public final class ContinuationHelper
{
    public static void resumeWithException(Exception error, CancellableContinuation continuation)
    {
        continuation.resumeWith(kotlin.ResultKt.createFailure(error));
    }
}
