package com.dalsano.videostatusmaker.modals;

/**
 * A template slot's aspect ratio, read by Gson from {"x": 9, "y": 16}.
 */
public class AspectRatioClass {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
