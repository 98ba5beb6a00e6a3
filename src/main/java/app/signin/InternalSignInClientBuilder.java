/*
 * Client builder for the internal sign-in API, registered in SignInConstants as
 * INTERNAL_API_BUILDER. It never yields a client, because buildClient throws a
 * NullPointerException: throw null raises that exception.
 */
package app.signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class InternalSignInClientBuilder extends Api.AbstractClientBuilder<SignInClientImpl, SignInInternalOptions> {

  @Override
  public final SignInClientImpl buildClient(Context context, Looper looper, ClientSettings clientSettings, SignInInternalOptions options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
    // Not available in this build; always throws.
    throw null;
  }
}
