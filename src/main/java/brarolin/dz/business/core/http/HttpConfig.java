package brarolin.dz.business.core.http;

/** HTTP setup run at start: hands the app's server host to the SDK's HTTP layer. */
public class HttpConfig {

    public static void init() {
        com.ixdevan.module.business.config.ServerConfig.setServerHost(ServerConfig.getServerHost());
    }
}
