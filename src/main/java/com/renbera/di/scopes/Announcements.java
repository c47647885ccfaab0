package com.renbera.di.scopes;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifies the bindings of the announcements API service.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Announcements {
}
