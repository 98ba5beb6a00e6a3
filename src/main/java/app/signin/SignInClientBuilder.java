package app.signin;

import android.content.Context;
import android.os.Looper;

import api.Api;
import api.ApiClient;
import common.ClientCallbacks;
import signinclient.SignInClientImpl;

final class SignInClientBuilder extends Api.ClientBuilder<SignInClientImpl, SignInOptions> {

  @Override
  public final Api.Client buildClient(Context context, Looper looper, ClientCallbacks clientCallbacks, Object options, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.ConnectionFailedListener connectionFailedListener) {
    SignInOptions signInOptions = (SignInOptions) options;

    return new SignInClientImpl(context, looper, true, clientCallbacks, SignInClientImpl.createOptions(clientCallbacks), connectionCallbacks, connectionFailedListener);
  }

}
