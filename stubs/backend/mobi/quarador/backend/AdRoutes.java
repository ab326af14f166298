// Stands for the ad SDK's servers (the *.example hosts of com.elderix.sdk.config.ServerConfig, reached through the system property adsdk.server).
package mobi.quarador.backend;

/**
 * The geo service, the ad serving config and the events sink of the in-tree ad SDK. The placement
 * hierarchy is a file (placement_hierarchy.json, served by FileRoutes). Serving is on but there are
 * no ad sources and so no campaigns: each ad request of the app ends in no fill.
 */
final class AdRoutes implements Backend.Routes {

    @Override
    public boolean handle(Call c) throws Exception {
        if (c.is("GET", "/api/1/geoinfo")) {
            c.json(200, Json.obj("ip", c.ex.getRemoteAddress().getAddress().getHostAddress()));
        } else if (c.is("GET", "/1/")) {
            c.json(200, Json.obj("serving", Json.obj("enabled", true)));
        } else if (c.is("POST", "/cdn/adcfg/[^/]+/events")) {
            c.json(200, Json.obj("code", 200, "message", "ok"));
        } else {
            return false;
        }
        return true;
    }
}
