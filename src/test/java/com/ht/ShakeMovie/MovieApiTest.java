package com.ht.ShakeMovie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ht.ShakeMovie.api.MovieApi;
import com.ht.ShakeMovie.api.Result;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MovieApiTest {
	@Test
	public void checkResponseReadsTheEnvelope() throws Exception {
		Result good = new Result();
		assertTrue(MovieApi.checkResponse(new JSONObject("{\"code\":0,\"msg\":[]}"), good));
		assertTrue(good.isSuccess());

		Result refused = new Result();
		assertFalse(MovieApi.checkResponse(new JSONObject("{\"code\":20001,\"error\":\"no such city\"}"), refused));
		assertEquals(20001, refused.code);
		assertEquals("no such city", refused.message);

		Result none = new Result();
		try {
			MovieApi.checkResponse(new JSONObject("{}"), none);
			fail("a reply without a code is no reply");
		} catch (JSONException expected) {
			assertTrue(none.isUnset());
		}
	}
}
