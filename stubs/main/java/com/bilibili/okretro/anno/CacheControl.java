// Stand-in for the maker's okretro library: how long (ms) an answer may be cached; the stand-in layer does not cache.
package com.bilibili.okretro.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CacheControl {
    long value() default 0;
}
