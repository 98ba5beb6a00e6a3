package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class InternalSignInClientBuilder extends Api.AbstractClientBuilder<SignInClientImpl, SignInInternalOptions> {

  @Override
  public final SignInClientImpl buildClient(Context context, Looper looper, ClientSettings clientCallbacks, SignInInternalOptions options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    SignInInternalOptions internalOptions = (SignInInternalOptions) options;
    // SignInClientImpl's own flag field is synthetic (hidden from javac) and never set, so it reads 0.
    int flag = 0;
    // Not available in this build; always throws.
    throw null;
  }
}
