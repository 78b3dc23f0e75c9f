/*
 * Posts the activity's buzzer poll on its handler to run 10000 ms, that is 10 seconds, later.
 */
package com.garrovia.mainApp.module.main;

class DelayedPollRunnable implements Runnable {
    final BuzzerCallback buzzer;

    DelayedPollRunnable(BuzzerCallback buzzer) {
        this.buzzer = buzzer;
    }

    @Override
    public void run() {
        buzzer.listener.activity.handler.postDelayed(buzzer.listener.activity.buzzerPollRunnable, 10000L);
    }
}
