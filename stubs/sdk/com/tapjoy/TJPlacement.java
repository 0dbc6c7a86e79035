// Stand-in for the Tapjoy SDK's TJPlacement: a placement's content (none exists here: Tapjoy never connects).
package com.tapjoy;

public abstract class TJPlacement {
    public abstract void requestContent();

    public abstract boolean isContentAvailable();

    public abstract boolean isContentReady();

    public abstract void showContent();
}
