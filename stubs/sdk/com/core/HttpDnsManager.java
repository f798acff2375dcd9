// Stand-in for the SingSound speech evaluation SDK's HTTP-DNS client (no registry serves the SDK).
// There is no HTTP-DNS service here: every look-up fails, and the failure is reported to the
// listener from a background thread after a short delay, as a look-up over the network would be.
// SERVER_ADDRESSES names the default evaluation server, a reserved .example host: the stand-in
// engine never connects to it.
package com.core;

import android.content.Context;

public class HttpDnsManager {

    public static final String[] SERVER_ADDRESSES = {"speech-eval.example"};

    private static final long LOOKUP_DELAY_MS = 500;

    private final String appKey;
    private final String accountId;
    private volatile HttpDnsListener listener;

    public HttpDnsManager(Context context, String appKey, String accountId) {
        this.appKey = appKey;
        this.accountId = accountId;
    }

    public void setListener(HttpDnsListener listener) {
        this.listener = listener;
    }

    public void start() {
        lookUp();
    }

    public void refresh() {
        lookUp();
    }

    private void lookUp() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(LOOKUP_DELAY_MS);
                } catch (InterruptedException e) {
                    return;
                }
                HttpDnsListener current = listener;
                if (current != null) {
                    current.httpNdsDataFail();
                }
            }
        }, "HttpDnsManager");
        thread.setDaemon(true);
        thread.start();
    }
}
