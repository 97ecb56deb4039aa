/*
 * Checks which subject formatter the factory picks from the current order's subject and the
 * support-excess setting, and what each one builds. A bonus formatter is chosen for a subject with
 * excess on, a plain one for excess off, and a coin formatter for an empty subject.
 */
package cn.m4399.recharge.control.rule.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.control.config.PayLogger;
import cn.m4399.recharge.core.ConfigManager;
import cn.m4399.recharge.model.Currency;
import cn.m4399.recharge.model.Order;

import org.junit.Test;

public class SubjectFormatterFactoryTest {

    /**
     * The factory reads its inputs from shared state, so the current order and the settings must
     * be set before createFormatter is called.
     */
    private static SubjectFormatterFactory.SubjectFormatter formatter(String subject, boolean excess) {
        Order.setCurrent(new Order("1", "user", "token", "s1", "10", "m1", subject));
        PayLogger.LogSettings settings = new PayLogger.LogSettings();
        settings.setSupportExcess(excess);
        RechargeSdk.getInstance().applySettings(settings);
        return SubjectFormatterFactory.createFormatter();
    }

    @Test
    public void picksAndBuilds() {
        // At 10 元宝 per yuan, paying 15 on a 10 order leaves 5 yuan over, so the bonus subject is
        // "月卡+50元宝"; a coin subject turns 15 into "150元宝".
        ConfigManager.getInstance().setCurrency(new Currency(10, "元宝"));
        SubjectFormatterFactory.SubjectFormatter bonus = formatter("月卡", true);
        assertTrue(bonus instanceof BonusSubjectProvider);
        assertEquals("月卡+50元宝", bonus.buildSubject("15"));
        // With no amount above the order's 10, the bonus formatter leaves the subject as it is.
        assertEquals("月卡", bonus.buildSubject("10"));

        SubjectFormatterFactory.SubjectFormatter plain = formatter("月卡", false);
        assertTrue(plain instanceof PlainSubjectProvider);
        assertEquals("月卡", plain.buildSubject("15"));

        SubjectFormatterFactory.SubjectFormatter coin = formatter("", true);
        assertTrue(coin instanceof CoinSubjectProvider);
        assertEquals("150元宝", coin.buildSubject("15"));
    }
}
