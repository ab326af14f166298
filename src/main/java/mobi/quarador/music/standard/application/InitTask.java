/*
 * Starts account initialization on whatever executor runs this Callable. It prepares the shared
 * AccountHelper, then asks the server for the user profile with a ResolveAccountTask. That task
 * reports through an InitCallback that wraps the application and the completion source. call()
 * returns null at once, so the outcome can only reach the caller through the TaskCompletionSource
 * handed to that callback.
 */
package mobi.quarador.music.standard.application;

import bolts.TaskCompletionSource;

import java.util.concurrent.Callable;

import mobi.quarador.music.comment.ServerApi;
import mobi.quarador.music.standard.util.AccountHelper;
import mobi.quarador.music.standard.util.AccountHelper.ResolveAccountTask;

final class InitTask implements Callable {
    private final SysApplication app;
    private final TaskCompletionSource<String> task;

    @Override
    public final Object call() {
        AccountHelper helper = AccountHelper.instance;
        SysApplication.InitCallback callback = new SysApplication.InitCallback(app, task);
        helper.prepare();
        ServerApi.fetchUserProfile(new ResolveAccountTask(helper, callback));
        return null;
    }

    InitTask(SysApplication sysApplication, TaskCompletionSource<String> task) {
        this.app = sysApplication;
        this.task = task;
    }
}
