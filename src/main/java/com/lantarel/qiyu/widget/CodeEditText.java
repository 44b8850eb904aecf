package com.lantarel.qiyu.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for a verification code. The code length is the layout's android:maxLength, or
 * DEFAULT_LENGTH when the layout sets none. When the text reaches that length the listener gets
 * the code.
 */
public class CodeEditText extends EditText {
    private static final int DEFAULT_LENGTH = 6;

    private int codeLength;
    private OnTextFinishListener onTextFinishListener;

    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        codeLength = DEFAULT_LENGTH;
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                codeLength = ((InputFilter.LengthFilter) filter).getMax();
                return;
            }
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The listener is null while the super constructor sets the initial text.
        if (onTextFinishListener != null && lengthAfter > 0 && text.length() == codeLength) {
            onTextFinishListener.onTextFinish(text, codeLength);
        }
    }

    public interface OnTextFinishListener {
        void onTextFinish(CharSequence text, int len);
    }
}
