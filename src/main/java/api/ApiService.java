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
import com.mivetia.consumerapp.engine.comms.models.NotificationRequestModel;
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

import i2.E_2;

import x2.b_2;
import z2.a_2;
import z2.f_2;
import z2.i_2;
import z2.o_2;

/**
 * Each method declares one endpoint. Paths have no leading slash and must match the server's
 * spelling and case exactly, as in ValidateMeterRead.
 */
public interface ApiService {

    /**
     * This call, login, findAccount, getMaintenanceFlag and briroRo send no token value, so
     * they do not depend on a session token.
     */
    @o_2("api/account/forgottenPin")
    b_2<TriggerForgotPinResponseModel> triggerForgotPin(@a_2 TriggerForgotPinRequestModel request);

    @o_2("api/account/login")
    b_2<LoginResponseModel> login(@a_2 LoginRequestModel request);

    /**
     * The token goes out under the name "token" on every method that takes one; null or stale
     * values are not checked here.
     */
    @o_2("api/account/forgottenPin/change")
    b_2<Void> changeForgotPin(@i_2("token") String token, @a_2 ChangeForgotPinRequestModel request);

    @o_2("api/account/forgottenPin/verify")
    b_2<VerifyForgotPinCodeResponseModel> verifyForgotPinCode(@i_2("token") String token, @a_2 VerifyForgotPinCodeRequestModel request);

    @o_2("api/account/forgottenPin/sendCode")
    b_2<Void> sendForgotPinCode(@i_2("token") String token);

    @o_2("api/registration/find")
    b_2<FindAccountResponseModel> findAccount(@a_2 FindAccountRequestModel request);

    @o_2("api/registration/signup")
    b_2<RegisterResponseModel> signUp(@i_2("token") String token, @a_2 RegisterRequestModel request);

    @o_2("api/registration/verification")
    b_2<Void> verifyRegistration(@i_2("token") String token, @a_2 VerificationRequestModel request);

    /**
     * This path is shared with setPreferences, and only the method annotation tells reading from
     * writing, so the two annotations must stay distinct.
     */
    @f_2("api/account/preferences")
    b_2<GetPreferencesResponseModel> getPreferences(@i_2("token") String token);

    @o_2("api/account/preferences")
    b_2<Void> setPreferences(@i_2("token") String token, @a_2 SetPreferencesRequestModel request);

    @o_2("api/reading")
    b_2<SubmitMeterReadResponseModel> submitMeterReading(@i_2("token") String token, @a_2 SubmitMeterReadingRequestModel request);

    @o_2("api/account/logout")
    b_2<Void> logout(@i_2("token") String token);

    /**
     * Statement, payment, meter reading and account details all send the account number wrapped in
     * AccountNumberModel as the body, not as a path segment.
     */
    @o_2("api/statement")
    b_2<StatementHistory> getStatement(@i_2("token") String token, @a_2 AccountNumberModel accountNumber);

    @o_2("api/payment")
    b_2<PaymentDetails> getPayment(@i_2("token") String token, @a_2 AccountNumberModel accountNumber);

    /**
     * Unlike its neighbours this takes UserAccountsModel, even though the parameter is named
     * accountNumber.
     */
    @o_2("api/account")
    b_2<Customer> getCustomer(@i_2("token") String token, @a_2 UserAccountsModel accountNumber);

    @o_2("api/reading/meterreading")
    b_2<MeterDetails> getMeterReading(@i_2("token") String token, @a_2 AccountNumberModel accountNumber);

    @o_2("api/account/details")
    b_2<AccountDetails> getAccountDetails(@i_2("token") String token, @a_2 AccountNumberModel accountNumber);

    @o_2("api/registration/checkCode")
    b_2<Void> checkCode(@i_2("token") String token, @a_2 CheckCodeRequestModel requestModel);

    @o_2("api/payment/request")
    b_2<RequestPaymentSCAResponseModel> requestPayment(@i_2("token") String token, @a_2 RequestPaymentRequestModel requestModel);

    @o_2("api/payment/logging")
    b_2<Void> logPayment(@i_2("token") String token, @a_2 PaymentLoggingRequestModel requestModel);

    @f_2("api/registration/check")
    b_2<CheckRegistrationResponseModel> checkRegistration(@i_2("token") String token);

    @o_2("api/reading/ValidateMeterRead")
    b_2<SubmitMeterReadValidationResponseModel> validateMeterRead(@i_2("token") String token, @a_2 SubmitMeterReadValidationRequestModel requestModel);

    /**
     * Takes no arguments at all, so it is the one call here that needs no account or token data.
     */
    @f_2("api/account/getmaintenanceflag")
    b_2<GetMaintainanceFlagResponseModel> getMaintenanceFlag();

    /**
     * Returns NotificationRequestModel despite the name; this type must match what ApiManager
     * hands to its callback.
     */
    @f_2("api/account/GetCustomerNotifications")
    b_2<NotificationRequestModel> getNotifications(@i_2("token") String token);

    @o_2("api/account/NotificationsRead")
    b_2<Void> markNotificationsRead(@i_2("token") String token, @a_2 ReadNotificationModel requestModel);

    /**
     * The response is read as a plain String rather than a model object.
     */
    @o_2("api/statement/getpdfbill")
    b_2<String> getPdfBill(@i_2("token") String token, @a_2 GetPdfBillRequestModel requestModel);

    @o_2("api/account/OptedForPaperlessBilling")
    b_2<Void> setPaperlessBilling(@i_2("token") String token, @a_2 OptedPaperlessBillModel paperlessBillModel);

    /**
     * The body is E_2 rather than a comms model, unlike every other endpoint here.
     */
    @o_2("api/reportaleak")
    b_2<Void> briroRo(@a_2 E_2 leakReportBody);
}
