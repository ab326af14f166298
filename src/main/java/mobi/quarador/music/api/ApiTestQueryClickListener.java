/*
 * Click handler that clears the screen's combine result text and fetches one post by the screen's
 * selectedPostId, with a CombineCommentsCallback holding the screen and the click time in seconds.
 */
package mobi.quarador.music.api;

import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;

final class ApiTestQueryClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        APITest test = apiTest;
        test.combineResultText.setText("");
        double startTime = (double)Double.valueOf(System.currentTimeMillis()) / 1000d;
        SysApplication.getInstance();
        SysApplication.noOpReset();
        // selectedPostId is read at click time, not when this listener is built.
        MembershipApiManager.getInstance().getPostById(test.selectedPostId, new CombineCommentsCallback(test, startTime));
        return;
    }

    private final APITest apiTest;

    ApiTestQueryClickListener(APITest apiTest) {
        this.apiTest = apiTest;
    }
}
