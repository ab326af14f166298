/*
 * Plain holder for one ad placement's settings; PlacementManager.loadPlacements fills it from a
 * config entry with defaults applied, and isPlacementReady reads its triggers and limits.
 */
package mobi.quarador.music.standard.util.ad;

import java.util.List;
import java.util.Map;

public final class Placement {
  public String pid;
  public String uuid;
  Map<String, Integer> triggers;
  public int start;
  public int frequency;
  double rate;
  public List<String> networks;
  List<String> types;
  Map<String, Integer> limits;
}
