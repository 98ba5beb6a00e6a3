/*
 * Starts every server call the app makes: each public method wraps its arguments and callback in a
 * request object and hands it to one shared RequestManager. That RequestManager is built once from
 * the Context given to init. No method returns a result, so outcomes reach the caller only through
 * the ResponseCallback passed in. init must run before getInstance, and setPreferences is the only
 * method that checks session state before enqueuing.
 */
package api;

import android.content.Context;

import com.mivetia.consumerapp.engine.comms.models.ChangeForgotPinRequestModel;
import com.mivetia.consumerapp.engine.comms.models.CheckCodeRequestModel;
import com.mivetia.consumerapp.engine.comms.models.CheckRegistrationResponseModel;
import com.mivetia.consumerapp.engine.comms.models.FindAccountResponseModel;
import com.mivetia.consumerapp.engine.comms.models.GetMaintainanceFlagResponseModel;
import com.mivetia.consumerapp.engine.comms.models.GetPdfBillRequestModel;
import com.mivetia.consumerapp.engine.comms.models.GetPreferencesResponseModel;
import com.mivetia.consumerapp.engine.comms.models.LoginRequestModel;
import com.mivetia.consumerapp.engine.comms.models.LoginResponseModel;
import com.mivetia.consumerapp.engine.comms.models.NotificationResponseModel;
import com.mivetia.consumerapp.engine.comms.models.OptedPaperlessBillModel;
import com.mivetia.consumerapp.engine.comms.models.PaymentLoggingRequestModel;
import com.mivetia.consumerapp.engine.comms.models.ReadNotificationModel;
import com.mivetia.consumerapp.engine.comms.models.RegisterRequestModel;
import com.mivetia.consumerapp.engine.comms.models.RegisterResponseModel;
import com.mivetia.consumerapp.engine.comms.models.BriroRoModel;
import com.mivetia.consumerapp.engine.comms.models.RequestPaymentRequestModel;
import com.mivetia.consumerapp.engine.comms.models.RequestPaymentSCAResponseModel;
import com.mivetia.consumerapp.engine.comms.models.SetPreferencesRequestModel;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadResponseModel;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadValidationRequestModel;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadValidationResponseModel;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadingRequestModel;
import com.mivetia.consumerapp.engine.comms.models.TriggerForgotPinRequestModel;
import com.mivetia.consumerapp.engine.comms.models.TriggerForgotPinResponseModel;
import com.mivetia.consumerapp.engine.comms.models.VerificationRequestModel;
import com.mivetia.consumerapp.engine.comms.models.VerifyForgotPinCodeRequestModel;
import com.mivetia.consumerapp.engine.comms.models.VerifyForgotPinCodeResponseModel;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountDetails;
import com.mivetia.consumerapp.engine.data.dataobjects.Customer;
import com.mivetia.consumerapp.engine.data.dataobjects.MeterDetails;
import com.mivetia.consumerapp.engine.data.dataobjects.PaymentDetails;
import com.mivetia.consumerapp.engine.data.dataobjects.StatementHistory;

import app.storage.SessionPreferences;

import app.request.AccountDetailsRequest;
import app.request.ChangeForgotPinRequest;
import app.request.CheckCodeRequest;
import app.request.CheckRegistrationRequest;
import app.request.CustomerRequest;
import app.request.FindAccountRequest;
import app.request.LoginRequest;
import app.request.LogoutRequest;
import app.request.MaintenanceFlagRequest;
import app.request.MeterDetailsRequest;
import app.request.NotificationRequest;
import app.request.PaperlessBillRequest;
import app.request.PaymentDetailsRequest;
import app.request.PaymentLoggingRequest;
import app.request.PdfBillRequest;
import app.request.PreferencesRequest;
import app.request.ReadNotificationRequest;
import app.request.RegisterRequest;
import app.request.BriroRoRequest;
import app.request.RequestManager;
import app.request.RequestPaymentRequest;
import app.request.SetPreferencesRequest;
import app.request.StatementHistoryRequest;
import app.request.SubmitMeterReadRequest;
import app.request.SubmitMeterReadValidationRequest;
import app.request.SendForgotPinCodeRequest;
import app.request.TriggerForgotPinRequest;
import app.request.VerificationRequest;
import app.request.VerifyForgotPinCodeRequest;

import errors.ApiError;
import errors.ErrorType;

/**
 * Holds one process-wide instance set by init, and every caller of getInstance shares its single
 * RequestManager queue.
 */
