package app.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import L0.e_2;
import adapters.DateAdapter;
import adapters.MeterLocationAdapter;
import adapters.PaymentPlanAdapter;
import api.ApiService;
import com.mivetia.consumerapp.R;
import com.mivetia.consumerapp.engine.comms.models.LoginResponseModel;
import com.mivetia.consumerapp.engine.comms.models.UnAuthorizedResponseModel;
import com.mivetia.consumerapp.engine.data.dataobjects.MeterLocation;
import com.mivetia.consumerapp.engine.data.dataobjects.PaymentPlan;
import components.AppComponentManager;
import converters.DefaultConverterFactory;
import enums.ErrorType;
import errors.ApiError;
import errors.ErrorMapper;
import i2.A_2;
import i2.D_2;
import i2.F_2;
import i2.g_2;
import i2.x_2;
import app.storage.SessionPreferences;
import app.security2.GsonFactory;
import util.NetworkStatus;
import x2.b_2;
import x2.d_2;
import x2.t_2;
import x2.u_2;
import y2.a_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class RequestManager {
    private Context context;
    private Handler mainHandler;
    private u_2 sessionClient;
    private u_2 anonymousClient;
    private ApiService sessionApi;
    private ApiService anonymousApi;
    private List<ApiRequest> queue = new ArrayList<>();
    private ApiRequest pendingRequest;
    private boolean busy = false;

    public RequestManager(Context context) {
        this.context = context;
        createClients();
        createApis();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // These requests go through the client without certificate pinning.
    private <DataT> boolean isAnonymousRequest(ApiRequest<DataT> request) {
        Set<String> anonymousTypes = new HashSet<>();
        anonymousTypes.add(FindAccountRequest.class.getSimpleName());
        anonymousTypes.add(RegisterRequest.class.getSimpleName());
        anonymousTypes.add(MaintenanceFlagRequest.class.getSimpleName());
        anonymousTypes.add(CheckRegistrationRequest.class.getSimpleName());
        anonymousTypes.add(VerificationRequest.class.getSimpleName());
        anonymousTypes.add(CheckCodeRequest.class.getSimpleName());
        anonymousTypes.add(TriggerForgotPinRequest.class.getSimpleName());
        anonymousTypes.add(TokenRequest.class.getSimpleName());
        anonymousTypes.add(VerifyForgotPinCodeRequest.class.getSimpleName());
        anonymousTypes.add(ChangeForgotPinRequest.class.getSimpleName());
        anonymousTypes.add(LoginRequest.class.getSimpleName());
        return anonymousTypes.contains(request.getClass().getSimpleName());
    }

    private void createClients() {
        // client with no ssl pinning - for login/register etc
        if (sessionClient == null) {
            A_2.b_2 builder = new A_2.b_2();


                builder.a(new x_2() {
                    @Override
                    public F_2 a(x_2.a_2 chain) throws IOException {
                        D_2 request = chain.a();
                        request = request.g()
                                .b("ApiKey",
                                        AppComponentManager.getInstance().getConfig().getApiKey())
                                .b("Accept", "application/json")
                                .d(request.f(), request.a()).a();
                        return chain.d(request);
                    }
                });

            builder.e(60, TimeUnit.SECONDS);
            builder.d(60, TimeUnit.SECONDS);
            builder.f(60, TimeUnit.SECONDS);
            A_2 client = builder.b();

            // client with ssl pinning - for every other request
            //PINNING LOGIC

                if (SessionPreferences.getInstance().getShaPin() != null) {
                    g_2.a_2 pinBuilder = new g_2.a_2();
                    pinBuilder.a(AppComponentManager.getInstance().getConfig().getPinnedHost(),
                            "sha256/" + SessionPreferences.getInstance().getShaPin());
                    builder.c(pinBuilder.b());
                }


            A_2 sessionOkClient = builder.b();

            e_2 gson = GsonFactory.createGson(
                    new Pair<>(PaymentPlan.class, new PaymentPlanAdapter()),
                    new Pair<>(MeterLocation.class, new MeterLocationAdapter()),
                    new Pair<>(Date.class, new DateAdapter())
            );
            sessionClient = new u_2.b_2()
                    .c(AppComponentManager.getInstance().getConfig().getBaseUrl())
                    .a(new DefaultConverterFactory())
                    .a(a_2.f(gson))
                    .f(sessionOkClient)
                    .d();

            anonymousClient = new u_2.b_2()
                    .c(AppComponentManager.getInstance().getConfig().getBaseUrl())
                    .a(new DefaultConverterFactory())
                    .a(a_2.f(gson))
                    .f(client)
                    .d();
        }
    }


    private void createApis() {
        sessionApi = sessionClient.b(ApiService.class);
        anonymousApi = anonymousClient.b(ApiService.class);
    }

    private boolean isBusy() {
        return busy;
    }

    private void markBusy() {
        busy = true;
    }

    private <DataT>void execute(final ApiRequest<DataT> request) {
        if (request.isBlocking())
            markBusy();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.getCallback() != null) {
                    request.getCallback().onRequestStarted();
                }
                if (NetworkStatus.isConnected(context)) {
                    b_2<DataT> call = isAnonymousRequest(request) ?
                            request.createCall(anonymousApi) :
                            request.createCall(sessionApi);

                    call.l(new d_2<DataT>() {
                        @Override
                        public void a(b_2<DataT> call, Throwable t) {
                            if (request.getCallback() != null) {
                                request.getCallback().onRequestFailed(
                                        new ApiError(ErrorType.ServerError, t.getLocalizedMessage(), t)
                                );
                            }
                            if (request.isBlocking()) {
                                failSessionRequests(new ApiError(ErrorType.ServerError,
                                        t.getLocalizedMessage(), 401));
                                resumeQueue();
                            }
                        }

                        @Override
                        public void b(b_2<DataT> call, t_2<DataT> response) {
                            if (response.e()) {
                                if (request.getCallback() != null) {

                                    if (request instanceof LoginRequest) {
                                        if (response.a() != null) {
                                            handleLoginResponse(response.a(), request);
                                        }
                                    } else {

                                        request.getCallback().onRequestCompleted(response.a());
                                    }
                                }
                                if (request.isBlocking()) {
                                    resumeQueue();
                                }
                            } else {
                                ErrorMapper[] interceptors = request.getInterceptors();
                                ApiError error = null;
                                if (interceptors != null && interceptors.length > 0) {
                                    for (ErrorMapper interceptor : interceptors) {
                                        error = interceptor.map(response);
                                        if (error != null) {
                                            break;
                                        }
                                    }
                                }

                                if (response.b() == 401 && response.d() != null) {
                                    try {
                                        e_2 gson = new e_2();
                                        UnAuthorizedResponseModel unAuthResponse = gson.i(response.d().B(),
                                                UnAuthorizedResponseModel.class);
                                        if (unAuthResponse != null && unAuthResponse.getMessage() != null) {
                                            if(unAuthResponse.getMessage().toLowerCase(Locale.ROOT).equals("sessionexpired")) {
                                                error =
                                                        new ApiError(ErrorType.ServerError,
                                                                unAuthResponse.getMessage(), 401);
                                            } else {
                                                if (error == null) {
                                                    error = new ApiError(ErrorType.ServerError,
                                                            response.f(), response.b());
                                                }
                                            }
                                        } else {
                                            if (error == null) {
                                                error = new ApiError(ErrorType.ServerError,
                                                        response.f(), response.b());
                                            }
                                        }
                                    } catch (Exception e) {
                                        if (error == null) {
                                            error = new ApiError(ErrorType.ServerError,
                                                    response.f(), response.b());
                                        }
                                    }

                                } else {
                                    if (error == null) {
                                        error = new ApiError(ErrorType.ServerError,
                                                response.f(), response.b());
                                    }
                                }

                                if (request.isBlocking()) {
                                    if (request.getCallback() != null) {
                                        request.getCallback().onRequestFailed(error);
                                    }
                                    failSessionRequests(error);
                                    resumeQueue();
                                } else {
                                    if (request.getCallback() != null) {
                                        request.getCallback().onRequestFailed(error);
                                    }
                                }

                            }
                        }
                    });
                } else {
                    if (request.getCallback() != null) {
                        request.getCallback().onRequestFailed(
                                new ApiError(ErrorType.NoNetworkConnection));
                    }
                    if (request.isBlocking()) {
                        failSessionRequests(new ApiError(ErrorType.ServerError, 401));
                        resumeQueue();
                    }
                }
            }
        });
    }

    private void failSessionRequests(ApiError error) {
        if (!queue.isEmpty()) {
            List<ApiRequest> copy = new ArrayList<>(queue);
            for (ApiRequest req : copy) {
                if (req.isSessionRequired()) {
                    queue.remove(req);
                    if (req.getCallback() != null) {
                        req.getCallback().onRequestFailed(error);
                    }
                }
            }
        }
    }

    private void drainQueue() {
        if (!isBusy()) {
            while(true) {
                ApiRequest request = nextRequest();
                if (request == null)
                    break;
                execute(request);
                if (isBusy())
                    break;
            }
        }
    }

    private void resumeQueue() {
        busy = false;
        drainQueue();
    }

    public ApiRequest nextRequest() {
        ApiRequest request = null;
        if (pendingRequest != null) {
            request = pendingRequest;
            pendingRequest = null;
        } else if (!queue.isEmpty()) {
            request = queue.get(0);
            queue.remove(0);
        }
        return request;
    }

    public boolean enqueue(ApiRequest request) {
        boolean enqueued = false;
        if (request != null) {
            if (request.isBlocking()) {
                if (pendingRequest == null) {
                    pendingRequest = request;
                    enqueued = true;
                }
            } else if (!queue.contains(request)) {
                enqueued = queue.add(request);
            }
        }
        if (enqueued) {
            drainQueue();
        }
        return enqueued;
    }

    public <DataT> void handleLoginResponse(DataT response, ApiRequest<DataT> request) {
        LoginResponseModel data = (LoginResponseModel)response;
        if (data != null && data.getCertificateString() != null) {
            final byte decoded[] = android.util.Base64.decode(data.getCertificateString(), android.util.Base64.DEFAULT);
            try (InputStream certificateInputStream = new ByteArrayInputStream(decoded)) {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                X509Certificate certificate =
                        (X509Certificate) certificateFactory.generateCertificate(certificateInputStream);
                PublicKey publicKey = certificate.getPublicKey();
                byte[] publicKeyBytes = publicKey.getEncoded();
                MessageDigest digester = MessageDigest.getInstance("SHA-256");
                byte[] hash = digester.digest(publicKeyBytes);
                String shaPin = toBase64(hash);
                if (shaPin != null) {
                    SessionPreferences.getInstance().setShaPin(shaPin);
                    resetClients();
                    request.getCallback().onRequestCompleted(response);
                }

            } catch (CertificateException | NoSuchAlgorithmException | IOException e) {
                notifyCertificateError(request);
            }
        } else {
            notifyCertificateError(request);
        }
    }

    private String toBase64(byte[] input) {
        return Base64.getEncoder().encodeToString(input);
    }


    private <DataT> void notifyCertificateError(ApiRequest<DataT> request) {
        request.getCallback().onRequestFailed(new ApiError(ErrorType.ServerError,
                context.getResources().getString(R.string.cert_failure)));
    }

    public void resetClients() {
        sessionClient = null;
        createClients();
        createApis();
    }
}
