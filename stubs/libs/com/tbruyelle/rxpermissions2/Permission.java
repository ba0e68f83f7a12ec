// Stand-in for RxPermissions2 (com.tbruyelle.rxpermissions2.Permission): one permission's result.
package com.tbruyelle.rxpermissions2;

public class Permission {

    public final boolean granted;

    public Permission(boolean granted) {
        this.granted = granted;
    }
}
