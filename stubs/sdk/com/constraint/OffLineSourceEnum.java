// Stand-in for the SingSound speech evaluation SDK's com.constraint.OffLineSourceEnum (no registry
// serves the SDK): which on-device models are used: English, Chinese or both.
package com.constraint;

public enum OffLineSourceEnum {

    SOURCE_EN("en"),

    SOURCE_CH("cn"),

    SOURCE_BOTN("both");

    private final String value;

    OffLineSourceEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
