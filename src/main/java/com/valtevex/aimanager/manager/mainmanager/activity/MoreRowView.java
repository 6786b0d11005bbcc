/*
 * A settings-style row that inflates widget_more_row into itself and shows an icon, a title, a
 * notice count, content text and a right arrow. The attribute constructors call readAttributes
 * before initView, because initView applies the values that readAttributes stores in fields. After
 * construction, callers only toggle the notice or change the title and content text and colors.
 */
package com.valtevex.aimanager.manager.mainmanager.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;

public class MoreRowView extends RelativeLayout {

	private String titleText;
	private int iconResId;
	private boolean noticeVisible;
	private boolean contentVisible;
	private boolean arrowVisible;
	private ImageView iconView;
	private TextView titleView;
	private TextView noticeNumView;
	private TextView contentView;

	/**
	 * No attributes are read here, so the title keeps the layout's text, no icon resource is set,
	 * and the notice, content and arrow views are all hidden.
	 */
	public MoreRowView(Context context) {
		super(context);
		initView(context);
	}

	public MoreRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initView(context);
	}

	/**
	 * Values are read by position in the MoreRowView styleable: index 4 is the title, 0 the icon
	 * resource, and 3, 2 and 1 the notice, content and arrow flags. Absent attributes give null, 0
	 * and false, and the array is recycled once read.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MoreRowView);
		titleText = typedArray.getString(4);
		iconResId = typedArray.getResourceId(0, 0);
		noticeVisible = typedArray.getBoolean(3, false);
		contentVisible = typedArray.getBoolean(2, false);
		arrowVisible = typedArray.getBoolean(1, false);
		typedArray.recycle();
	}

	/** 初始化View */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.widget_more_row, this,
				true);
		iconView = (ImageView) findViewById(R.id.row_image);
		titleView = (TextView) findViewById(R.id.row_title);
		noticeNumView = (TextView) findViewById(R.id.row_notice_num);
		contentView = (TextView) findViewById(R.id.row_content);
		ImageView arrowView = (ImageView) findViewById(R.id.row_right_arrow);

		if (!TextUtils.isEmpty(titleText)) {
			titleView.setText(titleText);
		}

		// A resource id of 0 means no icon attribute was given, so the layout's own image is kept.
		if (iconResId != 0) {
			iconView.setImageResource(iconResId);
		}

		noticeNumView.setVisibility(noticeVisible ? View.VISIBLE : View.GONE);
		contentView.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
		arrowView.setVisibility(arrowVisible ? View.VISIBLE : View.GONE);
		// The icon is made visible whatever the three flags say.
		iconView.setVisibility(View.VISIBLE);
	}

	public MoreRowView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		initView(context);
	}

	public void hideNotice() {
		noticeNumView.setVisibility(View.GONE);
	}

	/**
	 * Reads the view's current state, so the result reflects showNotice and hideNotice calls as
	 * well as the initial flag.
	 */
	public boolean isNoticeVisible() {
		return noticeNumView.getVisibility() == View.VISIBLE;
	}

	public void setContent(CharSequence text) {
		contentView.setText(text);
	}

	public void setContentColor(int color) {
		contentView.setTextColor(color);
	}

	/**
	 * The cast requires the title's parent in widget_more_row to be a LinearLayout, or it throws
	 * ClassCastException. The margins are changed in place on the existing params object.
	 */
	public void setLayoutParmars() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView
				.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	public void showNotice(String text) {
		noticeNumView.setVisibility(View.VISIBLE);
		noticeNumView.setText(text);
	}

	/**
	 * Java picks this overload over setContent(CharSequence) for a SpannableString argument. Both
	 * end in the same setText call.
	 */
	public void setContent(SpannableString spannableString) {
		contentView.setText(spannableString);
	}

}
