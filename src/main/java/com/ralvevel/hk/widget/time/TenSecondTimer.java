/*
 * Background ticker that sleeps ten seconds at a time on the AsyncTask thread pool and reports a
 * running tick count to a ProgressListener on the main thread. The running flag, read by the
 * worker loop, decides whether another interval starts, while silent only suppresses the callback.
 */
package com.ralvevel.hk.widget.time;

import android.os.AsyncTask;
import android.util.Log;

public class TenSecondTimer {
    private ProgressTask task;
    /**
     * Never reset, so the count keeps rising across stop and start; three intervals report 1, 2,
     * 3.
     */
    private int count;
    private boolean running;
    private boolean silent;

    public void stop() {
        if (task != null) {
            silent = false;
            running = false;
            // cancel(true) interrupts the sleeping worker, which leaves the loop through the
            // InterruptedException catch; stop also clears silent, so a later start reports again.
            task.cancel(true);
        }

    }

    public void start() {
        running = true;
        task = new ProgressTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public class ProgressTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                while (running) {
                    Log.e("tenSecTimer", "running");
                    Thread.sleep(10000);
                    publishProgress(++count);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // While silent the callback is skipped, but the worker has already advanced count.
            if (listener != null && !silent)
                listener.onProgress(values[0]);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
        }

    }

    private ProgressListener listener;

    public void setOnTimeChangedListener(ProgressListener listener) {
        this.listener = listener;
    }

    public interface ProgressListener {
        void onProgress(int time);
    }
}
