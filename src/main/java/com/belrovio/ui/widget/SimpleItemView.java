/*
 * A list row that inflates simple_item_view and sets it up from XML attributes: optional left
 * icon, right icon and arrow, a left label, and a right value shown either as a TextView or as an
 * EditText that share the same text, size, color and weight. The constructor reads every attribute
 * into locals, recycles the TypedArray, then applies the values to the inflated children before
 * adding the row to this vertical layout, followed by an optional divider. Afterwards the getters
 * expose the child views, and the helpers keep the two right-hand views in step so
 * rightTextEditable can swap them without losing text.
 */
package com.belrovio.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrovio.ui.R;

public class SimpleItemView extends LinearLayout {

    private TextView tvLeft;
    private TextView tvRight;
    private EditText etRight;
    private ImageView ivLeft;
    private ImageView ivRight;
    private ImageView ivArrow;

    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Vertical so the optional divider, added after the row, stacks below it.
        setOrientation(LinearLayout.VERTICAL);

        // Values come from the view's XML tag; any attribute left out falls back to the default
        // passed in each read below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleItemViewAttrs);

        // 获取配置属性
        boolean leftIconShow = typedArray.getBoolean(R.styleable.SimpleItemViewAttrs_leftIconShow, false);
        int leftIcon = typedArray.getResourceId(R.styleable.SimpleItemViewAttrs_leftIcon, 0);

        boolean rightIconShow = typedArray.getBoolean(R.styleable.SimpleItemViewAttrs_rightIconShow, false);
        int rightIcon = typedArray.getResourceId(R.styleable.SimpleItemViewAttrs_rightIcon, 0);

        boolean arrowShow = typedArray.getBoolean(R.styleable.SimpleItemViewAttrs_arrowShow, false);
        int arrow = typedArray.getResourceId(R.styleable.SimpleItemViewAttrs_arrow, 0);

        boolean dividerShow = typedArray.getBoolean(R.styleable.SimpleItemViewAttrs_dividerShow, false);

        String leftText = typedArray.getString(R.styleable.SimpleItemViewAttrs_leftText);
        // getDimension already returns pixels (16sp at a scale of 2.0 gives 32.0), so the sizes
        // are later applied with COMPLEX_UNIT_PX rather than converted a second time.
        float leftTextSize = typedArray.getDimension(R.styleable.SimpleItemViewAttrs_leftTextSize, 0);
        int leftTextColor = typedArray.getColor(R.styleable.SimpleItemViewAttrs_leftTextColor, 0);
        boolean leftTextBold = typedArray.getBoolean(R.styleable.SimpleItemViewAttrs_leftTextBold, false);

        String rightText = typedArray.getString(R.styleable.SimpleItemViewAttrs_rightText);
        float rightTextSize = typedArray.getDimension(R.styleable.SimpleItemViewAttrs_rightTextSize, 0);
        int rightTextColor = typedArray.getColor(R.styleable.SimpleItemViewAttrs_rightTextColor, 0);
        boolean rightTextBold = typedArray.getBoolean(R.styleable.SimpleItemViewAttrs_rightTextBold, false);

        boolean rightTextEditable = typedArray.getBoolean(R.styleable.SimpleItemViewAttrs_rightTextEditable, false);
        float etLeftMargin = typedArray.getDimension(R.styleable.SimpleItemViewAttrs_etLeftMargin, 0);
        String etHint = typedArray.getString(R.styleable.SimpleItemViewAttrs_etHint);

        // Must come after the last read, because the array cannot be used once recycled; every
        // value has already been copied into a local.
        typedArray.recycle();

        // 初始化控件
        View v = View.inflate(getContext(), R.layout.simple_item_view, null);

        // Lookups go through v because the row is not yet attached to this view, and each id must
        // exist in simple_item_view or the setters below throw NullPointerException. Since v was
        // inflated with a null root, addView(v) later gives it vertical LinearLayout defaults:
        // full width, wrapped height.
        tvLeft = (TextView) v.findViewById(R.id.tv_left);
        tvRight = (TextView) v.findViewById(R.id.tv_right);
        etRight = (EditText) v.findViewById(R.id.et_right);
        ivLeft = (ImageView) v.findViewById(R.id.iv_left);
        ivRight = (ImageView) v.findViewById(R.id.iv_right);
        ivArrow = (ImageView) v.findViewById(R.id.iv_arrow);

