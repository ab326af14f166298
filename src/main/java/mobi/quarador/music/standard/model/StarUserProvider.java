/*
 * Lets feed models of different kinds expose a SuperStarBean list through one method.
 */
package mobi.quarador.music.standard.model;

import java.util.List;

public interface StarUserProvider {
    List<SuperStarBean> getSuperStarList();
}
