package com.dordevex.pushsms.keyboard;

/**
 * Gives the positional form of the character at an offset relative to the cursor.
 */
public interface LocationProvider {
    MongolUnicodeRenderer.Location getCharLocation(int index);
}
