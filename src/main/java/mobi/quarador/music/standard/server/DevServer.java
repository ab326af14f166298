/*
 * Fixed endpoints and identifiers for the development environment. Environment2 uses it for the
 * Development name and for any unrecognised saved debug name. fromConfig true yields the per-app
 * config path under the dev folder, and false yields the shared devenv file.
 */
package mobi.quarador.music.standard.server;

import mobi.quarador.music.standard.application.SysApplication;

public final class DevServer implements ServerConfig {
    @Override
    public final String appConfigUrl(boolean fromConfig) {
        return fromConfig ?
                "https://conf.appvendor.example/dev/" + SysApplication.shortPackageName + "/app_config.json" :
                "https://config.appvendor.example/devenv/general_conf.json";
    }

    @Override
    public final String adConfigUrl(boolean fromConfig) {
        return fromConfig ?
                "https://conf.appvendor.example/dev/" + SysApplication.shortPackageName + "/ad_config.json" :
                "https://config.appvendor.example/adconf/devenv/general.json";
    }

    @Override
    public final String baseUrl() {
        // getBaseUrl passes this through Environment2.onServer before use.
        return "https://p.appvendor.example";
    }

    @Override
    public final String apiUrl() {
        return "https://api-d.appvendor.example";
    }

    @Override
    public final String envName() {
        return "dev";
    }

    @Override
    public final String configDirectory() {
        // Environment2.getConfigDirectory returns this unchanged, with no host override.
        return "testenv";
    }

    @Override
    public final String envCode() {
        return "D";
    }

    @Override
    public final String identityPoolId() {
        return "us-east-1:DEV_IDENTITY_POOL_ID";
    }

    @Override
    public final String toString() {
        return "ServerDev";
    }
}
