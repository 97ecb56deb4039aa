/*
 * Builds the subject when the game gave one and excess amounts are allowed, adding any amount
 * above the order as extra currency.
 */
package cn.m4399.recharge.control.rule.subject;

import cn.m4399.recharge.core.ConfigManager;
import cn.m4399.recharge.model.Currency;
import cn.m4399.recharge.model.Order;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * 充值游戏币且允许超额赠送时，支付商品简述格式化工具
 */
public class BonusSubjectProvider implements SubjectFormatterFactory.SubjectFormatter {

    /**
     * 生成支付描述
     *
     * @param amount 输入的金额
     * @return 商品描述
     */
    @Override
    public String buildSubject(String amount) {
        int inputValue = StringUtils.toInt(amount, 0);
        int orderValue = StringUtils.toInt(Order.current().getAmount(), 0);
        Currency currency = ConfigManager.getInstance().getCurrency();
        String subject = Order.current().getSubject();

        // 商品描述
        return orderValue < inputValue ?
                subject + "+" + (inputValue - orderValue) * currency.getRate() + currency.getName() :
                subject;
    }
}
