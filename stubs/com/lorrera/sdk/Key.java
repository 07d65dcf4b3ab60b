// Stand-in for the Lorrera SDK (com.lorrera): event keys.
package com.lorrera.sdk;

public final class Key {
    private Key() {}

    public enum INTERSTITIAL_KEYCODE { ADCLICK, CLOSE_AD, SKIP_AD }
}
