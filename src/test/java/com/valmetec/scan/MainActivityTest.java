/*
 * Checks that the data-bound text on MainActivity starts as "T" and reads "1" after two button
 * clicks and a short idle.
 */
package com.valmetec.scan;

import android.databinding.DataBindingUtil;

import com.valmetec.scan.databinding.ActivityMainBinding;
import com.valmetec.scan.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Host host = new Host();

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void theButtonCountsIntoTheText() throws Exception {
        MainActivity main = host.launch(MainActivity.class);
        // The binding is looked up from a view inside the layout, so the test reads the same
        // object the activity updates.
        ActivityMainBinding binding = DataBindingUtil.findBinding(main.findViewById(R.id.button));
        assertEquals("T", binding.textView.getText().toString());
        main.findViewById(R.id.button).performClick();
        main.findViewById(R.id.button).performClick();
        // The text is read only after idling 100 ms, so updates posted to the main looper have
        // run.
        host.idle(100);
        assertEquals("1", binding.textView.getText().toString());
    }
}