public class ApiManager {

    private Context context;
    /**
     * Created once per ApiManager in initExecutor, and every enqueue below goes to this one
     * object. How the queued calls are ordered and run at the same time is decided by
     * RequestManager, not here.
     */
    private RequestManager requestExecutor;

    /**
     * Null until init is called. getInstance returns it as is, so a call made before init gets
     * null and throws a NullPointerException on its first method call.
     */
    private static ApiManager instance;

    /**
     * Private, so the only way to build an instance is init.
     */
    private ApiManager(Context context) {
        initExecutor(context);
    }

    public static ApiManager getInstance() {
        return instance;
    }

    /**
     * Each call builds a fresh ApiManager with a new RequestManager and replaces the stored one.
     * Code that kept a reference to the earlier instance keeps using the earlier queue.
     */
    public static void init(Context context) {
        instance = new ApiManager(context);
    }

    /**
     * Stores the context and builds the executor from it, and the executor then carries out the
     * dispatch of every request.
     */
    private void initExecutor(Context context) {
        this.context = context;
        requestExecutor = new RequestManager(context);
    }

    /**
     * Takes no token, in line with ApiService.triggerForgotPin, which declares no token header.
     */
    public void triggerForgotPin(TriggerForgotPinRequestModel requestModel, ResponseCallback<TriggerForgotPinResponseModel> callback) {
        requestExecutor.enqueue(new TriggerForgotPinRequest(requestModel, callback));
    }

    public void markNotificationsRead(String token, ReadNotificationModel requestModel, ResponseCallback<Void> callback) {
        requestExecutor.enqueue(new ReadNotificationRequest(requestModel, callback));
    }

    /**
     * The token goes to the request ahead of the model, the same order as the header and body
     * parameters of ApiService.verifyForgotPinCode.
     */
    public void verifyForgotPinCode(String token, VerifyForgotPinCodeRequestModel requestModel, ResponseCallback<VerifyForgotPinCodeResponseModel> callback) {
        requestExecutor.enqueue(new VerifyForgotPinCodeRequest(token, requestModel, callback));
    }

    public void verifyRegistration(String token, VerificationRequestModel requestModel, ResponseCallback<Void> callback) {
        requestExecutor.enqueue(new VerificationRequest(token, requestModel, callback));
    }

    public void checkCode(String token, CheckCodeRequestModel requestModel, ResponseCallback<Void> callback) {
        requestExecutor.enqueue(new CheckCodeRequest(token, requestModel, callback));
    }

    public void changeForgotPin(String token, ChangeForgotPinRequestModel requestModel, ResponseCallback<Void> callback) {
        requestExecutor.enqueue(new ChangeForgotPinRequest(token, requestModel, callback));
    }

    /**
     * The value is named token here and goes to CheckRegistrationRequest unchanged.
     */
    public void checkRegistration(String token, ResponseCallback<CheckRegistrationResponseModel> callback) {
        requestExecutor.enqueue(new CheckRegistrationRequest(token, callback));
    }

    /**
     * ApiService.findAccount takes a FindAccountRequestModel body, so FindAccountRequest is where
     * the type and number strings are turned into that model.
     */
    public void findAccount(String type, String number, ResponseCallback<FindAccountResponseModel> callback) {
        requestExecutor.enqueue(new FindAccountRequest(type, number, callback));
    }

    /**
     * accountNumber is a plain string here, while ApiService.getAccountDetails takes an
     * AccountNumberModel body, so AccountDetailsRequest sits between the two. getMeterReading,
     * getPayment and getStatement have the same shape.
     */
    public void getAccountDetails(String accountNumber, ResponseCallback<AccountDetails> callback) {
        requestExecutor.enqueue(new AccountDetailsRequest(accountNumber, callback));
    }

    public void getMeterReading(String accountNumber, ResponseCallback<MeterDetails> callback) {
        requestExecutor.enqueue(new MeterDetailsRequest(accountNumber, callback));
    }

    /**
     * No token is passed from here, although ApiService.getNotifications declares a token header.
     */
    public void getNotifications(ResponseCallback<NotificationResponseModel> callback) {
        requestExecutor.enqueue(new NotificationRequest(callback));
    }

    public void getPayment(String accountNumber, ResponseCallback<PaymentDetails> callback) {
        requestExecutor.enqueue(new PaymentDetailsRequest(accountNumber, callback));
    }

