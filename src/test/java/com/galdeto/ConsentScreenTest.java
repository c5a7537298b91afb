package com.galdeto;

import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The consent screen: its agreement text's link colours are hidden strings, so it stops while it is created. */
@RunWith(RobolectricTestRunner.class)
public class ConsentScreenTest {
    @Test
    public void consentScreenStopsAtItsHiddenLinkColour() {
        assertThrows(StringIndexOutOfBoundsException.class, () -> Robolectric.buildActivity(kdomer.class).setup());
    }
}
