/*
 * Shows the selected account's address and number on a card, with a dropdown that opens a picker
 * dialog when several accounts are given. setAccounts chooses the active account, preferring the
 * one stored in SessionPreferences and falling back to the list's first entry. Each selection,
 * from setAccounts or from the picker, goes through setActiveAccount, which stores it back in
 * SessionPreferences, updates and fades in the labels, then notifies the listener. The labels and
 * the dropdown icon start fully transparent, so nothing is shown until an account is set.
 */
package com.mivetia.consumerapp.ui.dashboard.components;

import app.accounts.adapter.AccountSummaryAdapter;
import app.storage.SessionPreferences;
import adapters.SelectableListAdapter;
import dialog.AccountPickerDialog;
import app.util.AnimatorUtils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountSummary;

import java.util.List;

public class AccountSelectorView
        extends CardView {

    //region Interfaces

    public interface AccountSelectedListener {

        public void onAccountSelected(AccountSummary account);
    }

    //endregion

    //region Fields

    private TextView addressText;
    private TextView accountNumberText;
    private ImageView dropdownIcon;
    private View accountContainer;

    /**
     * Null until setAccounts receives a non-empty list, and reset to null when it receives an
     * empty or null one.
     */
    private AccountSummary activeAccount;
    /**
     * Created anew on each dropdown tap, so the picker callback dismisses the most recently shown
     * dialog.
     */
    private AccountPickerDialog accountPickerDialog;
    private AccountSelectedListener accountSelectedListener;

    //endregion

    //region Constructors

    public AccountSelectorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    //endregion

    //region Initializations

    private void initViews()
    {
        View v = View.inflate(getContext(), R.layout.view_account_selector, null);
        addView(v);
        this.accountContainer = findViewById(R.id.accountSelectorAccountContainer);
        this.addressText = findViewById(R.id.accountSelectorAddress);
        this.accountNumberText = findViewById(R.id.accountSelectorAccountNumber);
        this.dropdownIcon = findViewById(R.id.accountSelectorDropdown);
        // These start hidden; setActiveAccount and setAccounts fade them in from their current
        // alpha.
        this.addressText.setAlpha(0.0f);
        this.accountNumberText.setAlpha(0.0f);
        this.dropdownIcon.setAlpha(0.0f);
    }

    //endregion

    //region Selection Callback

    private SelectableListAdapter.SelectionCallback<AccountSummary> accountPickerCallback =
            new SelectableListAdapter.SelectionCallback<AccountSummary>()
    {
        // Runs when the user picks an entry; the dialog field was assigned just before the dialog
        // was shown, so here it refers to that dialog.
        @Override
        public void onSelected(AccountSummary account)
        {
            AccountSelectorView.this.setActiveAccount(account);
            AccountSelectorView.this.accountPickerDialog.dismiss();
        }
    };


    //endregion

    //region Methods

    private void setActiveAccount(AccountSummary account)
    {
        this.activeAccount = account;
        // Stored so a later setAccounts call can restore this choice.
        SessionPreferences.getInstance().setAccountSummary(activeAccount);

        StringBuilder accountAddress = new StringBuilder();
        if (account.getAddress().getLine1() != null)
        {
            accountAddress.append(account.getAddress().getLine1());
            if (account.getAddress().getLine2() != null)
            {
                accountAddress.append(" ").append(account.getAddress().getLine2());
            }
        }
        else
        {
            accountAddress.append("");
        }

        this.addressText.setText(accountAddress.toString());
        this.accountNumberText.setText(String.format(getContext().getString(R.string.pattern_yourAccount_accountNumber),
                                                                            account.getAccountNumber()));

        // Fading from the current alpha means a repeat selection, already at 1, shows no visible
        // change.
        AnimatorUtils.startAnimator(ObjectAnimator.ofFloat(this.addressText, View.ALPHA,
                                                             this.addressText.getAlpha(), 1.0f));
        AnimatorUtils.startAnimator(ObjectAnimator.ofFloat(this.accountNumberText, View.ALPHA,
                                                             this.accountNumberText.getAlpha(), 1.0f));

        // Also fires for the account chosen by setAccounts itself, not only for picker selections.
        if (this.accountSelectedListener != null) {
            this.accountSelectedListener.onAccountSelected(account);
        }
    }

    public AccountSummary getCurrentlySelected() {
        return this.activeAccount;
    }

    //endregion

    //region Setters

    public void setAccountSelectedListener(AccountSelectedListener listener) {
        this.accountSelectedListener = listener;
    }

    public void setAccounts(final List<AccountSummary> accounts)
    {
        if (accounts != null && !accounts.isEmpty())
        {
            if (SessionPreferences.getInstance().getAccountSummary() != null)
            {
                // indexOf matches by equals, so the stored summary need not be the same object;
                // the list's own instance is kept.
                int index = accounts.indexOf(SessionPreferences.getInstance().getAccountSummary());
                if (index >= 0) {
                    this.activeAccount = accounts.get(index);
                }
            }

            // An active account from an earlier call is kept if the new list still contains it;
            // otherwise the first entry is used.
            if ((this.activeAccount == null) || (!accounts.contains(this.activeAccount)))
            {
                setActiveAccount(accounts.get(0));
            }
            else
            {
                this.activeAccount = accounts.get(accounts.indexOf(this.activeAccount));
                setActiveAccount(this.activeAccount);
            }

            // The icon fades to fully opaque with more than one account and to transparent with
            // only one.
            AnimatorUtils.startAnimator(ObjectAnimator.ofFloat(this.dropdownIcon, View.ALPHA,
                                                                 this.dropdownIcon.getAlpha(),
                                                                 accounts.size() > 1 ? 1 : 0));

            if (accounts.size() > 1)
            {
                this.dropdownIcon.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The index is found at tap time. A result of -1, when the active account
                        // is not in this list, preselects the first entry.
                        int activeAccountIndex = accounts.indexOf(AccountSelectorView.this.activeAccount);

                        accountPickerDialog = new AccountPickerDialog(getContext(),
                                                                      new AccountSummaryAdapter(accounts,
                                                                                                activeAccountIndex == -1 ? 0 : activeAccountIndex,
                                                                                                accountPickerCallback));
                        AccountSelectorView.this.accountPickerDialog.show();
                    }
                });
            }
            else {
                this.dropdownIcon.setClickable(false);
            }

            this.accountContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            // An empty or null list hides the container while keeping its space, clears the
            // selection and its stored copy, and does not call the listener.
            this.accountContainer.setVisibility(View.INVISIBLE);
            this.activeAccount = null;
            SessionPreferences.getInstance().setAccountSummary(null);
        }
    }

    //endregion
}
