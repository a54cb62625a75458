/*
 * Holds the suspended state of AnalyticsTracker.processRemainingExceptions between its suspension
 * points. On resume, invokeSuspend stores the incoming result and calls that method again with
 * this object, so it can carry on from label and savedState.
 */
package com.miraren;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   c = "com.miraren.FirebaseEventLogger",
   f = "FirebaseEventLogger.kt",
   l = {368, 369},
   m = "processRemainingExceptions"
)
public final class ProcessRemainingExceptionsContinuation extends ContinuationImpl {
   public oc.g_2 savedState;
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit on label marks the call as a resumption rather than a fresh start.
      label |= Integer.MIN_VALUE;
      // reads the logger's state so that its class is initialised first
      AtomicBoolean running = AnalyticsTracker.running;
      return AnalyticsTracker.processRemainingExceptions(this);
   }

   public ProcessRemainingExceptionsContinuation(Continuation<Object> completion) {
      super(completion);
   }
}
