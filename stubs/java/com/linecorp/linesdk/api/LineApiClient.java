// Stand-in for the LINE SDK's LineApiClient: the API client of one LINE channel (the app makes no
// API call with it).
package com.linecorp.linesdk.api;

public class LineApiClient {
    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }
}
