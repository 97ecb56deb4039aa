/*
 * Robolectric test of PayLogger.dispatchLog. It turns Log2 debug output on and then off, and
 * checks that the game union, game name and excess flag are copied into RechargeSdk.
 */
package cn.m4399.recharge.control.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.utils.common.Log2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayLoggerTest {

    @Test
    public void dispatchLog() {
        PayLogger.LogSettings settings = new PayLogger.LogSettings();
        settings.setDebugEnabled(true);
        settings.setGameUnion("xxxw");
        settings.setGameName("仙侠");
        settings.setSupportExcess(true);
        // Each dispatch applies the settings as they are at that moment. The log between the two
        // calls is therefore enabled, and the one after is suppressed.
        new PayLogger().dispatchLog(settings);
        Log2.debug("on");
        settings.setDebugEnabled(false);
        new PayLogger().dispatchLog(settings);
        Log2.debug("off");

        // Only the message logged while debug was enabled reaches the m4399 tag.
        assertEquals(1, ShadowLog.getLogsForTag("m4399").size());
        assertEquals("on", ShadowLog.getLogsForTag("m4399").get(0).msg);
        RechargeSdk sdk = RechargeSdk.getInstance();
        assertEquals("xxxw", sdk.getGameUnion());
        assertEquals("仙侠", sdk.getGameName());
        assertTrue(sdk.isSupportExcess());
    }
}
