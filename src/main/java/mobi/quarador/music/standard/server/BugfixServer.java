/*
 * Fixed endpoints and identifiers for the bugfix environment, one of the ServerConfig choices
 * Environment2 can pick. Config URLs take two forms. With fromConfig true they point at an
 * app-specific folder named by SysApplication.shortPackageName; otherwise they point at a shared
 * general file for the environment.
 */
package mobi.quarador.music.standard.server;

import mobi.quarador.music.standard.application.SysApplication;

public final class BugfixServer implements ServerConfig {
    /**
     * Built when the class loads; ServerMarker discards the byte it is given.
     */
    public static final ServerMarker marker = new ServerMarker((byte) 0);

    @Override
    public final String appConfigUrl(boolean fromConfig) {
        return fromConfig ?
                "https://conf.appvendor.example/bugfix/" + SysApplication.shortPackageName + "/app_config.json" :
                "https://config.appvendor.example/bugfixenv/general_conf.json";
    }

    @Override
    public final String adConfigUrl(boolean fromConfig) {
        return fromConfig ?
                "https://conf.appvendor.example/bugfix/" + SysApplication.shortPackageName + "/ad_config.json" :
                "https://config.appvendor.example/adconf/bugfixenv/general.json";
    }

    @Override
    public final String baseUrl() {
        return "https://b.appvendor.example";
    }

    @Override
    public final String apiUrl() {
        return "https://api-b.appvendor.example";
    }

    @Override
    public final String envName() {
        return "bugfix";
    }

    @Override
    public final String configDirectory() {
        return "bugfixenv";
    }

    @Override
    public final String envCode() {
        // Short code that Environment2.getEnvCode returns while this server is current.
        return "B";
    }

    @Override
    public final String identityPoolId() {
        return "us-east-1:BUGFIX_IDENTITY_POOL_ID";
    }

    @Override
    public final String toString() {
        return "ServerBugfix";
    }
}
