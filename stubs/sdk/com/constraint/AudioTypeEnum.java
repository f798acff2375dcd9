// Stand-in for the SingSound speech evaluation SDK's com.constraint.AudioTypeEnum (no registry
// serves the SDK): audio format of a recording.
package com.constraint;

public enum AudioTypeEnum {

    WAV("wav"),

    PCM("pcm");

    private final String value;

    AudioTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
