/*
 * DialogBuilder collects the settings, then build() fills one dialog_message layout. It hides the
 * title, message and each button whose text is null, and inflates one row per item. Focus is
 * requested in a fixed order: the negative button, then the positive button, then the selected
 * item. The last request wins, so the current choice takes focus if there is one, and otherwise
 * the positive button does. Clicks go to the listeners with the dialog and the clicked view, and
 * item clicks also carry the item's key.
 */
package app.nativelib;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bilibili.tv.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's dialog: a title over a list of choices, the current choice marked and focused first;
 * or a message over a positive and a negative button, the positive one focused first.
 */
public class MessageDialog extends Dialog {

    public interface ItemClickListener {
        void onItemClick(MessageDialog dialog, View view, String key);
    }

    public interface ButtonListener {
        void onClick(MessageDialog dialog, View which);
    }

    /**
     * Copied from the builder by build().
     */
    private int style;

    MessageDialog(Context context) {
        // Uses the device's dialog theme without an action bar, then the layout holding the title,
        // message, buttons and item list that build() looks up.
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        setContentView(R.layout.dialog_message);
    }

    public static class DialogBuilder {
        private final Context context;
        private int style;
        private String title;
        private LinkedHashMap<String, Integer> items;
        private ItemClickListener itemClickListener;
        /**
         * Starts at -1, so no item is marked or focused until setSelected is called with a value
         * that some item has.
         */
        private int selected = -1;
        private String message;
        private String positiveText;
        private String negativeText;
        private ButtonListener positiveListener;
        private ButtonListener negativeListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Each key is an item's text, its value the choice it stands for. */
        public DialogBuilder setItems(LinkedHashMap<String, Integer> items, ItemClickListener listener) {
            this.items = items;
            this.itemClickListener = listener;
            return this;
        }

        /** The value of the current choice. */
        public DialogBuilder setSelected(int value) {
            this.selected = value;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setPositiveButton(String text, ButtonListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public DialogBuilder setNegativeButton(String text, ButtonListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public MessageDialog build() {
            // A new dialog per call, so one builder can build several dialogs with the same
            // settings.
            final MessageDialog dialog = new MessageDialog(context);
            dialog.style = style;
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            dialog.findViewById(R.id.title).setVisibility(title == null ? View.GONE : View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            dialog.findViewById(R.id.message).setVisibility(message == null ? View.GONE : View.VISIBLE);
            // The negative button is set up before the positive one, because each call requests
            // focus and the positive request must come last to win.
            button(dialog, R.id.negative, negativeText, negativeListener);
            button(dialog, R.id.positive, positiveText, positiveListener);
            ViewGroup list = (ViewGroup) dialog.findViewById(R.id.items);
            // Rows appear in the map's insertion order, since the map is a LinkedHashMap.
            if (items != null) {
                for (final Map.Entry<String, Integer> item : items.entrySet()) {
                    // Inflated against the list for its layout params but not attached, so that
                    // addView below attaches it exactly once.
                    TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_dialog_message, list, false);
                    view.setText(item.getKey());
                    // Unboxes the item's Integer to compare with the int, so values are compared,
                    // not objects.
                    view.setSelected(item.getValue() == selected);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener receives the item's key, its shown text, not its value.
                            itemClickListener.onItemClick(dialog, v, item.getKey());
                        }
                    });
                    list.addView(view);
                    // Runs after both buttons, so the current choice takes focus from the positive
                    // button.
                    if (item.getValue() == selected) {
                        view.requestFocus();
                    }
                }
            }
            return dialog;
        }

        private static void button(final MessageDialog dialog, int id, String text, final ButtonListener listener) {
            TextView view = (TextView) dialog.findViewById(id);
            view.setText(text);
            // A null text hides the button, but its click listener is still set.
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, v);
                }
            });
            view.requestFocus();
        }
    }
}