        // 设置左侧图标
        if (leftIconShow) {
            ivLeft.setVisibility(View.VISIBLE);
        } else {
            ivLeft.setVisibility(View.GONE);
        }
        // Visibility and image are set independently, so an icon can be assigned and still stay
        // hidden; a 0 resource keeps whatever image the layout supplies.
        if (leftIcon != 0) {
            ivLeft.setImageResource(leftIcon);
        }

        // 设置右侧图标
        if (rightIconShow) {
            ivRight.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
        }
        if (rightIcon != 0) {
            ivRight.setImageResource(rightIcon);
        }

        // 设置箭头图标
        if (arrowShow) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }
        if (arrow != 0) {
            ivArrow.setImageResource(arrow);
        }

        // 设置文字信息
        tvLeft.setText(leftText);
        // A value of 0 means the attribute was not given, and the layout's own size stays.
        if (leftTextSize != 0) {
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        }
        // 0 is fully transparent, so a transparent color given in XML is treated as unset and the
        // layout's color stays.
        if (leftTextColor != 0) {
            tvLeft.setTextColor(leftTextColor);
        }
        if (leftTextBold) {
            // Fake bold thickens the strokes through the view's Paint instead of switching
            // typeface; a false flag leaves the paint untouched.
            tvLeft.getPaint().setFakeBoldText(true);
        }

        tvRight.setText(rightText);
        // Both right-hand views get the same text and styling, so whichever one rightTextEditable
        // shows looks the same.
        etRight.setText(rightText);
        if (rightTextSize != 0) {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
            etRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        }
        if (rightTextColor != 0) {
            tvRight.setTextColor(rightTextColor);
            etRight.setTextColor(rightTextColor);
        }
        if (rightTextBold) {
            tvRight.getPaint().setFakeBoldText(true);
            etRight.getPaint().setFakeBoldText(true);
        }

        // 设置右侧是文字还是编辑框
        if (rightTextEditable) {
            // GONE takes the hidden view out of layout, so only the visible right view uses space.
            tvRight.setVisibility(View.GONE);
            etRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            etRight.setVisibility(View.GONE);
        }

        // 设置编辑框左边间距
        if (etLeftMargin != 0) {
            // The cast requires et_right's parent in simple_item_view to be a RelativeLayout, or
            // it throws ClassCastException. The int cast truncates, so 15.75px becomes 15.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) etRight.getLayoutParams();
            params.leftMargin = (int) (etLeftMargin);
            etRight.setLayoutParams(params);
        }

        // 编辑框提示文字
        etRight.setHint(etHint);

        // 添加默认控件
        addView(v);

        // 设置下划线
        if (dividerShow) {
            // Added after the row, so it is drawn beneath it. Its height is the
            // simple_divider_height dimension, rounded to whole pixels by getDimensionPixelOffset.
            View divider = View.inflate(getContext(), R.layout.simple_divider, null);
            divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelOffset(R.dimen.simple_divider_height)));
            addView(divider);
        }
    }

    private int dp2px(float unit) {
        // Scales by screen density and truncates: 10dp at density 1.5 gives 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unit, getContext().getResources().getDisplayMetrics());
    }

    private int sp2px(float unit) {
        // Like dp2px, but the sp unit also follows the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, unit, getContext().getResources().getDisplayMetrics());
    }

    /**
     * 以下是开放给外部操作的对象
     */

    public TextView getTvLeft() {
        // Returns the live child, so changes made through it act on the row directly.
        return tvLeft;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public EditText getEtRight() {
        return etRight;
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public ImageView getIvArrow() {
        return ivArrow;
    }

    /**
     * 以下是为了方便设置的View.
     */

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
        // Writes both views, so getRightText and rightTextEditable see the same value whichever
        // view is visible.
        etRight.setText(text);
    }

    public String getLeftText() {
        return tvLeft.getText().toString();
    }

    public String getRightText() {
        // The EditText wins whenever it holds any text, even while hidden. After setRightText("A")
        // this returns "A"; if the user clears the box, it falls back to tvRight's "A".
        String text = etRight.getText().toString();
        return text == null || text.length() == 0 ? tvRight.getText().toString() : text;
    }

    public void rightTextEditable(boolean editable) {
        // This is the same switch the constructor makes. Text is left alone, so a value typed into
        // the EditText is kept while it is hidden.
        if (editable) {
            tvRight.setVisibility(View.GONE);
            etRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.VISIBLE);
            etRight.setVisibility(View.GONE);
        }
    }
}
