/*
 * A fixed list row with a checkbox, a left count label and a right edit/complete text. A boolean
 * mode flag decides what isEditStatus switches to next. The right text's click handler unchecks
 * the checkbox when tapped in edit mode, then forwards the click to a registered listener. Labels
 * are built by appending a count to string resources.
 */
package com.jaldevel.module_main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevel.module_main.R;
import com.jaldevel.module_main.R2;

/**
 * 列表全选栏(只是固定的布局)
 */
public class ListCountLayout extends LinearLayout {
    @BindView(R2.id.cb_check)
    CheckBox cbCheck;
    @BindView(R2.id.tv_left)
    TextView tvLeft;
    private OnRightTextClickListener onRightTextClickListener;
    @BindView(R2.id.tv_right)
    TextView tvRight;
    /**
     * True means not editing; only isEditStatus and resetEditStatus change it, and a tap on the
     * right text does not.
     */
    private boolean isEdit=true;//是否处于非编辑状态(右侧显示“编辑”)

    public ListCountLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ListCountLayout(Context context) {
        this(context, null);
    }

    public ListCountLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView() {
        View inflate = View.inflate(getContext(), R.layout.layout_list_count, this);
        ButterKnife.bind(this, inflate);
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When tapped in edit mode with the box checked, the box is unchecked first, which
                // fires any OnCheckedChangeListener before the forwarded click.
                if (!isEdit && cbCheck.isChecked())
                    cbCheck.setChecked(false);
                // With no listener registered, the tap only affects the checkbox.
                if (onRightTextClickListener != null) {
                    onRightTextClickListener.onTextClick(v);
                }
            }
        });
    }

    public void setLeftText(CharSequence text) {
        if (!TextUtils.isEmpty(text))
            tvLeft.setText(text);
    }

    public void setSelectedText( int count) {
        // Appends the count to the label resource with no separator; a count of 3 gives the label
        // followed by "3".
        tvLeft.setText(getContext().getString(R.string.selected_label_text)+count);
    }

    public void setRightText(CharSequence text) {
        if (!TextUtils.isEmpty(text))
            tvRight.setText(text);
    }

    public void isShowCheck(boolean isShow) {
        if (isShow)
            cbCheck.setVisibility(VISIBLE);
        else
            cbCheck.setVisibility(GONE);
    }

    public void isEditStatus(String count) {
        // Toggles the mode: from non-edit it shows the checkbox, the selected label plus count and
        // the complete text, and from edit it reverses all three.
        if (isEdit){
            //点击编辑，编辑状态
            cbCheck.setVisibility(VISIBLE);
            tvLeft.setText(getContext().getString(R.string.selected_label_text)+count);
            tvRight.setText(getContext().getString(R.string.complete_text));
            isEdit=false;
        }else{
            //点击完成，非编辑状态
            cbCheck.setVisibility(GONE);
            tvLeft.setText(getContext().getString(R.string.all_label_text)+count);
            tvRight.setText(getContext().getString(R.string.edit_text));
            isEdit=true;
        }
    }
    /**
     * Forces non-edit mode whatever the current flag, unlike isEditStatus, which toggles.
     */
    public void resetEditStatus(String count){
        //点击完成，非编辑状态
        cbCheck.setVisibility(GONE);
        tvLeft.setText(getContext().getString(R.string.all_label_text)+count);
        tvRight.setText(getContext().getString(R.string.edit_text));
        isEdit=true;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void isShowRight(boolean isShow) {
        if (isShow)
            tvRight.setVisibility(VISIBLE);
        else tvRight.setVisibility(GONE);
    }

    public void setCheckChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        cbCheck.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * 右侧文字监听
     */
    public void setRightTextOnClickListener(OnRightTextClickListener onRightTextClickListener) {
        this.onRightTextClickListener = onRightTextClickListener;
    }

    /**
     * 复选框点击监听
     */
    public void setLeftCheckClickListener(OnClickListener onClickListener) {
        // Fires only on taps, whereas setCheckChangeListener also fires on setChecked calls such
        // as the one in the right-text handler.
        cbCheck.setOnClickListener(onClickListener);
    }

    public interface OnRightTextClickListener {
        void onTextClick(View v);
    }
}
