/*
 * Static helpers with two behaviours: the no-argument methods throw a NotImplementedError built by
 * notImplemented, while the String methods only log through ActivityLogger and return. Several
 * throwing methods share a callback name, so the message tells which callback was reached but not
 * which helper threw.
 */
package com.miraren;

import kotlin.NotImplementedError;

/**
 * Shared throw and report helpers of the adapters and listeners.
 * The no-arg unhandled and unsupported calls stand for a callback body that was never written:
 * each throws kotlin.NotImplementedError, as Kotlin's TODO() does. report, reportError,
 * reportUnmatchedType and fail log a view type no adapter case matches; the caller then returns null.
 */
public final class ErrorReporter {

    /**
     * Private, so the class is used only through its static methods.
     */
    private ErrorReporter() {
    }

    /**
     * Returns the error rather than throwing it, so each caller can write throw
     * notImplemented(...); for example, notImplemented("onResult") carries "An operation is not
     * implemented: onResult".
     */
    private static NotImplementedError notImplemented(String member) {
        return new NotImplementedError("An operation is not implemented: " + member);
    }

    /**
     * Each no-argument method from here through reportProfileFetch always throws, so a caller's
     * statements after the call never run.
     */
    public static void unhandledBasicFeedProfile() {
        throw notImplemented("onReqGetBasicFeedProfile");
    }

    public static void unhandledItemUpdate() {
        throw notImplemented("onResult");
    }

    public static void unhandledContentClick() {
        throw notImplemented("onViewAction");
    }

    public static void unhandledListUpdate() {
        throw notImplemented("onListLoaded");
    }

    /**
     * The callback in the message does not follow the method name: unhandledAgeWiseSearch reports
     * onEventRecorded and unhandledXmatSearch reports onFeedPosted.
     */
    public static void unhandledAgeWiseSearch() {
        throw notImplemented("onEventRecorded");
    }

    public static void unhandledXmatSearch() {
        throw notImplemented("onFeedPosted");
    }

    public static void unsupportedFeedPosted() {
        throw notImplemented("onFeedPosted");
    }

    public static void unsupportedViewAction() {
        throw notImplemented("onViewAction");
    }

    public static void unsupportedResult() {
        throw notImplemented("onResult");
    }

    public static void unsupportedListLoaded() {
        throw notImplemented("onListLoaded");
    }

    public static void unsupportedBasicFeedProfile() {
        throw notImplemented("onReqGetBasicFeedProfile");
    }

    public static void unsupportedEventRecorded() {
        throw notImplemented("onEventRecorded");
    }

    public static void failViewAction() {
        throw notImplemented("onViewAction");
    }

    public static void failListLoaded() {
        throw notImplemented("onListLoaded");
    }

    public static void failEventRecorded() {
        throw notImplemented("onEventRecorded");
    }

    public static void failResult() {
        throw notImplemented("onResult");
    }

    public static void failFeedPosted() {
        throw notImplemented("onFeedPosted");
    }

    public static void failReqGetBasicFeedProfile() {
        throw notImplemented("onReqGetBasicFeedProfile");
    }

    public static void reportViewAction() {
        throw notImplemented("onViewAction");
    }

    public static void reportListLoad() {
        throw notImplemented("onListLoaded");
    }

    public static void reportFeedEvent() {
        throw notImplemented("onEventRecorded");
    }

    public static void reportResult() {
        throw notImplemented("onResult");
    }

    public static void reportFeedPost() {
        throw notImplemented("onFeedPosted");
    }

    public static void reportProfileFetch() {
        throw notImplemented("onReqGetBasicFeedProfile");
    }

    /**
     * The IllegalArgumentException is created only to give the logger a throwable with the message
     * and a stack trace from here; it is never thrown.
     */
    public static void report(String message) {
        ActivityLogger.logErrorReport("ErrorReporter :", new IllegalArgumentException(message), true);
    }

    /**
     * reportError, reportUnmatchedType and fail only delegate, so all four String methods write
     * the same log entry for the same message.
     */
    public static void reportError(String message) {
        report(message);
    }

    public static void reportUnmatchedType(String message) {
        report(message);
    }

    public static void fail(String message) {
        report(message);
    }
}
