/*
 * Tracks per-transaction attempt and retry counts and a shared generation number.
 * advanceGeneration marks every transaction created earlier as stale until it calls
 * captureGeneration again.
 */
package com.zhuge.analysis.deepshare.server;

public class ServerTransaction {

    private static volatile int generation = 0;

    private int seenGeneration;
    private int attempts;
    private int retries;

    public ServerTransaction() {
        attempts = 0;
        retries = 0;
        captureGeneration();
    }

    public static synchronized void advanceGeneration() {
        generation++;
    }

    public synchronized int getAttempts() {
        return attempts;
    }

    public synchronized int getRetries() {
        return retries;
    }

    public boolean isStale() {
        return seenGeneration != generation;
    }

    public synchronized boolean tryAttempt() {
        int sAttemptLimit = 20;
        // Attempts pass while the count is 20 or less, so 21 calls succeed before the limit is
        // hit.
        if (attempts > sAttemptLimit) {
            return false;
        }

        attempts++;
        return true;
    }

    public synchronized boolean tryRetry() {
        int sRetryLimit = 0;
        // With a limit of 0 only one retry succeeds until resetRetries sets the count back to
        // zero.
        if (retries > sRetryLimit) {
            return false;
        }

        retries++;
        return true;
    }

    public synchronized void resetRetries() {
        retries = 0;
    }

    public void onCleanup() {
    }

    public void captureGeneration() {
        seenGeneration = generation;
    }
}
