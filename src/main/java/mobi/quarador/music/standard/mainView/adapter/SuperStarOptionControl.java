package mobi.quarador.music.standard.mainView.adapter;

/**
 * 超级明星选项的显示控制。
 */
public interface SuperStarOptionControl {

    /**
     * 判断超级明星选项是否显示
     * @return 超级明星选项是否显示的布尔值
     */
    boolean isOptionShown();

    /**
     * 隐藏超级明星选项
     */
    void hideOptions();
}
