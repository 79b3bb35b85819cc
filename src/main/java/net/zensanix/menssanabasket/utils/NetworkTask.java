/*
 * Lets subclasses write only the network call. An exception thrown in the background is caught and
 * kept in a field, then acted on in onPostExecute on the main thread. The complete flag marks the
 * end of the task whether it finished, failed or was cancelled, so callers can poll it.
 */
package net.zensanix.menssanabasket.utils;

import android.os.AsyncTask;

/**
 * Runs doNetworkAction in the background. Back on the main thread a success goes to onPostSuccess
 * and then the OnCompleteListener, an exception to the OnExceptionListener.
 */
public abstract class NetworkTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public interface OnCompleteListener<Result> {
        void onComplete(Result result);
    }

    public interface OnExceptionListener {
        void onException(Exception exception);
    }

    private OnCompleteListener<Result> completeListener;
    private OnExceptionListener exceptionListener;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it; null
     * means the action succeeded.
     */
    private Exception exception;
    private boolean complete = false;

    public void setOnCompleteListener(OnCompleteListener<Result> listener) {
        completeListener = listener;
    }

    public void setOnGenericExceptionListener(OnExceptionListener listener) {
        exceptionListener = listener;
    }

    public boolean isComplete() {
        return complete;
    }

    public void abort() {
        cancel(true);
    }

    protected abstract Result doNetworkAction() throws Exception;

    protected void onPostSuccess(Result result) {
    }

    @Override
    protected Result doInBackground(Params... params) {
        try {
            return doNetworkAction();
        } catch (Exception e) {
            exception = e;
            // A successful action may also return null, so only the exception field tells failure
            // apart.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        // Set before any listener runs, so a listener that checks isComplete already sees true.
        complete = true;
        if (exception != null) {
            if (exceptionListener != null) exceptionListener.onException(exception);
            return;
        }
        onPostSuccess(result);
        if (completeListener != null) completeListener.onComplete(result);
    }

    @Override
    protected void onCancelled() {
        // After cancel AsyncTask calls this instead of onPostExecute, so no listener runs, but
        // pollers of isComplete still stop waiting.
        complete = true;
    }
}
