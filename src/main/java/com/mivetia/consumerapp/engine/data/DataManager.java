/*
 * Central cache-and-dispatch point for account data. Callers ask for the customer, notifications,
 * or per-account details, payment, meter or statement data, passing a DataListener that is queued
 * until a result arrives. A proxy item is created once per kind, and once per account ID for the
 * four account-keyed kinds, and asked for data with the stored context. Each proxy reports back
 * through one of the private ProxyDataItemListener fields, which fans the event out to the queued
 * listeners and, on completion or failure, drops them so each request round ends with one final
 * callback. invalidate sunsets the proxies and then notifies DataManagerListeners, while reset
 * discards proxies and queues; init must run before getManager returns a non-null instance.
 */
package com.mivetia.consumerapp.engine.data;

import android.content.Context;
import android.text.TextUtils;

import com.mivetia.consumerapp.engine.comms.models.NotificationResponseModel;
import com.mivetia.consumerapp.engine.data.dataitems.proxyitems.AccountDetailsProxyDataItem;
import com.mivetia.consumerapp.engine.data.dataitems.proxyitems.CustomerProxyDataItem;
import com.mivetia.consumerapp.engine.data.dataitems.proxyitems.MeterDetailsProxyDataItem;
import com.mivetia.consumerapp.engine.data.dataitems.proxyitems.NotificationProxyDataItem;
import com.mivetia.consumerapp.engine.data.dataitems.proxyitems.PaymentDetailsProxyDataItem;
import com.mivetia.consumerapp.engine.data.dataitems.proxyitems.ProxyDataItemListener;
import com.mivetia.consumerapp.engine.data.dataitems.proxyitems.StatementHistoryProxyDataItem;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountDetails;
import com.mivetia.consumerapp.engine.data.dataobjects.Customer;
import com.mivetia.consumerapp.engine.data.dataobjects.MeterDetails;
import com.mivetia.consumerapp.engine.data.dataobjects.PaymentDetails;
import com.mivetia.consumerapp.engine.data.dataobjects.StatementHistory;

