package com.bo.livewallpapersetting.https.config;

public class GlobalConfig {

    /**
     * The network type that LauncherHttpService.checkNetworkStatus gave last: 0 none, 1 wifi, 2
     * direct mobile, 3 proxied mobile, 4 ctwap. 3 and 4 send requests through the proxy.
     */
    public static int CURRENT_NETWORK_STATE_TYPE = 0;

    public static final int HTTP_CONNECTION_TIMEOUT = 30000;

    public static final int HTTP_SO_TIMEOUT = 30000;

    public static final int HTTP_SOCKET_BUFFER_SIZE = 8192;
}
