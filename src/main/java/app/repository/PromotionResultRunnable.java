/*
 * Runs on the main thread and hands the fetch thread's finished DiscountSchedule to the caller's
 * original callback.
 */
package app.repository;

class PromotionResultRunnable implements Runnable {
    final PromotionFetchThread fetchThread;

    PromotionResultRunnable(PromotionFetchThread fetchThread) {
        this.fetchThread = fetchThread;
    }

    @Override
    public void run() {
        this.fetchThread.promotionCallback.callback.onResult(this.fetchThread.schedule);
    }
}
