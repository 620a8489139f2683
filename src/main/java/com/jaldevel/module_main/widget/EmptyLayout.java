/*
 * A placeholder view for empty content: it inflates an image and a text view into itself, binds
 * them with ButterKnife, then applies XML attributes so layouts can set the picture, text, size,
 * colour and visibility. initView must run before initAttrs, since every setter touches the bound
 * views.
 */
package com.jaldevel.module_main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevel.module_main.R;

public class EmptyLayout extends LinearLayout {

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    public EmptyLayout(Context context) {
        // All constructors funnel into the three-argument one, so the view is built the same way
        // from code or from XML.
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyLayout);
        // Both parts show unless the XML sets false; text size defaults to 16, which
        // TextView.setTextSize reads as sp.
        boolean isShowText = typedArray.getBoolean(R.styleable.EmptyLayout_is_show_text, true);
        boolean isShowPic = typedArray.getBoolean(R.styleable.EmptyLayout_is_show_pic, true);
        Drawable drawable = typedArray.getDrawable(R.styleable.EmptyLayout_empty_pic);
        String text = typedArray.getString(R.styleable.EmptyLayout_empty_text);
        float textSize = typedArray.getFloat(R.styleable.EmptyLayout_text_size, 16);
        int textColor = typedArray.getColor(R.styleable.EmptyLayout_text_color, getContext().getResources().getColor(R.color.gray_7f));

        // A missing drawable or empty text keeps whatever layout_empty defines, because those
        // setters ignore null and empty values.
        setEmptyPic(drawable);
        setTextSize(textSize);
        setTextColor(textColor);
        setEmptyText(text);
        isShowPic(isShowPic);
        isShowText(isShowText);
        // Recycled once read; the array must not be used after this.
        typedArray.recycle();
    }

    private void initView() {
        // Passing this as root attaches the layout's views directly to this LinearLayout.
        View rootView = inflate(getContext(), R.layout.layout_empty,this);
        ButterKnife.bind(this, rootView);
    }

    public void setEmptyPic(int res) {
        ivEmpty.setImageResource(res);
    }

    public void setEmptyPic(Drawable drawable) {
        if (drawable != null) {
            ivEmpty.setImageDrawable(drawable);
        }
    }

    public void setEmptyText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            tvEmpty.setText(text);
        }
    }

    public void setTextSize(float size) {
        tvEmpty.setTextSize(size);

    }

    public void setTextColor(int color) {
        tvEmpty.setTextColor(color);

    }

    public void isShowText(boolean isShow) {
        if (isShow) {
            tvEmpty.setVisibility(VISIBLE);
        } else {
            tvEmpty.setVisibility(GONE);
        }
    }

    public void isShowPic(boolean isShow) {
        if (isShow) {
            ivEmpty.setVisibility(VISIBLE);
        } else {
            ivEmpty.setVisibility(GONE);
        }

    }
}
