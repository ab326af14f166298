/*
 * Fixed endpoints and identifiers for the demo environment, which Environment2 picks when the
 * saved debug name is Demo. fromConfig true selects an app-specific config path built from
 * SysApplication.shortPackageName, and false selects the environment's shared general file.
 */
package mobi.quarador.music.standard.server;

import mobi.quarador.music.standard.application.SysApplication;

public final class DemoServer implements ServerConfig {
    @Override
    public final String appConfigUrl(boolean fromConfig) {
        return fromConfig ?
                "https://conf.appvendor.example/demo/" + SysApplication.shortPackageName + "/app_config.json" :
                "https://config.appvendor.example/demoenv/general_conf.json";
    }

    @Override
    public final String adConfigUrl(boolean fromConfig) {
        return fromConfig ?
                "https://conf.appvendor.example/demo/" + SysApplication.shortPackageName + "/ad_config.json" :
                "https://config.appvendor.example/adconf/demoenv/general.json";
    }

    @Override
    public final String baseUrl() {
        return "https://demo.appvendor.example";
    }

    /**
     * apiUrl and envName match DevServer's; baseUrl, the config paths, configDirectory and envCode
     * set the two apart.
     */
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
        return "demoenv";
    }

    @Override
    public final String envCode() {
        // Reported through Environment2.getEnvCode.
        return "M";
    }

    @Override
    public final String identityPoolId() {
        return "us-east-1:DEMO_IDENTITY_POOL_ID";
    }

    @Override
    public final String toString() {
        return "ServerDemo";
    }
}
