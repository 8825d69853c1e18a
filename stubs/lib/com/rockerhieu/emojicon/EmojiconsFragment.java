// Small replacement for the emojicon library's EmojiconsFragment: a grid of a few emoji and a
// backspace key; a tap calls the host activity's OnEmojiconClickedListener or OnEmojiconBackspaceClickedListener.
// Static input(EditText, emoji) inserts an emoji at the cursor, backspace(EditText) deletes before it.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.text.Editable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconsFragment extends Fragment {
    private static final String[] EMOJI = {
        "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE22",
        "\uD83D\uDE20", "\uD83D\uDC4D", "\uD83D\uDC4F", "\u2764", "\uD83C\uDF38", "\u2600"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(inflater.getContext());
        grid.setColumnCount(7);
        for (final String emoji : EMOJI) {
            TextView key = key(grid, emoji);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
                        ((EmojiconGridFragment.OnEmojiconClickedListener) getActivity())
                                .onEmojiconClicked(new Emojicon(emoji));
                    }
                }
            });
        }
        key(grid, "\u232B").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
                }
            }
        });
        return grid;
    }

    private static TextView key(ViewGroup grid, String text) {
        TextView key = new TextView(grid.getContext());
        key.setText(text);
        key.setTextSize(24);
        key.setPadding(12, 12, 12, 12);
        grid.addView(key);
        return key;
    }

    /**
     * Deletes the selection, or the one code point before the cursor, straight from the Editable;
     * the library instead sends a delete key event to the EditText, so key listeners see it.
     */
    public static void backspace(EditText editText) {
        Editable text = editText.getText();
        int start = Math.max(Math.min(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        int end = Math.max(Math.max(editText.getSelectionStart(), editText.getSelectionEnd()), 0);
        if (start == end && start > 0) {
            start = Character.offsetByCodePoints(text, end, -1);
        }
        text.delete(start, end);
    }

    public static void input(EditText editText, Emojicon emojicon) {
        // With no cursor (-1) the emoji goes in at the start of the text here, where the library
        // appends it at the end.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }
}
