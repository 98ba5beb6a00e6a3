/*
 * Shows the lockout screen. The duration given to newInstance travels in the arguments bundle and
 * is read back in onViewCreated to fill the retry message. The tail of the help text becomes a
 * tappable span that opens the FAQ in a browser.
 */
package app.security;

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

public class LockoutFragment extends BaseFragment {

    /**
     * The same key is used for the write in newInstance and the read in onViewCreated, so changing
     * one without the other makes the read return 0.
     */
    protected static String lockoutDurationKey = "lockout_duration";

    public static LockoutFragment newInstance(int durationInMinutes) {
        LockoutFragment fragment = new LockoutFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(lockoutDurationKey, durationInMinutes);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lockout, container, false);
    }

    @Override
    protected String getAnalyticsName() {
        return "locked";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int duration = getArguments().getInt(lockoutDurationKey);
        // getInt returns 0 when the key is missing, so a zero or negative duration leaves the
        // layout's own timeout text unchanged.
        if (duration > 0) {
            TextView timeoutText = view.findViewById(R.id.timeout_text);
            // The same minute count fills both format arguments, for example 5 gives
            // format(template, 5, 5).
            timeoutText.setText(String.format(getContext().getString(R.string.lockout_try_again_in), duration, duration));
        }

        String faqText = getString(R.string.unable_to_unlock);
        SpannableString spannableString = new SpannableString(faqText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                BrowserLauncher.openFaq(getContext());
            }
        };
        // Only the text from this index to the end is clickable
        int ACTION_START_INDEX = 29;
        // The start index must not exceed the text length or setSpan throws. EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge outside the span.
        spannableString.setSpan(clickableSpan, ACTION_START_INDEX, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView contactLink = view.findViewById(R.id.contact_link);
        contactLink.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan receives no taps, and the transparent
        // highlight stops the tapped range from being tinted.
        contactLink.setMovementMethod(LinkMovementMethod.getInstance());
        contactLink.setHighlightColor(Color.TRANSPARENT);
    }

}
