// Stand-in for the SingSound speech evaluation SDK's com.core.HttpDnsListener (no registry serves
// the SDK): told the evaluation server address that an HTTP-DNS look-up found, or that it failed.
package com.core;

public interface HttpDnsListener {

    void httpNdsDataSuccess(String ip);

    void httpNdsDataFail();
}