import errors.DialogTextProvider;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DataManager
{
    /**
     * Single shared instance; null until init is called, and replaced by each later init call.
     */
    private static DataManager sManager;

    /**
     * Created lazily on the first requestCustomer and kept until reset, so later requests reuse
     * the same proxy.
     */
    private CustomerProxyDataItem customerProxy;
    private NotificationProxyDataItem notificationProxy;
    /**
     * Proxy items keyed by account ID; one is created per ID on its first request and reused
     * afterwards.
     */
    private Hashtable<String, AccountDetailsProxyDataItem> accountDetailsProxyItems = new Hashtable<>();
    private Hashtable<String, PaymentDetailsProxyDataItem> paymentDetailsProxyItems = new Hashtable<>();
    private Hashtable<String, MeterDetailsProxyDataItem> meterDetailsProxyItems = new Hashtable<>();
    private Hashtable<String, StatementHistoryProxyDataItem> statementHistoryProxyItems = new Hashtable<>();

    /**
     * Listeners waiting for the next customer result; emptied after each completion or failure, so
     * a listener gets one result per request.
     */
    private List<DataListener<Customer>> customerListners = new ArrayList<>();
    private List<DataListener<NotificationResponseModel>> notificationListners = new ArrayList<>();
    /**
     * Per-account queues of waiting listeners; an entry is created on request and removed when
     * that account's proxy completes or fails.
     */
    private Hashtable<String, List<DataListener<AccountDetails>>> accountDetailsListners = new Hashtable<>();
    private Hashtable<String, List<DataListener<PaymentDetails>>> paymentDetailsListners = new Hashtable<>();
    private Hashtable<String, List<DataListener<MeterDetails>>> meterDetailsListners = new Hashtable<>();
    private Hashtable<String, List<DataListener<StatementHistory>>> statementHistoryListners = new Hashtable<>();

    /**
     * Observers of invalidate; unlike the queues above, they are not dropped by a completion or by
     * reset.
     */
    private List<DataManagerListener> dataListeners = new ArrayList<>();

    /**
     * Context handed to the proxies on each requestData call.
     */
    private Context context;

    private DataManager(Context context)
    {
        this.context = context;
    }
    /**
     * Bridges the customer proxy to the queued customer listeners; a start event leaves the queue
     * intact so the same listeners still get the final result.
     */
    private ProxyDataItemListener<Customer, CustomerProxyDataItem> customerProxyDataItemListener = new ProxyDataItemListener<Customer, CustomerProxyDataItem>()
    {
        @Override
        public void onUpdateStarted(CustomerProxyDataItem item)
        {
            for (DataListener<Customer> customerListener : customerListners)
            {
                customerListener.onUpdateStarted();
            }
        }

        @Override
        public void onUpdateCompleted(CustomerProxyDataItem item, Customer dataObject)
        {
            for (DataListener<Customer> customerListener : customerListners)
            {
                customerListener.onUpdateCompleted(dataObject);
            }

            // Clearing makes each registration one-shot: a listener that wants another result must
            // call requestCustomer again.
            customerListners.clear();
        }

        @Override
        public void onUpdateFailed(CustomerProxyDataItem item, Customer dataObject, DialogTextProvider error)
        {
            for (DataListener<Customer> customerListener : customerListners)
            {
                customerListener.onUpdateFailed(dataObject, error);
            }

            customerListners.clear();
        }
    };
    /**
     * Same one-shot fan-out as the customer bridge, applied to notification results.
     */
    private ProxyDataItemListener<NotificationResponseModel, NotificationProxyDataItem> notificationProxyDataItemListener = new ProxyDataItemListener<NotificationResponseModel, NotificationProxyDataItem>()
    {
        @Override
        public void onUpdateStarted(NotificationProxyDataItem item)
        {
            for (DataListener<NotificationResponseModel> notificationListener : notificationListners)
            {
                notificationListener.onUpdateStarted();
            }
        }

        @Override
        public void onUpdateCompleted(NotificationProxyDataItem item, NotificationResponseModel dataObject)
        {
            for (DataListener<NotificationResponseModel> notificationListener : notificationListners)
            {
                notificationListener.onUpdateCompleted(dataObject);
            }

            notificationListners.clear();
        }

        @Override
        public void onUpdateFailed(NotificationProxyDataItem item, NotificationResponseModel dataObject, DialogTextProvider error)
        {
            for (DataListener<NotificationResponseModel> notificationListener : notificationListners)
            {
                notificationListener.onUpdateFailed(dataObject, error);
            }

            notificationListners.clear();
        }
    };

    /**
     * Routes each event by the proxy's account number, so listeners queued for one account never
     * hear about another account's data.
     */
    private ProxyDataItemListener<AccountDetails, AccountDetailsProxyDataItem> accountDetailsProxyDataItemListener = new ProxyDataItemListener<AccountDetails, AccountDetailsProxyDataItem>()
    {
        @Override
        public void onUpdateStarted(AccountDetailsProxyDataItem item)
        {
            List<DataListener<AccountDetails>> listeners = accountDetailsListners.get(item.getAccountNumber());
            // Null when nothing is queued for this account, for example after an earlier
            // completion removed the entry; the event is then ignored.
            if (listeners != null)
            {
                for (DataListener<AccountDetails> accountDetailsListener : listeners)
                {
                    accountDetailsListener.onUpdateStarted();
                }
            }
        }

        @Override
        public void onUpdateCompleted(AccountDetailsProxyDataItem item, AccountDetails dataObject)
        {
            List<DataListener<AccountDetails>> listeners = accountDetailsListners.get(item.getAccountNumber());
            if (listeners != null)
            {
                for (DataListener<AccountDetails> accountDetailsListener : listeners)
                {
                    accountDetailsListener.onUpdateCompleted(dataObject);
                }

                // Removing the whole entry ends this round, and the next requestAccountDetails for
                // the account starts a fresh list. With listeners X and Y queued, both get this
                // result; a later request from X alone then notifies only X.
                accountDetailsListners.remove(item.getAccountNumber());
            }
        }

        @Override
        public void onUpdateFailed(AccountDetailsProxyDataItem item, AccountDetails dataObject, DialogTextProvider error)
        {
            List<DataListener<AccountDetails>> listeners = accountDetailsListners.get(item.getAccountNumber());
            if (listeners != null)
            {
                for (DataListener<AccountDetails> accountDetailsListener : listeners)
                {
                    accountDetailsListener.onUpdateFailed(dataObject, error);
                }

                // A failure also ends the round, so a retry needs a new request.
                accountDetailsListners.remove(item.getAccountNumber());
            }
        }
    };

    /**
     * Same keyed one-shot routing as the account-details bridge, applied to payment details.
     */
    private ProxyDataItemListener<PaymentDetails, PaymentDetailsProxyDataItem> paymentDetailsProxyDataItemListener = new ProxyDataItemListener<PaymentDetails, PaymentDetailsProxyDataItem>()
    {
        @Override
        public void onUpdateStarted(PaymentDetailsProxyDataItem item)
        {
            List<DataListener<PaymentDetails>> listeners = paymentDetailsListners.get(item.getAccountNumber());
            if (listeners != null)
            {
                for (DataListener<PaymentDetails> paymentDetailsListener : listeners)
                {
                    paymentDetailsListener.onUpdateStarted();
                }
            }
        }

        @Override
        public void onUpdateCompleted(PaymentDetailsProxyDataItem item, PaymentDetails dataObject)
        {
            List<DataListener<PaymentDetails>> listeners = paymentDetailsListners.get(item.getAccountNumber());
            if (listeners != null)
            {
                for (DataListener<PaymentDetails> paymentDetailsListener : listeners)
                {
                    paymentDetailsListener.onUpdateCompleted(dataObject);
                }

                paymentDetailsListners.remove(item.getAccountNumber());
            }
        }

        @Override
        public void onUpdateFailed(PaymentDetailsProxyDataItem item, PaymentDetails dataObject, DialogTextProvider error)
        {
            List<DataListener<PaymentDetails>> listeners = paymentDetailsListners.get(item.getAccountNumber());
            if (listeners != null)
            {
                for (DataListener<PaymentDetails> paymentDetailsListener : listeners)
                {
                    paymentDetailsListener.onUpdateFailed(dataObject, error);
                }

                paymentDetailsListners.remove(item.getAccountNumber());
            }
        }
    };

    /**
     * Same keyed one-shot routing, applied to meter details.
     */
    private ProxyDataItemListener<MeterDetails, MeterDetailsProxyDataItem> meterDetailsProxyDataItemListener = new ProxyDataItemListener<MeterDetails, MeterDetailsProxyDataItem>()
    {
        @Override
        public void onUpdateStarted(MeterDetailsProxyDataItem item)
        {
            List<DataListener<MeterDetails>> listeners = meterDetailsListners.get(item.getAccountNumber());
            if (listeners != null)
            {
                for (DataListener<MeterDetails> meterDetailsListener : listeners)
                {
                    meterDetailsListener.onUpdateStarted();
                }
            }
        }

        @Override
        public void onUpdateCompleted(MeterDetailsProxyDataItem item, MeterDetails dataObject)
        {
            List<DataListener<MeterDetails>> listeners = meterDetailsListners.get(item.getAccountNumber());
            if (listeners != null)
            {
                for (DataListener<MeterDetails> meterDetailsListener : listeners)
                {
                    meterDetailsListener.onUpdateCompleted(dataObject);
                }

                meterDetailsListners.remove(item.getAccountNumber());
            }
        }

        @Override
        public void onUpdateFailed(MeterDetailsProxyDataItem item, MeterDetails dataObject, DialogTextProvider error)
        {
            List<DataListener<MeterDetails>> listeners = meterDetailsListners.get(item.getAccountNumber());
            if (listeners != null)
            {
                for (DataListener<MeterDetails> meterDetailsListener : listeners)
                {
                    meterDetailsListener.onUpdateFailed(dataObject, error);
                }

                meterDetailsListners.remove(item.getAccountNumber());
            }
        }
    };

    /**
     * Same keyed one-shot routing, applied to statement history.
     */
    private ProxyDataItemListener<StatementHistory, StatementHistoryProxyDataItem> statementHistoryProxyDataItemListener = new ProxyDataItemListener<StatementHistory, StatementHistoryProxyDataItem>()
    {
        @Override
        public void onUpdateStarted(StatementHistoryProxyDataItem item)
        {
            List<DataListener<StatementHistory>> listeners = statementHistoryListners.get(item.getAccountNumber());
            if (listeners != null)
            {
                for (DataListener<StatementHistory> statementHistoryListener : listeners)
                {
                    statementHistoryListener.onUpdateStarted();
                }
            }
        }

        @Override
        public void onUpdateCompleted(StatementHistoryProxyDataItem item, StatementHistory dataObject)
        {
            List<DataListener<StatementHistory>> listeners = statementHistoryListners.get(item.getAccountNumber());
            if (listeners != null)
            {
                for (DataListener<StatementHistory> statementHistoryListener : listeners)
                {
                    statementHistoryListener.onUpdateCompleted(dataObject);
                }

                statementHistoryListners.remove(item.getAccountNumber());
            }
        }

        @Override
        public void onUpdateFailed(StatementHistoryProxyDataItem item, StatementHistory dataObject, DialogTextProvider error)
        {
            List<DataListener<StatementHistory>> listeners = statementHistoryListners.get(item.getAccountNumber());
            if (listeners != null)
            {
                for (DataListener<StatementHistory> statementHistoryListener : listeners)
                {
                    statementHistoryListener.onUpdateFailed(dataObject, error);
                }

                statementHistoryListners.remove(item.getAccountNumber());
            }
        }
    };

    /**
     * Returns null if init has not run yet.
     */
    public static DataManager getManager()
    {
        return sManager;
    }

    /**
     * Each call builds a new manager, leaving behind the proxies and queued listeners held by the
     * previous instance.
     */
    public static void init(Context context)
    {
        sManager = new DataManager(context);
    }

    /**
     * Null and duplicate registrations are ignored, so each listener is called at most once per
     * invalidate.
     */
    public void addDataManagerListener(DataManagerListener dataListener)
    {
        if (dataListener != null && !dataListeners.contains(dataListener))
        {
            dataListeners.add(dataListener);
        }
    }

    /**
     * Sunsets each proxy created so far but keeps it in its field or map, so a later request
     * reuses that same proxy object. DataManagerListeners are told only after the proxies have
     * been sunset.
     */
    public void invalidate()
    {
        if (customerProxy != null)
        {
            customerProxy.sunset();
        }

        if (notificationProxy != null)
        {
            notificationProxy.sunset();
        }

        for (AccountDetailsProxyDataItem accountDetailsProxy : accountDetailsProxyItems.values())
        {
            accountDetailsProxy.sunset();
        }

        for (PaymentDetailsProxyDataItem paymentDetailsProxy : paymentDetailsProxyItems.values())
        {
            paymentDetailsProxy.sunset();
        }

        for (MeterDetailsProxyDataItem meterDetailsProxy : meterDetailsProxyItems.values())
        {
            meterDetailsProxy.sunset();
        }

        for (StatementHistoryProxyDataItem statementHistoryProxy : statementHistoryProxyItems.values())
        {
            statementHistoryProxy.sunset();
        }

        // A copy is iterated, so a listener may remove itself here and the others are still told.
        for (DataManagerListener listener : new ArrayList<>(dataListeners))
        {
            listener.onDataInvalidated();
        }
    }

    /**
     * Removing a listener that was never registered has no effect.
     */
    public void removeDataManagerListener(DataManagerListener dataListener)
    {
        if (dataListener != null)
        {
            dataListeners.remove(dataListener);
        }
    }

    /**
     * A request with an empty or null account ID or a null listener is dropped entirely: no queue
     * entry, no proxy, no fetch.
     */
    public void requestAccountDetails(String accountID, DataListener<AccountDetails> dataListener)
    {
        if (!TextUtils.isEmpty(accountID) && dataListener != null)
        {
            if (!accountDetailsListners.containsKey(accountID))
            {
                accountDetailsListners.put(accountID, new ArrayList<DataListener<AccountDetails>>());
            }

            List<DataListener<AccountDetails>> listeners = accountDetailsListners.get(accountID);
            // A listener already queued for this account is not added twice, so it gets one
            // callback even if it requests twice before the result arrives.
            if (!listeners.contains(dataListener))
            {
                listeners.add(dataListener);
            }

            if (!accountDetailsProxyItems.containsKey(accountID))
            {
                accountDetailsProxyItems.put(accountID, new AccountDetailsProxyDataItem(accountID, accountDetailsProxyDataItemListener));
            }

            // requestData is called on every valid request, even when the listener was already
            // queued; what a repeated call does is up to the proxy.
            accountDetailsProxyItems.get(accountID).requestData(context);
        }
    }

    /**
     * Unlike the account-keyed requests, a null listener still starts a fetch; it is just not
     * queued.
     */
    public void requestCustomer(DataListener<Customer> dataListener)
    {
        if (dataListener != null && !customerListners.contains(dataListener))
        {
            customerListners.add(dataListener);
        }

        // The proxy is built once and reused until reset clears it.
        if (customerProxy == null)
        {
            customerProxy = new CustomerProxyDataItem(customerProxyDataItemListener);
        }

        customerProxy.requestData(context);
    }

    /**
     * Same flow as requestAccountDetails, using the meter-details queue and proxy map.
     */
    public void requestMeterDetails(String accountID, DataListener<MeterDetails> dataListener)
    {
        if (!TextUtils.isEmpty(accountID) && dataListener != null)
        {
            if (!meterDetailsListners.containsKey(accountID))
            {
                meterDetailsListners.put(accountID, new ArrayList<DataListener<MeterDetails>>());
            }

            List<DataListener<MeterDetails>> listeners = meterDetailsListners.get(accountID);
            if (!listeners.contains(dataListener))
            {
                listeners.add(dataListener);
            }

            if (!meterDetailsProxyItems.containsKey(accountID))
            {
                meterDetailsProxyItems.put(accountID, new MeterDetailsProxyDataItem(accountID, meterDetailsProxyDataItemListener));
            }

            meterDetailsProxyItems.get(accountID).requestData(context);
        }
    }

    /**
     * Same flow as requestCustomer, for notifications; a null listener still starts a fetch.
     */
    public void requestNotification(DataListener<NotificationResponseModel> dataListener)
    {
        if (dataListener != null && !notificationListners.contains(dataListener))
        {
            notificationListners.add(dataListener);
        }

        if (notificationProxy == null)
        {
            notificationProxy = new NotificationProxyDataItem(notificationProxyDataItemListener);
        }

        notificationProxy.requestData(context);
    }

    /**
     * Same flow as requestAccountDetails, using the payment-details queue and proxy map.
     */
    public void requestPaymentDetails(String accountID, DataListener<PaymentDetails> dataListener)
    {
        if (!TextUtils.isEmpty(accountID) && dataListener != null)
        {
            if (!paymentDetailsListners.containsKey(accountID))
            {
                paymentDetailsListners.put(accountID, new ArrayList<DataListener<PaymentDetails>>());
            }

            List<DataListener<PaymentDetails>> listeners = paymentDetailsListners.get(accountID);
            if (!listeners.contains(dataListener))
            {
                listeners.add(dataListener);
            }

            if (!paymentDetailsProxyItems.containsKey(accountID))
            {
                paymentDetailsProxyItems.put(accountID, new PaymentDetailsProxyDataItem(accountID, paymentDetailsProxyDataItemListener));
            }

            paymentDetailsProxyItems.get(accountID).requestData(context);
        }
    }

    /**
     * Same flow as requestAccountDetails, using the statement-history queue and proxy map.
     */
    public void requestStatementHistory(String accountID, DataListener<StatementHistory> dataListener)
    {
        if (!TextUtils.isEmpty(accountID) && dataListener != null)
        {
            if (!statementHistoryListners.containsKey(accountID))
            {
                statementHistoryListners.put(accountID, new ArrayList<DataListener<StatementHistory>>());
            }

            List<DataListener<StatementHistory>> listeners = statementHistoryListners.get(accountID);
            if (!listeners.contains(dataListener))
            {
                listeners.add(dataListener);
            }

            if (!statementHistoryProxyItems.containsKey(accountID))
            {
                statementHistoryProxyItems.put(accountID, new StatementHistoryProxyDataItem(accountID, statementHistoryProxyDataItemListener));
            }

            statementHistoryProxyItems.get(accountID).requestData(context);
        }
    }

    /**
     * Drops the proxies and the cleared listener queues without calling sunset, so the next
     * request of each kind builds a new proxy; DataManagerListeners stay registered.
     */
    public void reset()
    {
        customerProxy = null;
        notificationProxy = null;
        accountDetailsProxyItems.clear();
        paymentDetailsProxyItems.clear();
        meterDetailsProxyItems.clear();
        statementHistoryProxyItems.clear();

        customerListners.clear();
        accountDetailsListners.clear();
        paymentDetailsListners.clear();
        meterDetailsListners.clear();
        statementHistoryListners.clear();
    }

    /**
     * Observer of invalidate, called once per invalidate on each registered listener.
     */
    public interface DataManagerListener
    {
        void onDataInvalidated();
    }
}
