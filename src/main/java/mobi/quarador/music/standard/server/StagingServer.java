/*
 * Fixed endpoints and identifiers for staging, which Environment2 picks when the saved debug name
 * is Staging. fromConfig true gives the per-app config path under the stage folder, and false
 * gives the shared stageenv file.
 */
package mobi.quarador.music.standard.server;

import mobi.quarador.music.standard.application.SysApplication;

public final class StagingServer implements ServerConfig {
    @Override
    public final String appConfigUrl(boolean fromConfig) {
        return fromConfig ?
                "https://conf.appvendor.example/stage/" + SysApplication.shortPackageName + "/app_config.json" :
                "https://config.appvendor.example/stageenv/general_conf.json";
    }

    @Override
    public final String adConfigUrl(boolean fromConfig) {
        return fromConfig ?
                "https://conf.appvendor.example/stage/" + SysApplication.shortPackageName + "/ad_config.json" :
                "https://config.appvendor.example/adconf/stageenv/general.json";
    }

    @Override
    public final String baseUrl() {
        // Read through Environment2.getBaseUrl, which may swap this host for the override server.
        return "https://f.appvendor.example";
    }

    @Override
    public final String apiUrl() {
        return "https://api-s.appvendor.example";
    }

    @Override
    public final String envName() {
        // envName, configDirectory and envCode are returned unchanged by their Environment2
        // getters.
        return "stage";
    }

    @Override
    public final String configDirectory() {
        return "stageenv";
    }

    @Override
    public final String envCode() {
        return "S";
    }

    @Override
    public final String identityPoolId() {
        return "us-east-1:STAGING_IDENTITY_POOL_ID";
    }

    @Override
    public final String toString() {
        return "ServerStage";
    }
}
