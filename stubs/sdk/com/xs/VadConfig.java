// Stand-in for the SingSound speech evaluation SDK's VAD settings (no registry serves the SDK):
// the asset name of the voice activity detection model, shared by all engines.
package com.xs;

public class VadConfig {

    public static String resourceName;
}
