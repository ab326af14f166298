package mobi.quarador.music.config;

/**
 * The "invalid" limits of an ad placement; they have the shape of its "trigger" RefreshConfig.
 */
public final class LimitConfig extends RefreshConfig
{
}
