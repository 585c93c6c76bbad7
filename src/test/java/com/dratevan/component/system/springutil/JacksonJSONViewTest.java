/*
 * Tests JacksonJSONView by rendering a map model through Spring's mock servlet request and
 * response, then checking the body, content type, length and cache headers. The render helper
 * builds every model, so each test sees the same extra entry.
 */
package com.dratevan.component.system.springutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonEncoding;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class JacksonJSONViewTest
{
	private static final String	JSON	= "{\"hello\":\"Ann\"}";

	private MockHttpServletResponse render(JacksonJSONView view, Object data) throws Exception
	{
		Map<String, Object> model = new HashMap<String, Object>();
		// This entry must not appear in the output, which proves that only the MODEL_KEY entry is
		// written.
		model.put("other", 1);
		// Null data leaves the key out, and the view then writes the JSON literal null.
		if (data != null)
		{
			model.put(JacksonJSONView.MODEL_KEY, data);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		view.render(model, new MockHttpServletRequest(), response);
		return response;
	}

	@Test
	public void writesOnlyEntry() throws Exception
	{
		JacksonJSONView view = new JacksonJSONView();
		MockHttpServletResponse response = render(view, Collections.singletonMap("hello", "Ann"));
		assertEquals(JSON, response.getContentAsString());
		assertEquals("application/json;charset=UTF-8", response.getContentType());
		// All 15 characters are ASCII, so UTF-8 gives exactly 15 bytes.
		assertEquals(JSON.length(), response.getContentLength());
		assertTrue(response.containsHeader("Pragma") && response.containsHeader("Cache-Control") && response.containsHeader("Expires"));
		view.setDisableCaching(false);
		response = render(view, 1);
		assertFalse(response.containsHeader("Pragma") || response.containsHeader("Cache-Control") || response.containsHeader("Expires"));
		assertEquals("null", render(view, null).getContentAsString());
	}

	@Test(expected = IOException.class)
	public void failureReachesCaller() throws Exception
	{
		// The IOException raised while serializing a bare Object must reach the caller rather than
		// be swallowed.
		render(new JacksonJSONView(), new Object());
	}

	@Test
	public void bodyFollowsEncoding() throws Exception
	{
		JacksonJSONView view = new JacksonJSONView();
		view.setEncoding(JsonEncoding.UTF16_LE);
		MockHttpServletResponse response = render(view, Collections.singletonMap("hello", "Ann"));
		// getContentAsString decodes with the charset the response declares, so this match shows
		// the view declared UTF-16LE, in which 15 characters take 30 bytes.
		assertEquals(JSON, response.getContentAsString());
		assertEquals(2 * JSON.length(), response.getContentLength());
	}
}
