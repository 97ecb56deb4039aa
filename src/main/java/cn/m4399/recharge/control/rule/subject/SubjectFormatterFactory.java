/*
 * Picks which subject formatter to use from the current order and the SDK's excess setting.
 */
package cn.m4399.recharge.control.rule.subject;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * 生成支付商品描述的格式化生成工厂
 */
public class SubjectFormatterFactory {

    /**
     * 支付描述格式化工具
     */
    public interface SubjectFormatter {

        /**
         * 生成支付描述
         *
         * @param amount 输入的金额
         * @return 商品描述
         */
        String buildSubject(String amount);
    }

    /**
     * A subject with excess on gives BonusSubjectProvider, and a subject with excess off gives
     * PlainSubjectProvider. With no subject, CoinSubjectProvider is used whatever the excess
     * setting.
     */
    public static SubjectFormatter createFormatter() {
        SubjectFormatter formatter;

        // 游戏是否请求了商品简述
        if (hasSubject()) {
            if (RechargeSdk.getInstance().isSupportExcess()) {
                // 充值游戏币且允许超额赠送
                formatter = new BonusSubjectProvider();
            } else {
                // 直接使用订单中的商品简述
                formatter = new PlainSubjectProvider();
            }
        } else {
            // 游戏没有请求商品简述
            formatter = new CoinSubjectProvider();
        }

        return formatter;
    }

    // 检查游戏是否填写了支付商品简述
    private static boolean hasSubject() {
        // Null and empty subjects both count as missing, judged through StringUtils.isEmpty.
        return !StringUtils.isEmpty(Order.current().getSubject());
    }
}
