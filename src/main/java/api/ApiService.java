/*
 * Declares the server endpoints as a Retrofit interface: each method names an HTTP verb and a
 * relative path, and Retrofit builds the implementation that turns a call into a request.
 * Parameters marked @Header set a header literally named token. @Body parameters are serialized by
 * the converter registered on the Retrofit instance. Each method returns a Call that has not run
 * yet, so nothing is sent until the caller executes or enqueues it, and each Call can be run only
 * once.
 */
package api;

import com.mivetia.consumerapp.engine.comms.models.AccountNumberModel;
import com.mivetia.consumerapp.engine.comms.models.ChangeForgotPinRequestModel;
import com.mivetia.consumerapp.engine.comms.models.CheckCodeRequestModel;
import com.mivetia.consumerapp.engine.comms.models.CheckRegistrationResponseModel;
import com.mivetia.consumerapp.engine.comms.models.FindAccountRequestModel;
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
import com.mivetia.consumerapp.engine.comms.models.RequestPaymentRequestModel;
import com.mivetia.consumerapp.engine.comms.models.RequestPaymentSCAResponseModel;
import com.mivetia.consumerapp.engine.comms.models.SetPreferencesRequestModel;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadResponseModel;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadValidationRequestModel;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadValidationResponseModel;
import com.mivetia.consumerapp.engine.comms.models.SubmitMeterReadingRequestModel;
import com.mivetia.consumerapp.engine.comms.models.TriggerForgotPinRequestModel;
import com.mivetia.consumerapp.engine.comms.models.TriggerForgotPinResponseModel;
import com.mivetia.consumerapp.engine.comms.models.UserAccountsModel;
import com.mivetia.consumerapp.engine.comms.models.VerificationRequestModel;
import com.mivetia.consumerapp.engine.comms.models.VerifyForgotPinCodeRequestModel;
import com.mivetia.consumerapp.engine.comms.models.VerifyForgotPinCodeResponseModel;
import com.mivetia.consumerapp.engine.data.dataobjects.AccountDetails;
import com.mivetia.consumerapp.engine.data.dataobjects.Customer;
import com.mivetia.consumerapp.engine.data.dataobjects.MeterDetails;
import com.mivetia.consumerapp.engine.data.dataobjects.PaymentDetails;
import com.mivetia.consumerapp.engine.data.dataobjects.StatementHistory;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit resolves them against the full base URL, keeping any
 * path that URL already has. Retrofit requires that base URL to end in a slash.
 */
public interface ApiService {

    /**
     * This call, login, findAccount, getMaintenanceFlag and briroRo send no token value, so
     * they do not depend on a session token.
     */
    @POST("api/account/forgottenPin")
    Call<TriggerForgotPinResponseModel> triggerForgotPin(@Body TriggerForgotPinRequestModel request);

    @POST("api/account/login")
    Call<LoginResponseModel> login(@Body LoginRequestModel request);

    @POST("api/account/forgottenPin/change")
    Call<Void> changeForgotPin(@Header("token") String token, @Body ChangeForgotPinRequestModel request);

    @POST("api/account/forgottenPin/verify")
    Call<VerifyForgotPinCodeResponseModel> verifyForgotPinCode(@Header("token") String token, @Body VerifyForgotPinCodeRequestModel request);

    @POST("api/account/forgottenPin/sendCode")
    Call<Void> sendForgotPinCode(@Header("token") String token);

    @POST("api/registration/find")
    Call<FindAccountResponseModel> findAccount(@Body FindAccountRequestModel request);

    @POST("api/registration/signup")
    Call<RegisterResponseModel> signUp(@Header("token") String token, @Body RegisterRequestModel request);

    @POST("api/registration/verification")
    Call<Void> verifyRegistration(@Header("token") String token, @Body VerificationRequestModel request);

    /**
     * Shares its path with setPreferences. Only the verb, GET here and POST there, separates
     * reading preferences from writing them.
     */
    @GET("api/account/preferences")
    Call<GetPreferencesResponseModel> getPreferences(@Header("token") String token);

    @POST("api/account/preferences")
    Call<Void> setPreferences(@Header("token") String token, @Body SetPreferencesRequestModel request);

    @POST("api/reading")
    Call<SubmitMeterReadResponseModel> submitMeterReading(@Header("token") String token, @Body SubmitMeterReadingRequestModel request);

    /**
     * Call<Void> discards any response body, so success is judged from the HTTP status alone.
     * Every Void endpoint in this interface works this way.
     */
    @POST("api/account/logout")
    Call<Void> logout(@Header("token") String token);

    @POST("api/statement")
    Call<StatementHistory> getStatement(@Header("token") String token, @Body AccountNumberModel accountNumber);

    @POST("api/payment")
    Call<PaymentDetails> getPayment(@Header("token") String token, @Body AccountNumberModel accountNumber);

    /**
     * Unlike the neighbouring account calls, which send AccountNumberModel, this body is a
     * UserAccountsModel.
     */
    @POST("api/account")
    Call<Customer> getCustomer(@Header("token") String token, @Body UserAccountsModel accountNumber);

    @POST("api/reading/meterreading")
    Call<MeterDetails> getMeterReading(@Header("token") String token, @Body AccountNumberModel accountNumber);

    @POST("api/account/details")
    Call<AccountDetails> getAccountDetails(@Header("token") String token, @Body AccountNumberModel accountNumber);

    @POST("api/registration/checkCode")
    Call<Void> checkCode(@Header("token") String token, @Body CheckCodeRequestModel requestModel);

    @POST("api/payment/request")
    Call<RequestPaymentSCAResponseModel> requestPayment(@Header("token") String token, @Body RequestPaymentRequestModel requestModel);

    @POST("api/payment/logging")
    Call<Void> logPayment(@Header("token") String token, @Body PaymentLoggingRequestModel requestModel);

    @GET("api/registration/check")
    Call<CheckRegistrationResponseModel> checkRegistration(@Header("token") String token);

    /**
     * Path segments are sent with their case exactly as written, as with GetCustomerNotifications
     * and NotificationsRead, so matching them depends on how the server treats case.
     */
    @POST("api/reading/ValidateMeterRead")
    Call<SubmitMeterReadValidationResponseModel> validateMeterRead(@Header("token") String token, @Body SubmitMeterReadValidationRequestModel requestModel);

    /**
     * A GET with no parameters, so every call produces the same request.
     */
    @GET("api/account/getmaintenanceflag")
    Call<GetMaintainanceFlagResponseModel> getMaintenanceFlag();

    /**
     * Returns NotificationResponseModel; this type must match what ApiManager
     * hands to its callback.
     */
    @GET("api/account/GetCustomerNotifications")
    Call<NotificationResponseModel> getNotifications(@Header("token") String token);

    @POST("api/account/NotificationsRead")
    Call<Void> markNotificationsRead(@Header("token") String token, @Body ReadNotificationModel requestModel);

    /**
     * Turning the response into a String depends on which converter the Retrofit builder registers
     * for String results.
     */
    @POST("api/statement/getpdfbill")
    Call<String> getPdfBill(@Header("token") String token, @Body GetPdfBillRequestModel requestModel);

    /**
     * The body here is the paperless-billing model alone. Any account number has to travel inside
     * it, because there is no other parameter for one.
     */
    @POST("api/account/OptedForPaperlessBilling")
    Call<Void> setPaperlessBilling(@Header("token") String token, @Body OptedPaperlessBillModel paperlessBillModel);

    /**
     * The body is RequestBody rather than a comms model, unlike every other endpoint here.
     */
    @POST("api/reportaleak")
    Call<Void> briroRo(@Body RequestBody leakReportBody);
}
