/*
 * A form row that wraps an inflated EditText together with a right-side icon and a right-side
 * text, configured from XML attributes and later switchable to password or verification-code
 * styles. The constructor first inflates and binds the child views and installs a text watcher
 * that drives the right icon's visibility. It then reads the attributes and pushes them through
 * the public setters. Tapping the icon either toggles password visibility or clears the text,
 * depending on inputType. startCountDown runs a once-per-second handler loop that relabels the
 * right text and finally re-enables it, and releaseCountDown cancels that loop.
 */
package com.jaldevel.module_main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.R2;

import java.lang.ref.WeakReference;

/**
 * (被输入框布局)
 */
public class InputEditLayout extends LinearLayout {
    @BindView(R2.id.et_content)
    EditText etContent;
    @BindView(R2.id.iv_right)
    ImageView ivRight;
    @BindView(R2.id.tv_right)
    TextView tvRight;
    /**
     * 内容输入类型
     */
    private int inputType;
    /**
     * When false, isShowRight() leaves the right icon's visibility untouched; the value is read
     * from the attribute in initAttrs and overwritten by the style methods.
     */
    private boolean isShowRight;
    /**
     * True means the next icon tap reveals the password; contentTypeIsPwd flips it on every tap.
     */
    private boolean isPwdVisible = true;
    /*
     * handler
     */
    public static final int MSG_COUNT_DOWN = 1;
    /**
     * MyHandler never checks msg.what, so every delivered message counts as one countdown tick.
     */
    private MyHandler myHandler;
    /**
     * Ticks left; startCountDown resets it to COUNT_DOWN_MAX and each handler message decrements
     * it once.
     */
    private int countDown = COUNT_DOWN_MAX;
    public static final int COUNT_DOWN_MAX = 60;
    public static final int DELAY_TIME = 1000;
    /**
     * Integer codes that match the input_type attribute; setContentInputType maps each one to an
     * EditText input type, and TEXT is the default when the attribute is absent.
     */
    public static final int TEXT = 1;//文本
    public static final int NUMBER = 2;//数字
    public static final int PASSWORD = 3;//密码
    public static final int NUMBER_DIGITS = 4;//数字；（包括负号）-

