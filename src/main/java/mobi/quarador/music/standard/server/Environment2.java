/*
 * Chooses one ServerConfig for the process and exposes its values through static getters. initEnv
 * maps a fixed build-flavour string to a server, and getCurrent runs it lazily on first use and
 * caches the result in current. The URL getters pass through onServer so a system property can
 * redirect every host; the name and code getters return the config's values unchanged.
 */
package mobi.quarador.music.standard.server;

import android.text.TextUtils;

import mobi.quarador.music.standard.util.FileIoUtils;

public final class Environment2 {

  private static ServerConfig current = null;
  public static String debugEnvName = null;

  public static synchronized void initEnv() {
    ServerConfig env1;
    int choose;

    // The switched string is a literal, so this sets choose to 1 and initEnv yields
    // ProductionServer.
    switch ("release_env") {
      case "release_env": {
        choose = 1;
        break;
      }
      case "release_india_env": {
        choose = 3;
        break;
      }
      case "debug_env": {
        choose = 0;
        break;
      }
      default: {
        choose = -1;
        break;
      }
    }
    switch (choose) {
      case 0: {
        // This local debugEnvName shadows the static field, which is why the later assignment
        // names the class. A blank saved name is replaced with Production and written back to the
        // file.
        String debugEnvName = FileIoUtils.loadStringFromFile("DebugEnv");
        if (TextUtils.isEmpty(debugEnvName)) {
          debugEnvName = "Production";
          FileIoUtils.saveStringToFile("DebugEnv", debugEnvName);
        }
        switch (debugEnvName) {
          case "Bugfix": {
            choose = 5;
            break;
          }
          case "Demo": {
            choose = 4;
            break;
          }
          case "Production": {
            choose = 3;
            break;
          }
          case "Staging": {
            choose = 2;
            break;
          }
          case "Development": {
            choose = 1;
            break;
          }
          // Unknown saved names fall to 0 and, like Development, get DevServer.
          default: {
            choose = 0;
            break;
          }
        }
        switch (choose) {
          case 0: {
            env1 = new DevServer();
            break;
          }
          case 1: {
            env1 = new DevServer();
            break;
          }
          case 2: {
            env1 = new StagingServer();
            break;
          }
          case 3: {
            // This compares two different literals, so the case yields ProductionServer.
            env1 = "release_india_env".equals("release_env") ? new IndiaServer() : new ProductionServer();
            break;
          }
          case 4: {
            env1 = new DemoServer();
            break;
          }
          case 5: {
            env1 = new BugfixServer();
            break;
          }
          default: {
            env1 = new DevServer();
            break;
          }
        }
        Environment2.debugEnvName = debugEnvName;
        break;
      }
      case 1: {
        env1 = new ProductionServer();
        break;
      }
      case 3: {
        env1 = new IndiaServer();
        break;
      }
      default: {
        env1 = new ProductionServer();
        break;
      }
    }
    current = env1;
    new StringBuilder("createEnv - env: ").append(current);
  }

  public static ServerConfig getCurrent() {
    // The first call builds the environment, and later calls reuse it.
    if (current == null) {
      initEnv();
    }
    return current;
  }

  /** The "appvendor.server" system property (e.g. http://127.0.0.1:8765) points every host of the app's servers at one server. */
  public static String onServer(String url) {
    String server = System.getProperty("appvendor.server");
    // Only the scheme and host up to the first slash are replaced, so paths survive: a base URL
    // later given /EMS/heart_add keeps that suffix. A null url or an unset property returns the
    // input as is.
    return TextUtils.isEmpty(server) || url == null ? url : url.replaceFirst("^https?://[^/]+", server);
  }

  public static String getBaseUrl() {
    return onServer(getCurrent().baseUrl());
  }

  public static String getApiUrl() {
    return onServer(getCurrent().apiUrl());
  }

  /**
   * This and the next two getters return names and codes rather than URLs, so onServer is not
   * applied.
   */
  public static String getDeployName() {
    return getCurrent().envName();
  }

  public static String getConfigDirectory() {
    return getCurrent().configDirectory();
  }

  public static String getEnvCode() {
    return getCurrent().envCode();
  }

  public static String getAppConfigUrl(boolean fromConfig) {
    return onServer(getCurrent().appConfigUrl(fromConfig));
  }

  public static String getAdConfigUrl(boolean fromConfig) {
    return onServer(getCurrent().adConfigUrl(fromConfig));
  }
}
