/*
 * Declares an empty final class with no fields or methods.
 */
package com.dordevex.pushsms;

public final class Constants {
}
