// Stand-in for Netroid's RequestQueue under its shrunk name (com.duowan.mobile.netroid.p, not served): runs
// requests on worker threads and hands their results to the main thread.
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class p {
    private final ExecutorService workers = Executors.newFixedThreadPool(4);
    private final Handler main = new Handler(Looper.getMainLooper());

    public <T> void a(final Request<T> request) {
        workers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(request.listener, request.perform(), null);
                } catch (NetroidError e) {
                    deliver(request.listener, null, e);
                } catch (Exception e) {
                    deliver(request.listener, null, new NetroidError(e));
                }
            }
        });
    }

    /** Runs a task on a worker thread. */
    public void execute(Runnable task) {
        workers.execute(task);
    }

    /** Hands a result, or the error when it is not null, to the listener on the main thread. */
    public <T> void deliver(final Listener<T> listener, final T result, final NetroidError error) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onSuccess(result);
                }
            }
        });
    }

    public void progress(final Listener<?> listener, final long size, final long done) {
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgressChange(size, done);
                }
            });
        }
    }
}
