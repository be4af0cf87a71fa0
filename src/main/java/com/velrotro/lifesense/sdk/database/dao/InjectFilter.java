/*
 * Marks fields with a FilterType of Insert or All, retained at run time so reflection can read it
 * from a field.
 */
package com.velrotro.lifesense.sdk.database.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface InjectFilter {
	public static enum FilterType{
		Insert,All
	}
	FilterType type();
}
