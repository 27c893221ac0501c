/*
 * Validates the share-product form when submit is clicked, checking the comment, then the product
 * name, then the optional MRP and its currency code. The first failed check shows a long toast and
 * returns. If every check passes, an anonymous user gets the login dialog; otherwise
 * CheckProductTask starts.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.QuickIWantActivity;

final class ProductSubmitListener implements View.OnClickListener {

    final ShareProductActivity productActivity;

    ProductSubmitListener(final ShareProductActivity activity) {
        productActivity = activity;
    }

    @Override
    public final void onClick(View v) {

        String comment = productActivity.comment.getText().toString()
                .trim();

        // Lengths are measured after trimming, so whitespace alone counts as empty; 250 characters
        // passes and 251 fails.
        if (comment.length() == 0) {
            Toast.makeText(productActivity, "Add a comment",
                    Toast.LENGTH_LONG).show();
            return;
        } else if (comment.length() > 250) {
            Toast.makeText(productActivity,
                    "Comment must not be more than 250 characters",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Same trimmed rule for the product name: 100 characters passes and 101 fails.
        if (productActivity.productName.getText().toString().trim()
                .length() == 0) {
            Toast.makeText(productActivity, "Add the product name",
                    Toast.LENGTH_LONG).show();
            return;
        } else if (productActivity.productName.getText().toString().trim()
                .length() > 100) {
            Toast.makeText(productActivity,
                    "Product name must not be more than 100 characters",
                    Toast.LENGTH_LONG).show();
            return;
        }

        String mrp_str = productActivity.mrp.getText().toString()
                .trim();
        // An empty MRP skips every MRP and currency check, so the currency is validated only when
        // an MRP is entered.
        if (mrp_str.length() > 0) {
            float mrp_value;
            try {
                mrp_value = Float.valueOf(mrp_str);
            } catch (NumberFormatException e) {
                Toast.makeText(productActivity,
                        "Enter a valid MRP",
                        Toast.LENGTH_LONG).show();
                return;
            }
            // The zero test applies to the parsed float. The 12-character limit counts the trimmed
            // text, point included, so "123456789.50" passes and "1234567890.50" fails.
            if (mrp_value == 0) {
                Toast.makeText(productActivity,
                        "MRP must be greater than 0",
                        Toast.LENGTH_LONG).show();
                return;
            } else if (mrp_str.length() > 12) {
                Toast.makeText(productActivity,
                        "MRP should not be more than 12 digits",
                        Toast.LENGTH_LONG).show();
                return;
            } else if (productActivity.currency.getText().toString()
                    .trim().length() < 3
                    || QuickIWantActivity.indexOfIgnoreCase(
                    productActivity.uniqueCurrencies,
                    productActivity.currency.getText().toString()
                            .trim()) == -1) {
                Toast.makeText(productActivity,
                        "Enter a valid currency code", Toast.LENGTH_LONG)
                        .show();
                return;
            }
        }

        // A userId of 0 sends the user to login instead of starting the check task, which gets an
        // empty string argument.
        if (productActivity.currentUserId == 0) {
            productActivity.getLoginDialog();
        } else {
            new CheckProductTask(productActivity).execute("");
        }
    }
}
