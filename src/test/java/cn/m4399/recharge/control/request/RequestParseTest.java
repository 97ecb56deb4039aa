/*
 * Checks, without any network, how three request types turn a JSON answer into a result; each is
 * built with a null argument because only parse and extractUrl are called.
 */
package cn.m4399.recharge.control.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;

public class RequestParseTest {

    @Test
    public void parsesAnswers() throws Exception {
        AmountRequest amount = new AmountRequest(null);
        assertEquals("12.50", amount.parse(new JSONObject("{\"amount\":{\"u_avallable_amount\":\"12.50\"}}")));
        // A missing amount object or a missing u_avallable_amount key both fall back to "0.00".
        assertEquals("0.00", amount.parse(new JSONObject("{\"amount\":{}}")));
        assertEquals("0.00", amount.parse(new JSONObject("{}")));

        PayUrlRequest url = new PayUrlRequest(null);
        assertEquals("https://pay.example/p", url.parse(new JSONObject("{\"url\":\"https://pay.example/p\"}")));
        assertNull(url.extractUrl(null));

        JSONObject notify = new JSONObject("{\"order\":\"o1\"}");
        // The notify request hands back the very same JSON object it was given.
        assertSame(notify, new PayNotifyRequest(null).parse(notify));
    }
}
