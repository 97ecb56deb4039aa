/*
 * A single in-memory flag for whether the floating globe is shown. It starts true and is not
 * stored, so each new process starts with the globe shown. UserCenterAdapter reads the flag for
 * its switch row.
 */
package cn.m4399.operate.ui.widget.suspensionglobe;

/**
 * 悬浮球的显示开关。
 */
public class SuspensionGlobeManager {

    private static final SuspensionGlobeManager INSTANCE = new SuspensionGlobeManager();

    private boolean globeShown = true;

    public static SuspensionGlobeManager getInstance() {
        return INSTANCE;
    }

    public boolean isGlobeShown() {
        return globeShown;
    }

    public void showGlobe() {
        globeShown = true;
    }

    public void hideGlobe() {
        globeShown = false;
    }
}
