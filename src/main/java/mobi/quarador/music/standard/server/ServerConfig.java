/*
 * Values that one server environment supplies; Environment2 keeps one implementation as current.
 */
package mobi.quarador.music.standard.server;

public interface ServerConfig {
    String apiUrl();

    String appConfigUrl(boolean fromConfig);

    String adConfigUrl(boolean fromConfig);

    String baseUrl();

    String configDirectory();

    String envCode();

    String envName();

    String identityPoolId();
}
