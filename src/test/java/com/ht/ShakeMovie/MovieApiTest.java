/*
 * Checks the API layer's pure helpers and two network paths against a loopback HttpServer built by
 * serve. checkResponse is exercised directly on parsed JSON objects to show how the reply
 * envelope's code and error text reach a Result. The network tests point the app at the loopback
 * port and, in finally blocks, stop the server and put back any static state they changed, so
 * later tests see the original URL and an empty cache entry.
 */
package com.ht.ShakeMovie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;
import com.ht.ShakeMovie.database.MovieDatabase;
import com.ht.ShakeMovie.model.MovieInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import will.util.NetworkHelper;
import will.util.PhoneNumberParser;
import will.util.StringUtils;
import will.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MovieApiTest {
	@Test
	public void checkResponseReadsTheEnvelope() throws Exception {
		Result good = new Result();
		// A code of 0 counts as success; checkResponse both returns the verdict and records it in
		// the Result it is given.
		assertTrue(MovieApi.checkResponse(new JSONObject("{\"code\":0,\"msg\":[]}"), good));
		assertTrue(good.isSuccess());

		Result refused = new Result();
		// A nonzero code makes checkResponse return false and copy the code and the "error" text
		// into the Result.
		assertFalse(MovieApi.checkResponse(new JSONObject("{\"code\":20001,\"error\":\"no such city\"}"), refused));
		assertEquals(20001, refused.code);
		assertEquals("no such city", refused.message);

		Result none = new Result();
		try {
			// With no "code" key checkResponse throws JSONException, and the catch block requires
			// the Result to stay unset.
			MovieApi.checkResponse(new JSONObject("{}"), none);
			fail("a reply without a code is no reply");
		} catch (JSONException expected) {
			assertTrue(none.isUnset());
		}
	}

	@Test
	public void phoneListsQueriesAndEscapesAreReadAsWritten() {
		assertArrayEquals(new String[] {"010-85511101", "010-85511102"},
				PhoneNumberParser.splitPhoneNumbers("010-85511101\\010-85511102"));
		// A parameter present with an empty value yields "" rather than null.
		assertEquals("", UrlUtils.getQueryParam("http://tickets.example/t?tel=&name=a", "tel"));
		assertEquals("D:\\users中", StringUtils.unescapeUnicode("D:\\users\\u4e2d"));
	}

	@Test
	public void aPostReplyWithoutACharsetIsReadAsUtf8() throws Exception {
		// This Content-Type names no charset, so the Chinese body comes back intact only if post
		// decodes it as UTF-8.
		HttpServer server = serve("text/plain", "意见已收到");
		try {
			assertEquals("意见已收到", NetworkHelper.getInstance().post("http://127.0.0.1:" + server.getAddress().getPort() + "/", new ArrayList()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aMovieWithoutADirectorListStillLoads() throws Exception {
		// The one movie has an empty actor array and no director key at all.
		HttpServer server = serve("application/json; charset=utf-8", "{\"code\":0,\"msg\":[{\"id\":\"m990\",\"cnName\":\"纪录片\",\"engName\":\"Docs\",\"actor\":[],\"duration\":90,"
				+ "\"country\":\"中国\",\"type\":\"纪录\",\"shortDesc\":\"\",\"desc\":\"\",\"rank\":\"1\",\"publicDate\":\"2024-01-01\"}]}");
		// AppState.apiUrl is a static shared by every test, so it is saved here and restored in
		// finally.
		String apiUrl = AppState.apiUrl;
		AppState.apiUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			MovieDatabase.init(RuntimeEnvironment.getApplication());
			Result result = new Result();
			ArrayList movies = MovieApi.fetchMovies(result, new ArrayList(Arrays.asList("m990")));
			assertTrue(result.isSuccess());
			assertEquals("纪录片", ((MovieInfo) movies.get(0)).cnName);
			assertTrue(((MovieInfo) movies.get(0)).directors.isEmpty());
		} finally {
			AppState.apiUrl = apiUrl;
			// The fetched movie is stored under its id in the static movieCache; removing it keeps
			// other tests from finding it there.
			MovieApi.movieCache.remove("m990");
			server.stop(0);
		}
	}

	/** A loopback server that answers every request with this body, as UTF-8 under this content type. */
	private static HttpServer serve(String contentType, String text) throws Exception {
		// Port 0 lets the system pick a free port, which callers read back through
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = text.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", contentType);
			// The length sent is the UTF-8 byte count, not the character count, since each Chinese
			// character takes several bytes.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
