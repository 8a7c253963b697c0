package com.yourname.reporthub.libs.nbtapi.wrapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the annotation can be read by reflection from methods.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD })
public @interface NBTTarget {
	String value();

	/**
	 * If and how this method shall be used for the NBTWrapperGenerator
	 * @return The usage type of the method
	 */
	Type type() default Type.AUTOMATIC;
	
	/**
	 * Type to set the method use
	 */
	public enum Type{
		/**
		 * Method will be automatically used based on the method arguments
		 */
		AUTOMATIC,
		/**
		 * Method will be used ONLY as a get method
		 */
		GET,
		/**
		 * Method will be used on ONLY as a set method
		 */
		SET,
		/**
		 * Method will be used ONLY as a has (=contains(key)) method
		 */
		HAS
	}
}
