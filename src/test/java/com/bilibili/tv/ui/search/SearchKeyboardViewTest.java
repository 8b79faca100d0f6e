/*
 * Drives SearchKeyboardView with D-pad and Enter presses inside a hosted activity, then checks the
 * text field, the focus and the callback log. The @Before method takes the keyboard as the content
 * frame's first child. It installs a callback that appends one string per event to calls, so each
 * test reads the order of events from that list. Key positions follow from the presses: down from
 * the field reaches a key that types A, the key to its right types B, and the action row sits
 * below the key rows.
 */
package com.bilibili.tv.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.bilibili.tv.R;
import com.bilibili.tv.tools.Run;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchKeyboardViewTest {
    private Activity host;
    private SearchKeyboardView keyboard;
    /**
     * Shared by all three callback methods and kept in call order; tests clear it right before the
     * presses whose events they assert.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void hostTheKeyboard() throws Exception {
        host = Run.host(SearchKeyboardView.class);
        // The keyboard must be the content frame's first child, or this cast throws before any
        // test runs.
        keyboard = (SearchKeyboardView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        keyboard.setSearchCallback(new SearchKeyboardView.SearchCallback() {
            @Override
            public void onTextChanged2(String hint) {
                calls.add("text " + hint);
            }

            @Override
            public void onSubmit(String query) {
                calls.add("submit " + query);
            }

            @Override
            public void onClear() {
                calls.add("clear");
            }
        });
    }

    /**
     * One Run.press per code, in the order given, so a call reads like a run of remote presses.
     */
    private void press(int... keys) {
        for (int key : keys) {
            Run.press(host, key);
        }
    }

    private String text() {
        return keyboard.searchText.getText().toString();
    }

    @Test
    public void keysTypeDeleteClearAndSubmit() {
        // Down from the field lands on the key that types A; right and Enter then type B, giving
        // AB.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        assertEquals("AB", text());
        // six key rows down, then right: the delete key of the action row
        for (int i = 0; i < 6; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Index 38 must be the key this walk reaches; if the key indices shift, this check fails.
        assertTrue(keyboard.getViewAt(38).hasFocus());
        // Two presses delete B and then A.
        press(KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_ENTER);
        assertEquals("", text());
        // With the field already empty, another press changes no text and shows the empty-text
        // toast instead.
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(host.getString(R.string.search_text_empty_toast), ShadowToast.getTextOfLatestToast());

        press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_ENTER);
        assertEquals("7", text());
        calls.clear();
        // Down and left from the 7 key lead to the key that empties the field, and onClear must be
        // the last callback.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_ENTER);
        assertEquals("", text());
        assertEquals("clear", calls.get(calls.size() - 1));
        press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        assertEquals("5", text());
        // Cleared so that only the next press's callbacks are compared.
        calls.clear();
        // Enter on the key reached above submits the current text, and the list must hold exactly
        // one onSubmit with 5.
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals("[submit 5]", calls.toString());
    }

    @Test
    public void upFromTheTopRowEntersTheFieldAndDownFromTheActionsStays() {
        // Up from a key in the top row leaves the keyboard and focuses the text field.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(keyboard.searchText.isFocused());

        // Key 39 is in the bottom action row; down from it has nowhere to go, so focus must stay
        // put.
        keyboard.requestFocusAt(39);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(keyboard.getViewAt(39).hasFocus());
    }

    @Test
    public void enterInTheFieldSubmitsTheTextOnce() {
        // Typing A fires onTextChanged2 once, and moving up into the field adds no callback.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("[text A]", calls.toString());
        calls.clear();
        // A single Enter in the field must give exactly one onSubmit; a second call would make the
        // list comparison fail.
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals("[submit A]", calls.toString());
    }
}
