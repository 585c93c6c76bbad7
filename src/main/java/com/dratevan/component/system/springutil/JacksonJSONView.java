/*
 * Writes one object from a Spring MVC model to the HTTP response as JSON. prepareResponse sets the
 * JSON content type, the charset and, unless turned off, headers that stop caching.
 * renderMergedOutputModel then serializes the object into a memory buffer first, so the exact byte
 * count is known and sent as Content-Length before any body bytes go out. Both steps read the same
 * encoding field, so the declared charset matches the bytes written.
 */
package com.dratevan.component.system.springutil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.web.servlet.view.AbstractView;

public class JacksonJSONView extends AbstractView
{
	Log							log					= LogFactory.getLog(this.getClass());
	public static final String	VIEW_NAME			= "JacksonJSONView";
	public static final String	MODEL_KEY			= "model";
	public static final String	DEFAULT_CONTENT_TYPE	= "application/json";

	/**
	 * Sets both the charset header and the encoding the generator writes in, so changing it keeps
	 * the two in step.
	 */
	private JsonEncoding		encoding			= JsonEncoding.UTF8;

	private boolean				disableCaching		= true;

	public JsonEncoding getEncoding()
	{
		return encoding;
	}

	public void setEncoding(JsonEncoding encoding)
	{
		this.encoding = encoding;
	}

	public boolean isDisableCaching()
	{
		return disableCaching;
	}

	public void setDisableCaching(boolean disableCaching)
	{
		this.disableCaching = disableCaching;
	}

	/**
	 * One mapper instance serves every request rendered by this view.
	 */
	private ObjectMapper	objectMapper	= new ObjectMapper();

	@Override
	protected void prepareResponse(HttpServletRequest request, HttpServletResponse response)
	{
		response.setContentType(DEFAULT_CONTENT_TYPE);
		response.setCharacterEncoding(this.encoding.getJavaName());
		if (this.disableCaching)
		{
			response.addHeader("Pragma", "no-cache");
			response.addHeader("Cache-Control", "no-cache, no-store, max-age=0");
			// Expires is given in milliseconds since the epoch, so 1 is a date long past and the
			// response counts as already expired.
			response.addDateHeader("Expires", 1L);
		}
	}

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		OutputStream out = null;
		try
		{
			// Only the value stored under MODEL_KEY is written, and any other model entries are
			// ignored.
			this.objectMapper.writeValue(this.objectMapper.getJsonFactory().createJsonGenerator(buffer, this.encoding), model.get(MODEL_KEY));
			byte[] bytes = buffer.toByteArray();
			int length = bytes.length;
			log.info("Content Length : " + length);
			// The length is in bytes, not characters; for example {"a":1} in UTF-8 gives 7.
			response.setContentLength(length);
			out = response.getOutputStream();
			out.write(bytes);
			out.flush();
		}
		catch (Exception e)
		{
			// Failures are logged and rethrown, so the caller learns of them.
			log.error("", e);
			try
			{
				out.close();
			}
			catch (Exception e1)
			{
				log.error("", e1);
			}
			throw e;
		}

	}
}
