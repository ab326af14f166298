/*
 * Lets a caller block until a request finishes by acting as both its success and error listener.
 * onResponse and onErrorResponse store the outcome and wake waiting threads, both get methods
 * share one synchronized wait routine, and cancellation is passed on to the request held in a.
 */
package com.android.volley.a;

import com.android.volley.VolleyError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link Future} that is completed by the response or error listener callbacks.
 */
public final class o<T> implements com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener<T>, Future<T> {
    private VolleyError d;
    private boolean b = false;
    private T c;
    private com.android.volley.Request<?> a;

    private o() { }

    public static <E> o<E> a() {
        return new o<>();
    }

    @Override
    public final synchronized boolean cancel(boolean mayInterruptIfRunning) {
        // While no request is held in a, cancel returns false and nothing is cancelled.
        if (a == null) {
            return false;
        }

        if (!isDone()) {
            a.cancel();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final T get() throws InterruptedException, ExecutionException {
        try {
            return a((Long) null);
        } catch (TimeoutException e) {
            // The untimed get declares no TimeoutException, so one raised by the shared wait
            // routine is rethrown as an AssertionError.
            throw new AssertionError(e);
        }
    }

    @Override
    public final T get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The timeout is converted to milliseconds first, so 2 SECONDS becomes 2000.
        return a(Long.valueOf(TimeUnit.MILLISECONDS.convert(timeout, unit)));
    }

    // Waits for a result; a null timeout waits without limit.
    private synchronized T a(Long timeoutMs)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The error is checked before the success flag, so a recorded error wins even if a
        // response was also delivered.
        if (d != null) {
            throw new ExecutionException(d);
        }

        if (b) {
            return c;
        }

        if (timeoutMs == null) {
            wait(0L);
        } else if (timeoutMs > 0L) {
            wait(timeoutMs.longValue());
        }

        if (d != null) {
            throw new ExecutionException(d);
        } else if (!b) {
            // Whatever ends the wait, an outcome still unset afterwards is reported as a timeout.
            throw new TimeoutException();
        } else {
            return c;
        }
    }

    @Override
    public final boolean isCancelled() {
        return a == null ? false : a.isCanceled();
    }

    @Override
    public final synchronized boolean isDone() {
        return b || d != null || isCancelled();
    }

    @Override
    public final synchronized void onResponse(T response) {
        b = true;
        this.c = response;
        notifyAll();
    }

    @Override
    public final synchronized void onErrorResponse(VolleyError error) {
        this.d = error;
        notifyAll();
    }
}
