/*
 * Sends a PayNotifyRequest through AsyncRequest to a local HttpServer and records each callback as
 * "succeed code message order". The server chooses its reply from the posted mark. "m1" gets a
 * success JSON, "dup" a JSON error code, "502" an HTML page with status 502, and "text" a
 * plain-text body with status 200. Requests run one after another, each awaited before the next
 * starts. The expected strings show that JSON errors keep their server code and message. They also
 * show that answers which are not JSON are reported as a communication failure with the HTTP
 * status as the code.
 */
package cn.m4399.recharge.core;

import static cn.m4399.recharge.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.control.request.PayNotifyRequest;
import cn.m4399.recharge.thirdparty.http.RequestParams;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncRequestTest {

    @Test
    public void postsAndParses() throws Exception {
        final List<String> posted = new ArrayList<String>();
        // Port 0 lets the system pick a free port, which is read back from server.getAddress() to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The "\\A" delimiter makes the scanner return the whole request body as one token.
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            posted.add(body);
            byte[] answer = (body.contains("mark=dup") ? "{\"code\":4002,\"message\":\"订单号重复\"}"
                    : body.contains("mark=502") ? "<html><body><h1>502 Bad Gateway</h1></body></html>"
                    : body.contains("mark=text") ? "service busy"
                    : "{\"code\":200,\"order\":\"o9\"}").getBytes("UTF-8");
            // Only the "502" mark gets a non-200 status; "text" returns status 200 with a body
            // that is not JSON.
            exchange.sendResponseHeaders(body.contains("mark=502") ? 502 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeSdk.getInstance().init(activity);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
        final List<String> results = new ArrayList<String>();
        try {
            for (String mark : new String[] {"m1", "dup", "502", "text"}) {
                RequestParams params = new RequestParams();
                params.put("mark", mark);
                // count is copied into a final local so the waitFor lambda can use it; it is the
                // result size this request should reach.
                int count = results.size() + 1;
                new AsyncRequest<JSONObject>(activity, new PayNotifyRequest(url, params),
                        (succeed, code, message, data) -> results.add(succeed + " " + code + " " + message + " "
                                + (data == null ? null : data.optString("order")))).start("处理中");
                // Waiting here keeps results in the same order as the marks, so results.get(i)
                // matches the i-th mark.
                waitFor(() -> results.size() == count);
            }
        } finally {
            // Stopping in finally frees the port even when a wait times out.
            server.stop(0);
        }
        assertTrue(posted.get(0).contains("mark=m1"));
        // The success message is empty, which is why two spaces come before "o9".
        assertEquals("true 200  o9", results.get(0));
        assertEquals("false 4002 订单号重复 null", results.get(1));
        // answers that are not JSON fail as a JSON failure does
        assertEquals("false 502 与服务器通信失败 null", results.get(2));
        assertEquals("false 200 与服务器通信失败 null", results.get(3));
    }
}