    public void getPreferences(ResponseCallback<GetPreferencesResponseModel> callback) {
        requestExecutor.enqueue(new PreferencesRequest(callback));
    }

    public void getStatement(String accountNumber, ResponseCallback<StatementHistory> callback) {
        requestExecutor.enqueue(new StatementHistoryRequest(accountNumber, callback));
    }

    public void getCustomer(ResponseCallback<Customer> callback) {
        requestExecutor.enqueue(new CustomerRequest(callback));
    }

    /**
     * The callback is typed String because ApiService.getPdfBill is declared as Call<String>.
     */
    public void getPdfBill(GetPdfBillRequestModel requestModel, ResponseCallback<String> callback) {
        requestExecutor.enqueue(new PdfBillRequest(requestModel, callback));
    }

    public void getMaintenanceFlag(ResponseCallback<GetMaintainanceFlagResponseModel> callback) {
        requestExecutor.enqueue(new MaintenanceFlagRequest(callback));
    }

    /**
     * Only the model goes in, matching ApiService.login, which sends a body and no token header.
     */
    public void login(LoginRequestModel requestModel, ResponseCallback<LoginResponseModel> callback) {
        requestExecutor.enqueue(new LoginRequest(requestModel, callback));
    }

    public void logout(ResponseCallback<Void> callback) {
        requestExecutor.enqueue(new LogoutRequest(callback));
    }

    /**
     * Both accountNumber and the model are passed on, while ApiService.setPaperlessBilling takes
     * only a token and the model body. PaperlessBillRequest decides what becomes of accountNumber.
     */
    public void setPaperlessBilling(String accountNumber, OptedPaperlessBillModel requestModel, ResponseCallback<Void> callback) {
        requestExecutor.enqueue(new PaperlessBillRequest(accountNumber, requestModel, callback));
    }

    /**
     * The first argument is named token and is passed to RegisterRequest ahead of the
     * model.
     */
    public void signUp(String token, RegisterRequestModel requestModel, ResponseCallback<RegisterResponseModel> callback) {
        requestExecutor.enqueue(new RegisterRequest(token, requestModel, callback));
    }

    /**
     * Takes BriroRoModel, while ApiService.briroRo declares a RequestBody body; BriroRoRequest
     * sits between the two.
     */
    public void logReport(BriroRoModel requestModel, ResponseCallback<Void> callback) {
        requestExecutor.enqueue(new BriroRoRequest(requestModel, callback));
    }

    public void requestPayment(RequestPaymentRequestModel requestModel, ResponseCallback<RequestPaymentSCAResponseModel> callback) {
        requestExecutor.enqueue(new RequestPaymentRequest(requestModel, callback));
    }

    /**
     * The forgotten-PIN code request is carried by SendForgotPinCodeRequest, built from the token.
     */
    public void sendForgotPinCode(String token, ResponseCallback<Void> callback) {
        requestExecutor.enqueue(new SendForgotPinCodeRequest(token, callback));
    }

    public void logPayment(PaymentLoggingRequestModel requestModel, ResponseCallback<Void> callback) {
        requestExecutor.enqueue(new PaymentLoggingRequest(requestModel, callback));
    }

    /**
     * Enqueues only while a login PIN is cached. Without one nothing is sent and the callback is
     * told the request failed.
     */
    public void setPreferences(SetPreferencesRequestModel requestModel, ResponseCallback<Void> callback) {
        // The PIN value itself is not passed on. Only whether it is null decides if the request is
        // sent.
        String loginPin = SessionPreferences.getInstance().getLoginPinCache();
        if (loginPin != null) {
            requestExecutor.enqueue(new SetPreferencesRequest(requestModel, callback));
        } else if (callback != null) {
            // The failure is reported as ErrorType.ServerError even though no request was sent.
            callback.onRequestFailed(new ApiError(ErrorType.ServerError));
        }
    }

    /**
     * Validation and submission are separate calls with nothing linking them here, so the order of
     * validateMeterRead and submitMeterRead is up to the caller.
     */
    public void validateMeterRead(SubmitMeterReadValidationRequestModel requestModel, ResponseCallback<SubmitMeterReadValidationResponseModel> callback) {
        requestExecutor.enqueue(new SubmitMeterReadValidationRequest(requestModel, callback));
    }

    public void submitMeterRead(SubmitMeterReadingRequestModel requestModel, ResponseCallback<SubmitMeterReadResponseModel> callback) {
        requestExecutor.enqueue(new SubmitMeterReadRequest(requestModel, callback));
    }
}
