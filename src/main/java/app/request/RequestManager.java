/*
 * Runs API requests through one of two Retrofit clients and orders them around blocking requests.
 * enqueue puts a blocking request in the single pendingRequest slot and all others in a FIFO list.
 * drainQueue then executes requests until a blocking one sets busy, and that request's outcome
 * later calls resumeQueue. execute picks the anonymous or session ApiService, runs the call from
 * the main thread and maps failures through the request's ErrorMapper array; when a blocking
 * request fails, it also fails the queued session-bound requests. A successful login stores a
 * public-key pin taken from the returned certificate and rebuilds both clients so the session
 * client enforces it.
 */
package app.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.google.gson.Gson;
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
import errors.ErrorType;
import errors.ApiError;
import errors.ErrorMapper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import app.storage.SessionPreferences;
import app.security.GsonFactory;
import util.NetworkStatus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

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
    /**
     * Also acts as the guard in createClients: it is null only before the first build and right
     * after resetClients.
     */
    private Retrofit sessionClient;
    private Retrofit anonymousClient;
    /**
     * Service proxies made from the two clients; createApis recreates both whenever the clients
     * are rebuilt.
     */
    private ApiService sessionApi;
    private ApiService anonymousApi;
    /**
     * Non-blocking requests in arrival order. nextRequest takes from index 0 only when
     * pendingRequest is empty.
     */
    private List<ApiRequest> queue = new ArrayList<>();
    /**
     * Single slot for a blocking request that has not started yet; nextRequest always returns it
     * ahead of anything in queue.
     */
    private ApiRequest pendingRequest;
    /**
     * True from the moment a blocking request is executed until resumeQueue runs after its
     * outcome; while it is set, drainQueue starts nothing.
     */
    private boolean busy = false;

    public RequestManager(Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        // createClients must run before createApis, which reads both Retrofit fields.
        createClients();
        createApis();
    }

    // These requests go through the client without certificate pinning.
    private <DataT> boolean isAnonymousRequest(ApiRequest<DataT> request) {
        // The set is rebuilt on every call and matched by simple class name. Any type not listed,
        // including LogoutRequest and every session-bound request, goes through the session
        // client.
        Set<String> anonymousTypes = new HashSet<>();
        anonymousTypes.add(FindAccountRequest.class.getSimpleName());
        anonymousTypes.add(RegisterRequest.class.getSimpleName());
        anonymousTypes.add(MaintenanceFlagRequest.class.getSimpleName());
        anonymousTypes.add(CheckRegistrationRequest.class.getSimpleName());
        anonymousTypes.add(VerificationRequest.class.getSimpleName());
        anonymousTypes.add(CheckCodeRequest.class.getSimpleName());
        anonymousTypes.add(TriggerForgotPinRequest.class.getSimpleName());
        anonymousTypes.add(SendForgotPinCodeRequest.class.getSimpleName());
        anonymousTypes.add(VerifyForgotPinCodeRequest.class.getSimpleName());
        anonymousTypes.add(ChangeForgotPinRequest.class.getSimpleName());
        anonymousTypes.add(LoginRequest.class.getSimpleName());
        return anonymousTypes.contains(request.getClass().getSimpleName());
    }

    private void createClients() {
        // client with no ssl pinning - for login/register etc
        if (sessionClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();


                // Added to the shared builder before either client is built, so both clients send
                // these headers. The API key is read from the config on every request, not once at
                // build time.
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        // newBuilder copies the request, header replaces any existing value of
                        // that name, and method keeps the original verb and body.
                        request = request.newBuilder()
                                .header("ApiKey",
                                        AppComponentManager.getInstance().getConfig().getApiKey())
                                .header("Accept", "application/json")
                                .method(request.method(), request.body()).build();
                        return chain.proceed(request);
                    }
                });

            // Set before the first build, so both clients get 60 seconds each for read, connect
            // and write.
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            // build takes a snapshot of the builder, so this anonymous client keeps no pinner even
            // though one may be added to the same builder below. Before any pin is stored, the two
            // clients are configured alike.
            OkHttpClient client = builder.build();

            // client with ssl pinning - for every other request
            //PINNING LOGIC

                if (SessionPreferences.getInstance().getShaPin() != null) {
                    // The pin is bound to the configured pinned host and uses the sha256/ plus
                    // Base64 digest form that CertificatePinner expects; handleLoginResponse
                    // computes it in exactly that form.
                    CertificatePinner.Builder pinBuilder = new CertificatePinner.Builder();
                    pinBuilder.add(AppComponentManager.getInstance().getConfig().getPinnedHost(),
                            "sha256/" + SessionPreferences.getInstance().getShaPin());
                    builder.certificatePinner(pinBuilder.build());
                }


            // Built from the same builder, so it carries the interceptor and timeouts, plus the
            // pinner when a pin was stored.
            OkHttpClient sessionOkClient = builder.build();

            // One Gson instance, with custom adapters for PaymentPlan, MeterLocation and Date,
            // serves both clients.
            Gson gson = GsonFactory.createGson(
                    new Pair<>(PaymentPlan.class, new PaymentPlanAdapter()),
                    new Pair<>(MeterLocation.class, new MeterLocationAdapter()),
                    new Pair<>(Date.class, new DateAdapter())
            );
            // Retrofit consults converter factories in the order they were added, so
            // DefaultConverterFactory gets the first chance at each type and Gson handles what it
            // declines. callbackExecutor posts every response callback to the main thread, where
            // execute's work also runs.
            sessionClient = new Retrofit.Builder()
                    .baseUrl(AppComponentManager.getInstance().getConfig().getBaseUrl())
                    .addConverterFactory(new DefaultConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(sessionOkClient)
                    .callbackExecutor(mainHandler::post)
                    .build();

            // Uses the same base URL, converters and executor as sessionClient; only the OkHttp
            // client differs.
            anonymousClient = new Retrofit.Builder()
                    .baseUrl(AppComponentManager.getInstance().getConfig().getBaseUrl())
                    .addConverterFactory(new DefaultConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
    }


    /**
     * Both proxies are replaced, so requests that have not executed yet create their calls against
     * the current clients.
     */
    private void createApis() {
        sessionApi = sessionClient.create(ApiService.class);
        anonymousApi = anonymousClient.create(ApiService.class);
    }

    private boolean isBusy() {
        return busy;
    }

    private void markBusy() {
        busy = true;
    }

    /**
     * busy is set synchronously, before the post, so the drainQueue loop that called this sees the
     * flag and stops. The request itself starts later on the main thread.
     */
    private <DataT>void execute(final ApiRequest<DataT> request) {
        if (request.isBlocking())
            markBusy();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.getCallback() != null) {
                    // Fires before the connectivity check, so an offline request still reports
                    // started and then failed.
                    request.getCallback().onRequestStarted();
                }
                if (NetworkStatus.isConnected(context)) {
                    // The ApiService is chosen per request at execution time: listed anonymous
                    // types use the unpinned client, and everything else uses the session client.
                    Call<DataT> call = isAnonymousRequest(request) ?
                            request.createCall(anonymousApi) :
                            request.createCall(sessionApi);

                    call.enqueue(new Callback<DataT>() {
                        @Override
                        public void onFailure(Call<DataT> call, Throwable t) {
                            if (request.getCallback() != null) {
                                request.getCallback().onRequestFailed(
                                        new ApiError(ErrorType.ServerError, t.getLocalizedMessage(), t)
                                );
                            }
                            // A transport failure of a blocking request fails every queued
                            // session-bound request with a ServerError carrying code 401, then
                            // releases the queue.
                            if (request.isBlocking()) {
                                failSessionRequests(new ApiError(ErrorType.ServerError,
                                        t.getLocalizedMessage(), 401));
                                resumeQueue();
                            }
                        }

                        @Override
                        public void onResponse(Call<DataT> call, retrofit2.Response<DataT> response) {
                            if (response.isSuccessful()) {
                                if (request.getCallback() != null) {

                                    // A login is not completed here; handleLoginResponse first
                                    // derives and stores the pin. That method calls the callback
                                    // without a null check, so it relies on the guard just above.
                                    if (request instanceof LoginRequest) {
                                        if (response.body() != null) {
                                            handleLoginResponse(response.body(), request);
                                        } else {
                                            request.getCallback().onRequestFailed(new ApiError(ErrorType.ServerError,
                                                    response.message(), response.code()));
                                        }
                                    } else {

                                        request.getCallback().onRequestCompleted(response.body());
                                    }
                                }
                                // The queue resumes for a blocking request even when
                                // handleLoginResponse reported a certificate error or the body was
                                // null, and no session-bound requests are failed in those cases.
                                if (request.isBlocking()) {
                                    resumeQueue();
                                }
                            } else {
                                // Mappers are tried in the order the request passed them, and the
                                // first non-null ApiError is kept. Example: a 423 response to
                                // CheckCodeRequest goes to the 400 mapper first, and the 423
                                // mapper gets a turn only if that one returns null.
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

                                // A 401 with a body is parsed into an UnAuthorizedResponseModel. A
                                // message equal to sessionexpired in any letter case overrides
                                // whatever a mapper produced; Locale.ROOT keeps the lower-casing
                                // independent of the device locale. Any other message, a missing
                                // model or a parse exception keeps the mapper's error or falls
                                // back to the HTTP message and code.
                                if (response.code() == 401 && response.errorBody() != null) {
                                    try {
                                        UnAuthorizedResponseModel unAuthResponse = ErrorMapper.body(response);
                                        if (unAuthResponse != null && unAuthResponse.getMessage() != null) {
                                            if(unAuthResponse.getMessage().toLowerCase(Locale.ROOT).equals("sessionexpired")) {
                                                error =
                                                        new ApiError(ErrorType.ServerError,
                                                                unAuthResponse.getMessage(), 401);
                                            } else {
                                                if (error == null) {
                                                    error = new ApiError(ErrorType.ServerError,
                                                            response.message(), response.code());
                                                }
                                            }
                                        } else {
                                            if (error == null) {
                                                error = new ApiError(ErrorType.ServerError,
                                                        response.message(), response.code());
                                            }
                                        }
                                    } catch (Exception e) {
                                        if (error == null) {
                                            error = new ApiError(ErrorType.ServerError,
                                                    response.message(), response.code());
                                        }
                                    }

                                } else {
                                    // For every other status, when no mapper produced an error,
                                    // the error carries the HTTP reason phrase and status code.
                                    if (error == null) {
                                        error = new ApiError(ErrorType.ServerError,
                                                response.message(), response.code());
                                    }
                                }

                                // The blocking request's own callback hears the error first; then
                                // queued session-bound requests are failed with the same error and
                                // the queue resumes.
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
                    // The offline request itself gets NoNetworkConnection, but session-bound
                    // requests dropped because a blocking request was offline receive a
                    // ServerError with code 401 instead.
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

    /**
     * Iterates over a copy because queue is modified inside the loop. pendingRequest is untouched,
     * and requests that are not session-bound stay queued in their order. Example: queue
     * [Notification, PaperlessBill, Customer] becomes [PaperlessBill], and the other two are
     * failed.
     */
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

    /**
     * Starts requests back to back without waiting for non-blocking ones to finish. The loop stops
     * when nothing is left or when the request just executed was blocking. Example: pendingRequest
     * holds a login and queue is [A, B]; the login starts and the loop stops, then resumeQueue
     * after its outcome runs A and B.
     */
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
        // busy must be cleared first; otherwise drainQueue would return without starting anything.
        busy = false;
        drainQueue();
    }

    /**
     * Returns null only when both the pending slot and the queue are empty.
     */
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

    /**
     * Returns whether the request was accepted. A null request, a blocking request while the
     * pending slot is occupied, or a non-blocking request already in queue by equals is rejected
     * and triggers no drain. A blocking request that arrives while another blocking one is running
     * fills the emptied slot and runs after resumeQueue.
     */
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

    /**
     * Turns the certificate in the login response into a pin: decode the Base64 text, parse it as
     * X.509, hash the encoded public key with SHA-256 and Base64-encode the digest. The pin is
     * stored and the clients rebuilt before onRequestCompleted, so requests started from that
     * callback go through the pinned session client. A missing certificate, a certificate parse
     * error or an I/O error fails the login with the cert_failure string instead.
     */
    public <DataT> void handleLoginResponse(DataT response, ApiRequest<DataT> request) {
        // The cast holds because execute calls this only for LoginRequest, whose data type is
        // LoginResponseModel.
        LoginResponseModel data = (LoginResponseModel)response;
        if (data != null && data.getCertificateString() != null) {
            final byte decoded[] = android.util.Base64.decode(data.getCertificateString(), android.util.Base64.DEFAULT);
            try (InputStream certificateInputStream = new ByteArrayInputStream(decoded)) {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                X509Certificate certificate =
                        (X509Certificate) certificateFactory.generateCertificate(certificateInputStream);
                PublicKey publicKey = certificate.getPublicKey();
                // For an X.509 key, getEncoded returns the SubjectPublicKeyInfo bytes, which are
                // what OkHttp sha256 pins are computed over.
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

    /**
     * Standard Base64 with padding and no line breaks, the form used after the sha256/ prefix.
     */
    private String toBase64(byte[] input) {
        return Base64.getEncoder().encodeToString(input);
    }


    private <DataT> void notifyCertificateError(ApiRequest<DataT> request) {
        request.getCallback().onRequestFailed(new ApiError(ErrorType.ServerError,
                context.getResources().getString(R.string.cert_failure)));
    }

    /**
     * Nulling sessionClient lets createClients pass its guard and rebuild both clients with the
     * current stored pin; createApis then replaces both proxies.
     */
    public void resetClients() {
        sessionClient = null;
        createClients();
        createApis();
    }
}
