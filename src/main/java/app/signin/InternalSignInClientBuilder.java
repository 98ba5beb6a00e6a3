package app.signin;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiClient;
import common.ClientCallbacks;
import signinclient.SignInClientImpl;

final class InternalSignInClientBuilder extends Api.ClientBuilder<SignInClientImpl, SignInInternalOptions> {

  @Override
  public final Api.Client buildClient(Context context, Looper looper, ClientCallbacks clientCallbacks, Object options, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.ConnectionFailedListener connectionFailedListener) {
    SignInInternalOptions internalOptions = (SignInInternalOptions) options;
    int flag = SignInClientImpl.INTERNAL_FLAG;
    // Not available in this build; always throws.
    throw null;
  }
}
