/*
 * Shows a text entry screen that adds a new text item to the shared editor instance from
 * getInstance() or edits its selected one. onCreateView reads the isNewText argument, fills the
 * field from the selected item when editing, opens the keyboard, and wires the OK, cancel and back
 * buttons. OK writes the text to both textItems and textList at selectedTextIndex. For new text it
 * first calls addTextItem, copies the font chosen in the editor's spinner and slides up the text
 * tools panel. OK and cancel both hide the keyboard and pop this fragment off the back stack.
 */
package app.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quabetec.nameonpics.stylishname.NameOnPicsEditor;
import com.quabetec.nameonpics.stylishname.R;

public class AddTextFragment extends Fragment implements TextWatcher {
    /**
     * Starts in add mode and is overwritten from the arguments in onCreateView.
     */
    public boolean isNewText = true;
    public int editIndex = 0;
    public TextInputEditText messageEditText;
    public TextInputLayout textInputLayout;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle; a Bundle without the isNewText key means add mode.
        isNewText = getArguments().getBoolean("isNewText", true);
        View root = layoutInflater.inflate(R.layout.fragment_addtext, viewGroup, false);
        this.textInputLayout = root.findViewById(R.id.messageInputLayout);
        this.messageEditText = root.findViewById(R.id.messageEditText);
        // When the field loses focus, the keyboard is hidden using the window token of whatever
        // view now has focus; if no view has focus, the keyboard is left as it is.
        this.messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) AddTextFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive() && AddTextFragment.this.getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(AddTextFragment.this.getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        });
        // Focusing the field and forcing the keyboard open lets the user type at once without
        // tapping the field.
        this.messageEditText.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        this.messageEditText.addTextChangedListener(this);
        this.messageEditText.getPaint().setStyle(Paint.Style.STROKE);
        this.messageEditText.getPaint().setColor(Color.BLUE);
        this.messageEditText.getPaint().setStrokeWidth(2.0f);
        this.messageEditText.getPaint().setStyle(Paint.Style.FILL);
        // While a touch on the field is in progress, parents are asked not to intercept it, so a
        // scrolling container does not take drags meant for the text; returning false still lets
        // the EditText handle the event itself.
        this.messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view.getId() == R.id.messageEditText) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // ACTION_UP hands touch handling back to the parent.
                    if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        // Edit mode reads textItems at selectedTextIndex, so that index must point to an existing
        // item before this fragment is shown.
        if (this.isNewText) {
            this.messageEditText.setText("");
        } else if (!this.isNewText) {
            this.messageEditText.setText(NameOnPicsEditor.getInstance().textItems[NameOnPicsEditor.getInstance().selectedTextIndex].getText());
        }
        root.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only an exact empty string is rejected, so text of just spaces is accepted;
                    // on rejection nothing is changed and the fragment stays open.
                    if (AddTextFragment.this.messageEditText.getText().toString().equals("")) {
                        Toast.makeText(NameOnPicsEditor.getInstance(), NameOnPicsEditor.getInstance().getResources().getString(R.string.name_empty_fieled), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // textItems and textList are updated at the same index so the two stay in
                    // step.
                    if (!AddTextFragment.this.isNewText) {
                        NameOnPicsEditor.getInstance().textItems[NameOnPicsEditor.getInstance().selectedTextIndex].setText(AddTextFragment.this.messageEditText.getText().toString());
                        NameOnPicsEditor.getInstance().textList.set(NameOnPicsEditor.getInstance().selectedTextIndex, AddTextFragment.this.messageEditText.getText().toString());
                    } else {
                        // The lines below write to selectedTextIndex after addTextItem(), so they
                        // rely on that call leaving the index on the newly added item.
                        NameOnPicsEditor.getInstance().addTextItem();
                        String text = AddTextFragment.this.messageEditText.getText().toString();
                        NameOnPicsEditor.getInstance().textItems[NameOnPicsEditor.getInstance().selectedTextIndex].setText(text);
                        // The spinner position is mapped through fontNames to a key of fontMap
                        // rather than used directly.
                        NameOnPicsEditor.getInstance().textItems[NameOnPicsEditor.getInstance().selectedTextIndex].setCurrentTextFont(NameOnPicsEditor.getInstance().binding.fontMap.get(NameOnPicsEditor.getInstance().binding.fontNames.get(NameOnPicsEditor.getInstance().binding.fontSpinner.getSelectedItemPosition())).getTypeface());
                        // The font path is read from the same fontMap entry as the typeface above,
                        // so both fields describe one font.
                        NameOnPicsEditor.getInstance().textItems[NameOnPicsEditor.getInstance().selectedTextIndex].setCurrentTextFontPath(NameOnPicsEditor.getInstance().binding.fontMap.get(NameOnPicsEditor.getInstance().binding.fontNames.get(NameOnPicsEditor.getInstance().binding.fontSpinner.getSelectedItemPosition())).getPath());
                        NameOnPicsEditor.getInstance().textList.set(NameOnPicsEditor.getInstance().selectedTextIndex, text);
                        // The text tools panel is revealed only when a new item was added, not
                        // after an edit.
                        NameOnPicsEditor.getInstance().animationHelper.showWithSlideUp(NameOnPicsEditor.getInstance().txtToolsLayout);
                    }
                    ((InputMethodManager) AddTextFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AddTextFragment.this.getView().getWindowToken(), 0);
                    // Reached only if every step above succeeded; after an exception the fragment
                    // stays open with its text kept.
                    AddTextFragment.this.getActivity().getSupportFragmentManager().popBackStack();
                } catch (OutOfMemoryError e) {
                    // Catching OutOfMemoryError turns an oversized text into a message instead of
                    // a crash.
                    Toast.makeText(NameOnPicsEditor.getInstance(), NameOnPicsEditor.getInstance().getResources().getString(R.string.error_text_too_large), Toast.LENGTH_LONG).show();
                    Log.d("NameOnPicsEditor", "OutofMemoryError fragment: ... " + e.getMessage());
                } catch (IndexOutOfBoundsException e) {
                    // Index and null failures, such as an out-of-range selectedTextIndex or no
                    // fontMap entry for the spinner's position, show a generic message. Changes
                    // written before the failure are not undone.
                    Toast.makeText(NameOnPicsEditor.getInstance(), NameOnPicsEditor.getInstance().getResources().getString(R.string.error_unknown_fail), Toast.LENGTH_LONG).show();
                    Log.d("NameOnPicsEditor", "IndexOutOfBoundException fragment: ... " + e.getMessage());
                } catch (NullPointerException e) {
                    Toast.makeText(NameOnPicsEditor.getInstance(), NameOnPicsEditor.getInstance().getResources().getString(R.string.error_unknown_fail), Toast.LENGTH_LONG).show();
                    Log.d("NameOnPicsEditor", "NullPointerException fragment: ... " + e.getMessage());
                } catch (Exception e) {
                    Toast.makeText(NameOnPicsEditor.getInstance(), NameOnPicsEditor.getInstance().getResources().getString(R.string.error_unknown_fail), Toast.LENGTH_LONG).show();
                    Log.d("NameOnPicsEditor", "Exception fragment" + e.getMessage());
                }
            }
        });
        root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) AddTextFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AddTextFragment.this.getView().getWindowToken(), 0);
                // Cancel leaves the editor's items untouched, so any typed text is discarded.
                AddTextFragment.this.getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        root.findViewById(R.id.back_press).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes through the activity's own back handling instead of popping the stack
                // directly, and does not hide the keyboard itself.
                AddTextFragment.this.requireActivity().onBackPressed();
            }
        });
        return root;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
