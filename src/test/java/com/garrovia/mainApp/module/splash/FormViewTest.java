/*
 * Checks that setting focusability on a FormView built from an empty attribute set is passed on to
 * both of its EditText fields, in both directions.
 */
package com.garrovia.mainApp.module.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garrovia.mainApp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FormViewTest {

    @Test
    public void focusabilityOfTheFormReachesBothFields() {
        FormView form = new FormView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        EditText first = form.findViewById(R.id.edit1);
        EditText second = form.findViewById(R.id.edit2);

        // Turning focusability off and then on shows the value is passed on each time, not only
        // the first time.
        form.setFocusable(false);
        assertFalse(first.isFocusable());
        assertFalse(second.isFocusable());

        form.setFocusable(true);
        assertTrue(first.isFocusable());
        assertTrue(second.isFocusable());
    }
}
