/*
 * Inflates my_workouts_fixed_cell through DataBindingUtil, sets one variable and runs pending
 * bindings to see the string reach the binding's TextView. It then checks that the app's
 * DataBinderMapperImpl refuses a root whose tag names another layout, naming the expected layout
 * in its IllegalArgumentException. A plain Application is configured, so the app's own application
 * class does not start.
 */
package com.torrebex.android.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import member.android.trxshop.R;

/** A processed data-bound layout reaches its binding class through DataBindingUtil and the app's mapper. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingLayoutTest {

    private LayoutInflater inflater() {
        return LayoutInflater.from(RuntimeEnvironment.getApplication());
    }

    @Test
    public void inflatedLayoutShowsBoundText() {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater(), R.layout.my_workouts_fixed_cell, null, false);
        assertTrue(binding instanceof SingleTextBindingImpl);
        // setVariable returns true only when the binding declares a variable with that id, so
        // false means layout and id disagree.
        assertTrue(binding.setVariable(133, "Favorites"));
        // Bindings apply lazily; without this call the text view would still be empty when read.
        binding.executePendingBindings();
        assertEquals("Favorites", ((SingleTextBindingImpl) binding).textView.getText().toString());
    }

    @Test
    public void mapperRejectsRootTaggedForAnotherLayout() {
        View root = inflater().inflate(R.layout.my_workouts_fixed_cell, null, false);
        // Data binding matches the root's tag against the layout; this tag deliberately names a
        // different one.
        root.setTag("layout/my_workouts_filter_header_0");
        try {
            new com.torrebex.android.DataBinderMapperImpl().getDataBinder(null, root, R.layout.my_workouts_fixed_cell);
            fail("a root tag naming another layout must not bind");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("my_workouts_fixed_cell"));
        }
    }
}
