/*
 * Fixed endpoints and identifiers for production, which Environment2 selects for the release
 * flavour and for the Production debug name. fromConfig true gives an app-specific config URL
 * built from SysApplication.shortPackageName, and false gives the shared production file.
 */
package mobi.quarador.music.standard.server;

import mobi.quarador.music.standard.application.SysApplication;

public final class ProductionServer implements ServerConfig {
    @Override
    public final String appConfigUrl(boolean fromConfig) {
        return fromConfig ?
                "https://conf.appvendor.example/prod/" + SysApplication.shortPackageName + "/app_config.json" :
                "https://config.appvendor.example/proenv/general_conf.json";
    }

    @Override
    public final String adConfigUrl(boolean fromConfig) {
        return fromConfig ?
                "https://conf.appvendor.example/prod/" + SysApplication.shortPackageName + "/ad_config.json" :
                "https://config.appvendor.example/adconf/proenv/general.json";
    }

    @Override
    public final String baseUrl() {
        // EventQueue posts its batches to this host plus /EMS/heart_add, after any onServer
        // override.
        return "https://s.appvendor.example";
    }

    @Override
    public final String apiUrl() {
        return "https://proapi.appvendor.example";
    }

    @Override
    public final String envName() {
        // Returned unchanged by Environment2.getDeployName.
        return "pro";
    }

    @Override
    public final String configDirectory() {
        return "proenv";
    }

    @Override
    public final String envCode() {
        return "P";
    }

    @Override
    public final String identityPoolId() {
        return "us-east-1:PRODUCTION_IDENTITY_POOL_ID";
    }

    @Override
    public final String toString() {
        return "ServerProduction";
    }
}
