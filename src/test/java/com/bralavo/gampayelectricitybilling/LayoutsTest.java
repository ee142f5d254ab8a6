/*
 * Finds every binding class from the source files in the databinding folder, loads it by name and
 * calls its static inflate(LayoutInflater) through reflection. The inflater is themed with
 * Theme_GamPay, so each layout inflates under the app's theme and each inflate must return a
 * binding whose root view is not null.
 */
package com.bralavo.gampayelectricitybilling;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Every layout inflates through its binding class under the app's theme, so a missing id or a
 * view of the wrong type fails here.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_GamPay));
        // A relative path, so the tests must run from the module folder. Any file here that is not
        // a binding class makes forName or getMethod throw.
        File dir = new File("src/main/java/com/bralavo/gampayelectricitybilling/databinding");
        int count = 0;
        for (String name : dir.list()) {
            Class<?> type = Class.forName("com.bralavo.gampayelectricitybilling.databinding." + name.replace(".java", ""));
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(name, binding.getRoot());
            count++;
        }
        // The count confirms the folder was read in full; adding or removing a layout means
        // changing this number.
        org.junit.Assert.assertEquals(22, count);
    }
}
