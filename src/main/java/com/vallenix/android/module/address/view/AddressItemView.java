/*
 * Shows one address row: name, phone and full address text, plus an action icon whose meaning
 * depends on the mode passed in. init inflates the row layout into this view and binds the four
 * child views. bindAddress writes into those views, so it only works after init has run. A default
 * address gets a coloured tag in front of its text.
 */
package com.vallenix.android.module.address.view;

import unnamed.R;



import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.address.data.Address;


public class AddressItemView extends FbLinearLayout {
    @BindView(R.id.address_name)
    TextView nameView;
    @BindView(R.id.address_phone)
    TextView phoneView;
    @BindView(R.id.address_detail)
    TextView addressView;
    @BindView(R.id.address_action_icon)
    ImageView actionImageView;

    public AddressItemView(Context context) {
        super(context);
    }

    public AddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // With attachToRoot set to true, the layout's views become children of this layout.
        // ButterKnife.bind then finds them by id, so it has to come after inflation or the lookups
        // fail.
        inflater.inflate(R.layout.address_item, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Type 1 always shows the edit icon. Any other value shows a checked box for a selected
     * address and hides the icon otherwise. INVISIBLE keeps the icon's space, so the row layout
     * does not shift.
     */
    public void bindAddress(Address address, int type) {
        nameView.setText(address.getName());
        phoneView.setText(address.getPhone());
        addressView.setText(formatAddress(address));
        if (type == 1) {
            actionImageView.setVisibility(VISIBLE);
            actionImageView.setImageResource(R.drawable.address_edit);
        } else {
            if (address.isSelected()) {
                actionImageView.setVisibility(VISIBLE);
                actionImageView.setImageResource(R.drawable.checkbox_checked);
            } else {
                actionImageView.setVisibility(INVISIBLE);
            }
        }
    }

    private CharSequence formatAddress(Address address) {
        if (address.isDefaultAddress()) {
            // Only the tag's characters are coloured, from index 0 up to its length of 4. For
            // example, an address with full text "X" becomes "[默认]X", with only the first four
            // characters in yellow.
            SpannableStringBuilder ssb = new SpannableStringBuilder("[默认]" + address.getFullyAddress());
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow)), 0,
                    "[默认]".length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return ssb;
        }
        return address.getFullyAddress();
    }
}