    /**
     * Views are inflated and bound before initAttrs runs, because every attribute is applied
     * through setters that touch etContent, ivRight and tvRight.
     */
    public InputEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttrs(attrs);
    }

    public InputEditLayout(Context context) {
        this(context, null);
    }

    public InputEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initAttrs(AttributeSet attrs) {
        // Defaults when an attribute is missing are text size 14, type TEXT, max length 11 and the
        // right icon shown; null drawables and empty text leave the inflated layout's values in
        // place.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InputEditLayout);
        Drawable leftPic = typedArray.getDrawable(R.styleable.InputEditLayout_left_pic);
        Drawable rightPic = typedArray.getDrawable(R.styleable.InputEditLayout_right_pic);
        String contentText = typedArray.getString(R.styleable.InputEditLayout_center_text);
        float textSize = typedArray.getFloat(R.styleable.InputEditLayout_center_text_size, 14f);
        int textColor = typedArray.getColor(R.styleable.InputEditLayout_center_text_color, getResources().getColor(R.color.black_2d));
        inputType = typedArray.getInteger(R.styleable.InputEditLayout_input_type, TEXT);
        String hintString = typedArray.getString(R.styleable.InputEditLayout_hint_text);
        int hintColor = typedArray.getColor(R.styleable.InputEditLayout_hint_text_color, getResources().getColor(R.color.gray_b1));
        int maxLength = typedArray.getInteger(R.styleable.InputEditLayout_max_length, 11);
        // This is read before setContentText so that the watcher's isShowRight() call sees the
        // attribute value; for example, a preset non-empty text makes the icon VISIBLE.
        isShowRight = typedArray.getBoolean(R.styleable.InputEditLayout_is_show_right_view, true);
        //设置属性
        setLeftPic(leftPic);
        setRightPic(rightPic);
        setContentText(contentText);
        setContentSize(textSize);
        // The text is set before this length filter is installed, so a preset text longer than
        // max_length is not cut by this filter.
        setContentMaxLength(maxLength);
        setContentTextColor(textColor);
        setContentHint(hintString);
        setContentHintColor(hintColor);
        setContentInputType(inputType);
        // Recycled only after every value has been read; the TypedArray must not be used
        // afterwards.
        typedArray.recycle();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_account_edit, this);
        ButterKnife.bind(this, view);
        // The handler is created on the constructing thread, so countdown ticks run on that
        // thread's looper.
        myHandler = new MyHandler(this);
        // Every text change, including the setText calls in setContentText and cleanContent,
        // re-evaluates the right icon.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isShowRight();
            }
        });
        /*
         * 点击内容的右侧图标(==密码状态时显示\不显示密码，否则清空内容)
         */
        ivRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // inputType holds the type last given to setContentInputType, from the attribute
                // or a style method, so tap behaviour follows the current style.
                if (inputType == PASSWORD) {
                    contentTypeIsPwd();
                } else {
                    cleanContent();
                }
            }
        });
    }

    public String getContent() {
        // Leading and trailing whitespace is dropped, so "  ab " gives "ab" and whitespace-only
        // input gives an empty string.
        return etContent.getText().toString().trim();
    }

    /**
     * 清除
     */
    public void cleanContent() {
        // This triggers the text watcher, which hides the right icon when isShowRight is set; the
        // cursor then goes to position 0.
        etContent.setText("");
        etContent.setSelection(etContent.getText().toString().trim().length());
    }

    /**
     * 设置内容文本
     */
    public void setContentText(String string) {
        // Null or empty input is ignored and the current text stays.
        if (!TextUtils.isEmpty(string)) {
            etContent.setText(string);
            etContent.setSelection(etContent.getText().length());//光标位置设置在最后
        }
    }

    /**
     * 设置内容大小
     */
    public void setContentSize(float size) {
        // TextView.setTextSize(float) takes scaled pixels, so the default attribute value of 14
        // means 14sp.
        etContent.setTextSize(size);
    }

    /**
     * 设置内容颜色
     */
    public void setContentTextColor(int color) {
        etContent.setTextColor(color);
    }

    /**
     * 设置提示属性
     */
    public void setContentHint(String hine) {
        etContent.setHint(hine);
    }

    /**
     * 设置提示颜色
     */
    public void setContentHintColor(int color) {
        etContent.setHintTextColor(color);
    }

    /**
     * 设置显示/清除_
     */
    public void isShowRight() {
        // Whitespace-only text counts as empty; INVISIBLE keeps the icon's layout space.
        if (isShowRight) {
            if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                ivRight.setVisibility(INVISIBLE);
            } else {
                ivRight.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 右侧图片
     */
    public void setRightPic(int id) {
        // -1 means no resource; any other id replaces the image.
        if (id != -1) {
            ivRight.setImageResource(id);
        }
    }

    /**
     * 图片
     */
    public void setRightPic(Drawable drawable) {
        if (drawable != null) {
            ivRight.setImageDrawable(drawable);
        }
    }

    /**
     * 左侧图片
     */
    public void setLeftPic(int id) {
        if (id != -1) {
            // Places the icon at the start side of the EditText and clears the other three
            // compound drawables.
            etContent.setCompoundDrawablesRelativeWithIntrinsicBounds(id, 0, 0, 0);
        }
    }

    /**
     * 图片
     */
    public void setLeftPic(Drawable drawable) {
        if (drawable != null) {
            etContent.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * 设置文本监听事件
     */
    public void setTextChangedListener(TextWatcher onTextChangedListener) {
        // This adds a watcher alongside the internal one rather than replacing it, so repeated
        // calls stack watchers.
        etContent.addTextChangedListener(onTextChangedListener);
    }

    /**
     * 设置密码可视化
     */
    public void contentTypeIsPwd() {
        // Each switch of input type is followed by moving the cursor to the end of the trimmed
        // text; "abc" leaves it at 3.
        if (isPwdVisible) {
            //显示密码
            etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ivRight.setImageResource(R.mipmap.ic_pwd_visible);
            isPwdVisible = false;
        } else {
            etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivRight.setImageResource(R.mipmap.ic_pwd_invisible);
            isPwdVisible = true;
        }
        etContent.setSelection(etContent.getText().toString().trim().length());
    }

    /**
     * 设置内容的输入类型：文本、数字、密码、带负号的数字
     */
    public void setContentInputType(int type) {
        // A code outside 1 to 4 matches no case and leaves the input type unchanged.
        inputType = type;
        switch (type) {
            case NUMBER:
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case PASSWORD:
                etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case NUMBER_DIGITS:
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                // This is set after setInputType so the key listener limits typed characters to
                // digits and the minus sign.
                DigitsKeyListener numberKeyListener = DigitsKeyListener.getInstance("0123456789-");
                etContent.setKeyListener(numberKeyListener);
                break;
            case TEXT:
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }


    public void setContentMaxLength(int maxLength) {
        // All existing filters are replaced by a single length cap; a cap of 6 lets at most 6
        // characters in.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 设置密码样式(==闭眼睛)
     */
    public void setPwdItemStyle() {
        // cleanContent runs while the previous isShowRight value is still in effect.
        cleanContent();
        isShowRight(true);
        setContentMaxLength(20);
        setContentInputType(PASSWORD);
        tvRight.setVisibility(GONE);
        etContent.setHint(getContext().getString(R.string.input_password_text));
        etContent.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_pwd_gray, 0, 0, 0);
    }

    /**
     * 设置验证码样式(==获取验证码)
     */
    public void setVerifyCodeItemStyle() {
        // Trace with the default flag true: the clear hides the right icon, then
        // isShowRight(false) stops further updates, so the icon stays hidden while the code is
        // typed.
        cleanContent();
        isShowRight(false);
        setContentMaxLength(6);
        setContentInputType(NUMBER);
        tvRight.setVisibility(VISIBLE);
        etContent.setHint(getContext().getString(R.string.input_verify_code_text));
        etContent.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_verify_code_gray, 0, 0, 0);
    }

    public void isShowRight(boolean isShow) {
        // Only stores the flag; visibility changes on the next text change.
        this.isShowRight = isShow;
    }

    public void setOnRightTextClickListener(OnClickListener onRightTextClickListener) {
        tvRight.setOnClickListener(onRightTextClickListener);
    }

    public void clearInputFocus() {
        etContent.clearFocus();
    }

    public void startCountDown() {
        countDown = COUNT_DOWN_MAX;
        // Dropping pending messages first stops two tick chains from running at once on repeated
        // calls; the first tick is sent without delay.
        myHandler.removeCallbacksAndMessages(null);
        tvRight.setEnabled(false);
        myHandler.sendEmptyMessage(MSG_COUNT_DOWN);
    }

    public void isRightTextEnable(boolean enable) {
        tvRight.setEnabled(enable);
    }

    public void releaseCountDown() {
        // Removes every queued tick, which ends the chain because each tick schedules the next
        // one.
        myHandler.removeCallbacksAndMessages(null);
    }

    private void updateCountDown() {
        // Trace from 60: the first tick shows 59, and each later tick shows one less, one second
        // apart. The tick that reaches 0 restores the label and re-enables the text instead of
        // rescheduling, after 1 has shown for its second.
        countDown--;
        if (countDown == 0) {
            tvRight.setText(getContext().getString(R.string.get_verification_code_text));
            tvRight.setEnabled(true);
        } else {
            tvRight.setText(countDown + getContext().getString(R.string.seconds_eng_text));
            myHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, DELAY_TIME);
        }
    }

    /**
     * Holds the layout only weakly so queued messages do not keep it alive; once the layout is
     * collected, a tick does nothing and schedules no further message.
     */
    static class MyHandler extends Handler {
        WeakReference<InputEditLayout> reference;

        MyHandler(InputEditLayout layout) {
            reference = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            InputEditLayout layout = reference.get();
            // 布局已被回收时不再倒计时
            if (layout != null) {
                layout.updateCountDown();
            }
        }
    }
}
