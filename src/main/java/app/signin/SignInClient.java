/*
 * Contract for a sign-in API client that can drop its sign-in and accept a set of callbacks.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

import signinclient.SignInCallbacks;

public interface SignInClient extends Api.Client {

  public void disconnectSignIn();

  public void setCallbacks(SignInCallbacks callbacks);
}
