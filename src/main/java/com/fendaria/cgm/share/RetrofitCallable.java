package com.fendaria.cgm.share;

import java.util.concurrent.Callable;

import retrofit.RetrofitError;

// Runs call() so that any exception other than a RetrofitError is rethrown
// wrapped in an unexpected RetrofitError.
public abstract class RetrofitCallable<T> implements Callable<T>
{
    /**
     * Lets callers catch RetrofitError alone: a RetrofitError passes through unchanged, and
     * checked or other exceptions are rethrown as an unexpected RetrofitError that keeps the
     * cause.
     */
    public final T cleanCall()
    {
        try
        {
            return call();
        }
        catch (RetrofitError e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw RetrofitError.unexpectedError("", e);
        }
    }
}
