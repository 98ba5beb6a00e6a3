package com.mivetia.consumerapp.engine.data.dataitems.proxyitems;

import com.mivetia.consumerapp.engine.data.dataitems.realitems.RealDataItem;
import com.mivetia.consumerapp.engine.data.dataitems.realitems.StatementHistoryRealDataItem;
import com.mivetia.consumerapp.engine.data.dataobjects.StatementHistory;

/**
 * Proxy data item encapsulating the logic round whether or not
 * we should request a statement history item from upstream.
 *
 */
public class StatementHistoryProxyDataItem 
    extends ProxyDataItem<StatementHistory>
{

    /**
     * Only assigned in the constructor, so one proxy always serves one account.
     */
    private String
        accountNumber;
    
    
    // ---------- Constructors ----------
    
    public StatementHistoryProxyDataItem(
        final String accountNumber,
        final ProxyDataItemListener<StatementHistory, StatementHistoryProxyDataItem> listener)
    {
        // Associate this data item with our listener
        super(listener);
        
        // Stored before the real item is created. The real item receives the same account number
        // for its own requests.
        this.accountNumber = accountNumber;
        
        // Create our real counterpart
        final RealDataItem<StatementHistory> realDataItem = new StatementHistoryRealDataItem(accountNumber, this);
        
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
