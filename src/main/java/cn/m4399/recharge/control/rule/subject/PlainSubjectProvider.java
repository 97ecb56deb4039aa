/*
 * Ignores the amount and returns the current order's subject.
 */
package cn.m4399.recharge.control.rule.subject;

import cn.m4399.recharge.model.Order;

/**
 * 直接使用订单中的支付商品简述的格式化工具
 */
public class PlainSubjectProvider implements SubjectFormatterFactory.SubjectFormatter {

    /**
     * 生成支付描述
     *
     * @param amount 输入的金额
     * @return 支付商品简述
     */
    @Override
    public String buildSubject(String amount) {
        return Order.current().getSubject();
    }
}
