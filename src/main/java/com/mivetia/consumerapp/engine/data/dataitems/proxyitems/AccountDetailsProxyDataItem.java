package com.mivetia.consumerapp.engine.data.dataitems.proxyitems;

import com.mivetia.consumerapp.engine.data.dataitems.realitems.AccountDetailsRealDataItem;
import com.mivetia.consumerapp.engine.data.dataitems.realitems.RealDataItem;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountDetails;

/**
 * Proxy data item encapsulating the logic round whether or not
 * we should request an account details item from upstream.
 *
 */
public class AccountDetailsProxyDataItem 
    extends ProxyDataItem<AccountDetails>
{

    /**
     * Only assigned in the constructor, so one proxy always serves one account.
     */
    private String
        accountNumber;
    
    
    // ---------- Constructors ----------
    
    public AccountDetailsProxyDataItem(
        final String accountNumber,
        final ProxyDataItemListener<AccountDetails, AccountDetailsProxyDataItem> listener)
    {
        // Associate this data item with our listener
        super(listener);
        
        // Stored before the real item is created. The real item receives the same account number
        // for its own requests.
        this.accountNumber = accountNumber;
        
        // Create our real counterpart
        final RealDataItem<AccountDetails> realDataItem = new AccountDetailsRealDataItem(accountNumber, this);
        
        // Without a real counterpart, a cache miss in requestData sends nothing and notifies no
        // listener.
        setRealDataItem(realDataItem);
    }


    // ---------- Accessors ----------
    
    public String getAccountNumber()
    {
        return accountNumber;
    }

    // ---------- Public methods ----------
    
    
    // ---------- Protected methods ----------
    
    
    // ---------- Private methods ----------
    
}
