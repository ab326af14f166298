/*
 * Click handler that clears the screen's posts result text and calls getPosts(0, 20) with a
 * PostsCallback holding the screen and the click time.
 */
package mobi.quarador.music.api;

import android.view.View;

import mobi.quarador.music.standard.application.SysApplication;

final class ApiTestLoadClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        APITest test = apiTest;
        test.postsResultText.setText("");
        // Milliseconds divided by 1000 give seconds with a fraction, e.g. 12345 ms becomes 12.345.
        double startTime = (double)Double.valueOf(System.currentTimeMillis()) / 1000d;
        SysApplication.getInstance();
        SysApplication.noOpReset();
        MembershipApiManager.getInstance().getPosts(0, 20, new PostsCallback(test, startTime));
        return;
    }

    private final APITest apiTest;

    ApiTestLoadClickListener(APITest apiTest) {
        this.apiTest = apiTest;
    }
}
