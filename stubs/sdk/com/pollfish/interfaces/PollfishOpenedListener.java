// Stand-in for the Pollfish survey SDK (not served here): only the members the app calls; no survey is ever available.
package com.pollfish.interfaces;

public interface PollfishOpenedListener {
    void onPollfishOpened();
}
