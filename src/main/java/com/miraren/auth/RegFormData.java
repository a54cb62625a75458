/*
 * Plain holder for registration form text fields, each null until set.
 */
package com.miraren.auth;

public final class RegFormData {

    public String personName;

    public String imageName;

    public String regStatus;

    public String comments;

    public String dateSubmitted;
}
