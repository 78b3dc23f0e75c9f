// Stand-in for the vcedittext library's VerificationAction (JitPack-only, not served): the listener
// of a verification code field.
package com.jkb.vcedittext;

public interface VerificationAction {
    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        /**
         * Called on every change of the code, with the TextWatcher's arguments.
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * Called when all figures are entered.
         */
        void onInputCompleted(CharSequence s);
    }
}
