/*
 * Runs when the web application starts. It takes the Spring web application context registered in
 * the servlet context and passes it to SpringUtil.setApplicationContext. Shutdown only logs.
 */
package com.dratevan.component.system.springutil;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SpringApplicationContextListener implements ServletContextListener {

	private Log log = LogFactory.getLog(this.getClass());

	@Override
	public void contextInitialized(ServletContextEvent event) {

		log.info("Inside SpringApplicationContextListener / contextInitialized");

		ServletContext context = event.getServletContext();
		// The required variant throws IllegalStateException if no root context is registered, so
		// Spring's context must already be loaded when this listener runs.
		ApplicationContext springContext = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SpringUtil.setApplicationContext(springContext);
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		log.info("Inside SpringApplicationContextListener / contextDestroyed");
	}
}
