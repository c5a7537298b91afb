/*
 * Builds its layout in code as a vertical column with an EditText above an OK button. Pressing OK
 * passes the trimmed text to the listener given to setListener. The button does not close the
 * dialog; that is left to the listener.
 */
package app.sdk.bridge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A dialog with one text field and a confirm button that hands the text to its listener (the card-key entry).
 */
public class InputDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(String text);
    }

    private OnConfirmListener listener;

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Declared final so the click handler below can read the field's text when the button is
        // pressed.
        final EditText input = new EditText(context);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press before setListener is called does nothing.
                if (listener != null) {
                    // Spaces at both ends are removed, so "  abc " is delivered as "abc".
                    listener.onConfirm(input.getText().toString().trim());
                }
            }
        });
        layout.addView(input);
        layout.addView(confirm);
        setContentView(layout);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
