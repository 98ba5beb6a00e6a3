/*
 * Runs ApiManager and DataManager requests from Robolectric tests, using a session that
 * startSession opens first in every test. startSession logs in through ApiManager.login and stores
 * the customer id and the returned session token in SessionPreferences, and the later requests
 * depend on those stored values. The generic call helper makes a callback-style request blocking.
 * It hands the request a ResponseCallback that records either the response or the ApiError and
 * sets a done flag, then waits on that flag before returning the holder.
 */
package com.mivetia.consumerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.mivetia.consumerapp.engine.comms.models.LoginRequestModel;
import com.mivetia.consumerapp.engine.comms.models.LoginResponseModel;
import com.mivetia.consumerapp.engine.data.DataListener;
import com.mivetia.consumerapp.engine.data.DataManager;
import com.mivetia.consumerapp.engine.data.dataobjects.Customer;
import com.mivetia.consumerapp.engine.data.dataobjects.MeterDetails;
import com.mivetia.consumerapp.engine.data.dataobjects.MeterLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import api.ApiManager;
import api.ResponseCallback;
import app.storage.SessionPreferences;
import errors.ApiError;

/** Requests through ApiManager and DataManager, as the app's Application joins them, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends Screens {
    /**
     * Credentials that startSession sends, together with a fixed device name, in the
     * LoginRequestModel.
     */
    private static final String CUSTOMER = "10234567";
    private static final String PIN = "135790";

    @Test
    public void sessionCallsWorkUntilLogoutThenReportSessionExpired() {
        startSession();
        assertNotNull(call(ApiManager.getInstance()::getPreferences).response);
        assertNull(call(ApiManager.getInstance()::logout).error);
        // After logout the same getPreferences call has to fail, so the token stored by
        // startSession must no longer be accepted; the failure is checked for status 401 and three
        // separate localized texts.
        ApiError expired = call(ApiManager.getInstance()::getPreferences).error;
        // The expected texts are read from the app's string resources, so editing those strings
        // changes what the ApiError must report.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(401, expired.getStatusCode());
        assertEquals(context.getString(R.string.api_invalid_token), expired.getErrorCode());
        assertEquals(context.getString(R.string.session_expired_401), expired.getErrorMessage());
        assertEquals(context.getString(R.string.error_expired_session), expired.getMessage());
    }

    @Test
    public void customerLoadsThroughTheDataManager() {
        startSession();
        // A one-element array lets the anonymous listener hand its result back, because a local
        // captured by an inner class must be effectively final.
        Customer[] loaded = new Customer[1];
        DataManager.getManager().requestCustomer(new DataListener<Customer>() {
            @Override
            public void onUpdateCompleted(Customer data) {
                loaded[0] = data;
            }
        });
        // loaded[0] is read only after waitFor sees it filled; the assertions then index the first
        // account, so an empty account list throws instead of failing an assertion.
        waitFor(() -> loaded[0] != null);
        assertEquals("Alice", loaded[0].getFirstName());
        assertEquals("12 Rowan Street", loaded[0].getAccounts().get(0).getAddress().getLine1());
    }

    @Test
    public void meterFieldsMapFromTheirJsonNames() {
        startSession();
        // The explicit ResponseCallback<MeterDetails> type is what lets call infer T, because the
        // result is read through a field access that gives the compiler no target type to infer
        // from.
        MeterDetails meter = call((ResponseCallback<MeterDetails> cb) -> ApiManager.getInstance().getMeterReading("3001234567", cb)).response;
        // JSON "numberOfDials" and "meterLocation" fill the fields numberOfDails and location.
        assertEquals(Integer.valueOf(5), meter.getNumberOfDails());
        // The enum value must come from the JSON meterLocation field, and get(0) needs at least
        // one reading with a parsed date.
        assertEquals(MeterLocation.EW, meter.getLocation());
        assertNotNull(meter.getReadings().get(0).getDate());
    }

    private void startSession() {
        SessionPreferences.getInstance().setCustomerId(CUSTOMER);
        // The login response is dereferenced directly, so a failed login shows up here as a
        // NullPointerException rather than as an assertion failure.
        SessionPreferences.getInstance().setLoginPinCache(login(CUSTOMER, PIN).response.getSessionToken());
    }

    private Result<LoginResponseModel> login(String customerId, String pin) {
        return call(cb -> ApiManager.getInstance().login(new LoginRequestModel(customerId, pin, "test-device"), cb));
    }

    /**
     * Filled in by the callback built in call: success stores response, failure stores error, and
     * both set done so the wait ends either way.
     */
    private static class Result<T> {
        T response;
        ApiError error;
        boolean done;
    }

    private <T> Result<T> call(Consumer<ResponseCallback<T>> request) {
        Result<T> result = new Result<>();
        request.accept(new ResponseCallback<T>() {
            @Override
            public void onRequestStarted() {
            }

            @Override
            public void onRequestCompleted(T response) {
                result.response = response;
                result.done = true;
            }

            @Override
            public void onRequestFailed(ApiError error) {
                result.error = error;
                result.done = true;
            }
        });
        // Because done is also set on failure, each caller picks response or error itself; a
        // failed request returns a Result whose response is null.
        waitFor(() -> result.done);
        return result;
    }
}
