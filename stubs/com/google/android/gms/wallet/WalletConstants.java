// Stand-in for play-services-wallet's WalletConstants (Google Pay; the library is not served).
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;

    private WalletConstants() {
    }
}
