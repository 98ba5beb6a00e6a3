/*
 * Shows the signup contact text with its tail made tappable; a tap calls
 * BrowserLauncher.openWebsite with this fragment's context.
 */
package app.signup;

import app.security.BaseFragment;

import app.util.BrowserLauncher;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivetia.consumerapp.R;

public class ContactUsFragment extends BaseFragment {


    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @Override
    protected String getAnalyticsName() {
        return "contact_uu";
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String displayText = getString(R.string.signup_contact_fragment_text);

        SpannableString spannableString = new SpannableString(displayText);

        // The clickable range runs from index 99 to the end of the string, so the string resource
        // must be at least 99 characters long, or setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(android.view.View widget) {

                BrowserLauncher.openWebsite(getContext());
            }
        }, 99, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView text = view.findViewById(R.id.tv_contact_text);

        text.setText(spannableString);

        // Without LinkMovementMethod, a TextView does not pass touches to a ClickableSpan and the
        // link would not respond.
        text.setMovementMethod(LinkMovementMethod.getInstance());

        // A transparent highlight stops the span's range from flashing the default selection color
        // when it is tapped.
        text.setHighlightColor(Color.TRANSPARENT);

    }
}
