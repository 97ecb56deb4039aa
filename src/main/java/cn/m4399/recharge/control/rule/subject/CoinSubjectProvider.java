/*
 * Builds the subject from the amount alone, as the amount times the currency rate followed by the
 * currency name.
 */
package cn.m4399.recharge.control.rule.subject;

import cn.m4399.recharge.core.ConfigManager;
import cn.m4399.recharge.model.Currency;
import cn.m4399.recharge.utils.common.StringUtils;

/**
 * 游戏请求支付时未填写支付商品简述时，
 * 支付商品简述格式化工具
 */
public class CoinSubjectProvider implements SubjectFormatterFactory.SubjectFormatter {

    /**
     * 生成支付描述
     *
     * @param amount 输入的金额
     * @return 支付商品简述
     */
    @Override
    public String buildSubject(String amount) {
        int amountValue = StringUtils.toInt(amount, 0);
        Currency currency = ConfigManager.getInstance().getCurrency();
        // 商品描述
        return amountValue * currency.getRate() + currency.getName();
    }
}
