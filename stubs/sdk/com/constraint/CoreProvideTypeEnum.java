// Stand-in for the SingSound speech evaluation SDK's com.constraint.CoreProvideTypeEnum (no
// registry serves the SDK): where the evaluation runs: in the cloud, on the device, or chosen per
// start.
package com.constraint;

public enum CoreProvideTypeEnum {

    CLOUD("cloud"),

    NATIVE("native"),

    AUTO("auto");

    private final String value;

    CoreProvideTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
