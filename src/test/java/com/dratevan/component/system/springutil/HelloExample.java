/*
 * Runs an embedded Jetty server whose single Spring context acts as both the root context and the
 * DispatcherServlet's context. JSON answers are rendered by a JacksonJSONView bean that is found
 * by name.
 */
package com.dratevan.component.system.springutil;

import java.util.Collections;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.BeanNameViewResolver;

/**
 * Example host: embedded Jetty on port 8080 answering GET /hello?name=Ann through JacksonJSONView.
 */
@Configuration
@Controller
public class HelloExample
{
	/**
	 * BeanNameViewResolver turns the view name that hello returns into the bean of that name, so
	 * this bean name must equal VIEW_NAME.
	 */
	@Bean(name = JacksonJSONView.VIEW_NAME)
	public JacksonJSONView jacksonJSONView()
	{
		return new JacksonJSONView();
	}

	@Bean
	public BeanNameViewResolver viewResolver()
	{
		return new BeanNameViewResolver();
	}

	@GetMapping("/hello")
	public ModelAndView hello(@RequestParam("name") String name)
	{
		// For name=Ann the view writes only the MODEL_KEY entry, which gives the body
		// {"hello":"Ann"}.
		return new ModelAndView(JacksonJSONView.VIEW_NAME, JacksonJSONView.MODEL_KEY, Collections.singletonMap("hello", name));
	}

	public static void main(String[] args) throws Exception
	{
		AnnotationConfigWebApplicationContext spring = new AnnotationConfigWebApplicationContext();
		spring.register(HelloExample.class);
		Server server = new Server(8080);
		ServletContextHandler handler = new ServletContextHandler(server, "/");
		handler.addEventListener(new ContextLoaderListener(spring));
		// Added after ContextLoaderListener because listeners start in registration order, so the
		// root context is already stored when this listener hands it to SpringUtil.
		handler.addEventListener(new SpringApplicationContextListener());
		handler.addServlet(new ServletHolder(new DispatcherServlet(spring)), "/");
		server.start();
		// This call only works after start, because start runs the listener that fills SpringUtil.
		System.out.println(SpringUtil.getBean(JacksonJSONView.VIEW_NAME));
		server.join();
	}
}
