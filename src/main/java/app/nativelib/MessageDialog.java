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
 * The app's dialog: a title over a list of choices, the current choice marked and focused first.
 */
public class MessageDialog extends Dialog {

    public interface ItemClickListener {
        void onItemClick(MessageDialog dialog, View view, String key);
    }

    private int style;

    MessageDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        setContentView(R.layout.dialog_message);
    }

    public static class DialogBuilder {
        private final Context context;
        private int style;
        private String title;
        private LinkedHashMap<String, Integer> items;
        private ItemClickListener itemClickListener;
        private int selected = -1;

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

        public MessageDialog build() {
            final MessageDialog dialog = new MessageDialog(context);
            dialog.style = style;
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            ViewGroup list = (ViewGroup) dialog.findViewById(R.id.items);
            if (items != null) {
                for (final Map.Entry<String, Integer> item : items.entrySet()) {
                    TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_dialog_message, list, false);
                    view.setText(item.getKey());
                    view.setSelected(item.getValue() == selected);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(dialog, v, item.getKey());
                        }
                    });
                    list.addView(view);
                    if (item.getValue() == selected) {
                        view.requestFocus();
                    }
                }
            }
            return dialog;
        }
    }
}
