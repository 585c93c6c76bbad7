/*
 * Checks that the listener takes the context stored under the root web application context
 * attribute and hands it to SpringUtil, and that it fails when that attribute is missing.
 */
package com.dratevan.component.system.springutil;

import static org.junit.Assert.assertSame;

import javax.servlet.ServletContextEvent;

import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.StaticWebApplicationContext;

public class SpringApplicationContextListenerTest
{
	@Test
	public void handsRootContextToSpringUtil()
	{
		StaticWebApplicationContext spring = new StaticWebApplicationContext();
		Object bean = new Object();
		spring.getBeanFactory().registerSingleton("bean", bean);
		MockServletContext servlet = new MockServletContext();
		servlet.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, spring);
		new SpringApplicationContextListener().contextInitialized(new ServletContextEvent(servlet));
		// assertSame shows that SpringUtil returns the registered instance itself from the
		// handed-over context.
		assertSame(bean, SpringUtil.getBean("bean"));
	}

	@Test(expected = IllegalStateException.class)
	public void failsWithoutRootContext()
	{
		// The mock servlet context has no root attribute set.
		new SpringApplicationContextListener().contextInitialized(new ServletContextEvent(new MockServletContext()));
	}
}
