/*
 * Holds the outcome of a named call in one of three shapes: a result object, a code with message
 * and detail, or an exception with title and body. Only the coded constructor sets code; the
 * others set it to -1.
 */
package com.miraren.profile;

public final class FamilyResponse {
    public final String name;
    public final int code;
    public String message;
    public String detail;
    public Exception exception;
    public String title;
    public String body;
    public Object result;

    public FamilyResponse(String name, Object result) {
        this.code = -1;
        this.name = name;
        this.result = result;
    }

    public FamilyResponse(int code, String name, String message, String detail) {
        this.name = name;
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public FamilyResponse(String Name, Exception Exception, String Title, String Body) {
        this.code = -1;
        this.name = Name;
        this.exception = Exception;
        this.title = Title;
        this.body = Body;
    }
}
