// Stand-in for the maker's okretro library: names the interceptor a service method's requests go through.
package com.bilibili.okretro.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestInterceptor {
    Class<?> value();
}
