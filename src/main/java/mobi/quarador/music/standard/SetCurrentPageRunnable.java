/*
 * Deferred page switch: when run, moves MainActivity's viewPager to the page index captured at
 * construction, so callers can post the change instead of making it inline.
 */
package mobi.quarador.music.standard;

final class SetCurrentPageRunnable implements Runnable {
    private final MainActivity activity;
    private final int page;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        int page = this.page;
        activity.viewPager.setCurrentItem(page);
    }

    SetCurrentPageRunnable(MainActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }
}
