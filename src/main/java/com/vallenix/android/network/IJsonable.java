package com.vallenix.android.network;

/**
 * Data that writes itself as JSON.
 */
public interface IJsonable {
    String writeJson();
}
