package com.miraren.auth;

/**
 * Plain holder for five form strings; every field starts null.
 */
public final class RegFormData {

    public String value1;

    public String value2;

    public String value3;

    public String value4;

    public String value5;
}
