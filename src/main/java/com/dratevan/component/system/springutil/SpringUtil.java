package com.dratevan.component.system.springutil;

import org.springframework.context.ApplicationContext;

/**
 * Holds the root Spring context so code outside Spring can reach its beans.
 */
public class SpringUtil
{
	private static ApplicationContext	applicationContext;

	public static void setApplicationContext(ApplicationContext applicationContext)
	{
		SpringUtil.applicationContext = applicationContext;
	}

	public static Object getBean(String name)
	{
		return applicationContext.getBean(name);
	}
}
