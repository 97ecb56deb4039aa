/*
 * JUnit rule that starts a JDK HttpServer on a free loopback port before each test and stops it
 * after; host() gives the base URL the tests pass to the SDK as fn_host. Each request under
 * /sdk/api/ is recorded in posts as its decoded form fields plus an "api" entry taken from the
 * last path segment without ".php", and answered from answers by that name or else with a default
 * success JSON. await and waitFor poll these records while idling Robolectric's main looper, so
 * callbacks posted to the main thread run between checks.
 */
package com.lanvelor.fnsdk.core;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Plays the FN server on 127.0.0.1: records each form post, answers per api name. */
public class FNServerRule extends ExternalResource
{
	/**
	 * Both maps are written by server threads while the test reads them, hence the synchronized
	 * wrappers; iteration must still hold the list's lock, as await does.
	 */
	public final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final Map<String, String> answers = Collections.synchronizedMap(new HashMap<String, String>());
	private HttpServer server;

	public String host()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@Override
	protected void before() throws Throwable
	{
		// Port 0 lets the system pick a free port, which host() reads back after the bind.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/sdk/api/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// For "/sdk/api/log.php" this gives "log", the key used in answers and stored as
			// "api".
			String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
			Map<String, String> form = new LinkedHashMap<String, String>();
			form.put("api", name);
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&"))
			{
				int i = pair.indexOf('=');
				// Pairs without '=' or with an empty key are dropped; a later duplicate key
				// overwrites an earlier one.
				if (i > 0)
					form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
			posts.add(form);
			// The default body reports code 1, the success code the SDK tests expect from the
			// server.
			String answer = answers.containsKey(name) ? answers.get(name) : "{\"code\":1,\"msg\":\"ok\",\"content\":{}}";
			byte[] body = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
	}

	@Override
	protected void after()
	{
		// Stops at once without waiting for open exchanges.
		server.stop(0);
	}

	/** The first post to api whose field key has value, waiting for it. */
	public Map<String, String> await(final String api, final String key, final String value)
	{
		// A one-element array lets the lambda hand its match out; the loop scans every post on
		// each poll.
		final Map<String, String>[] found = new Map[1];
		waitFor(() -> {
			synchronized (posts) {
				for (Map<String, String> post : posts)
					if (api.equals(post.get("api")) && value.equals(post.get(key)))
						found[0] = post;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Runs the main looper until the condition holds (5 s at most). */
	public static void waitFor(Callable<Boolean> condition)
	{
		// The deadline is checked only after a failed condition, so a condition already true
		// returns without idling.
		long end = System.currentTimeMillis() + 5000;
		try {
			while (!condition.call())
			{
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out");
				// The pause gives server threads time to answer; idling then runs whatever they
				// posted to the main looper.
				Thread.sleep(10);
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
