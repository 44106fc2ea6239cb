/*
 * Lists the three keyboard layouts the app can offer.
 */
package com.dordevex.pushsms;

enum KeyboardLayout { MONGOLIAN_QWERTY, MONGOLIAN_AEIOU, ENGLISH }
