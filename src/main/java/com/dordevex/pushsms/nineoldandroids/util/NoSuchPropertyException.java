/*
 * Unchecked exception carrying a message for a property that cannot be found.
 */
package com.dordevex.pushsms.nineoldandroids.util;

public class NoSuchPropertyException extends RuntimeException {
	public NoSuchPropertyException(String detailMessage) {
	    super(detailMessage);
    }
}
