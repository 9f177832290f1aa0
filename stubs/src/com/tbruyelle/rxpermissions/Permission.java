// Stands in for RxPermissions (RxJava 1)'s com.tbruyelle.rxpermissions.Permission
// (no registry serves that library).
package com.tbruyelle.rxpermissions;

/**
 * One permission and whether the app holds it.
 */
public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
